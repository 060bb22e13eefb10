/*
 * Holds a group's name and image value, set by the constructor, plus a child name and image that
 * only the setters fill. Until those setters are called, childName is null and childImage is 0.
 */
package com.pritevan.vms.adapter;

public class BeanClass {
    String grpName;
    int imgName;

     int childImage;
    String childName;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getChildImage() {
        return childImage;
    }

    public void setChildImage(int childImage) {
        this.childImage = childImage;
    }


    public BeanClass(String grpName, int imgName) {
        this.grpName = grpName;
        this.imgName = imgName;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public int getImgName() {
        return imgName;
    }

    public void setImgName(int imgName) {
        this.imgName = imgName;
    }
}
