/*
 * A mutable holder for one tracked vehicle's record: its identity (vehicle, device, employee,
 * mobile), position, speed, stop and idle figures, time span and group labels, each behind a
 * getter and setter. Position is held twice, as the doubles lat/lon and as the strings
 * Latitude/Longitude. Nothing here keeps the two in step. Fields initialised to "" read back empty
 * until set, while starttime, endtime, grpName, subgrp, statusdetails and mobile_no read back
 * null. The int fields start at 0.
 */
package com.pritevan.vms.adapter;

public class LatLongBean {

    /**
     * Numeric position, separate from the Latitude string; setting one does not change the other.
     */
    private double lat;
    private double lon;


    /**
     * Stored as given; no range or format is checked here.
     */
    private int color;

    /**
     * Null until setMobile_no is called, unlike the "" defaults below.
     */
    private String mobile_no;

    public int getIdleId() {
        return idleId;
    }

    public void setIdleId(int idleId) {
        this.idleId = idleId;
    }

    /**
     * Starts at 0 until setIdleId is called.
     */
    private int idleId;

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    private String DeviceType = "";

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    private String Speed = "";

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    /**
     * Defaults to "", so toString gives an empty string rather than null for a bean that was never
     * given a vehicle number.
     */
    private String VehicleNo= "";

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    private String Employee= "";

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    private String Date= "";

    /**
     * Text form of the position, independent of lat, and "" until set.
     */
    private String Latitude= "";

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    private String Longitude= "";

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    private String DeviceId= "";

    private String VehicleId= "";

    public int getIdleMinute() {
        return idleMinute;
    }

    public void setIdleMinute(int idleMinute) {
        this.idleMinute = idleMinute;
    }

    /**
     * A plain int with no bounds check; 0 until set.
     */
    private int idleMinute;

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    private String stop= "";

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public String getSubgrp() {
        return subgrp;
    }

    public void setSubgrp(String subgrp) {
        this.subgrp = subgrp;
    }

    /**
     * These four start as null, unlike the "" defaults above, so code that reads them before a set
     * must handle null.
     */
    private String starttime;
    private String endtime;
    private String grpName;
    private String subgrp;

    public String getStatusdetails() {
        return statusdetails;
    }

    public void setStatusdetails(String statusdetails) {
        this.statusdetails = statusdetails;
    }

    /**
     * Also null until set.
     */
    private String statusdetails;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    /** The vehicle number: what the home screen's list search matches a row by. */
    @Override
    public String toString() {
        return VehicleNo;
    }
}
