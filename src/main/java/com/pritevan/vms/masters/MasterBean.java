/*
 * Carries one row's values between the server's JSON and the list adapters and dialogs. Each
 * screen makes a new bean per JSON object and sets only the fields it shows: the sub-group screen
 * sets subgroupId, subgrpName, groupId and groupName, and the SOS screen sets vehicleId, vehiNo,
 * vehitype and time. Every other field keeps its default, so a getter returns null only after a
 * setter was given null. Spinner placeholders are beans too, with only a name set and every id
 * left empty.
 */
package com.pritevan.vms.masters;

import java.util.ArrayList;

/**
 * One row of a master or mapping screen: whichever of these fields the screen fills. Strings start
 * empty and lists start empty, so the search filters can read any field of any row.
 */
public class MasterBean {
    /**
     * Each String field starts as "", so a caller can call equals or trim on a field that its
     * screen never set without a NullPointerException.
     */
    private String actiId = "";
    private String actionEmpl = "";
    private String actionMapmainId = "";
    private String actionType1 = "";
    private String actionVehicleMainId = "";
    private String alertId1 = "";
    private String alertMainId = "";
    private String alertText1 = "";
    private String alertTypeMainId = "";
    private String deviceId = "";
    private String deviceType = "";
    private String distance = "";
    private String email = "";
    private String emplCode = "";
    private String emplName = "";
    private String enginstatus = "";
    private String fstName = "";
    /**
     * Sub-group rows take this from their nested group object and group spinner entries from the
     * group list; the "Select Group" placeholder leaves it at "".
     */
    private String groupId = "";
    /**
     * The group spinner matches a sub-group row to an entry by this name and selects at each
     * match. If two groups share a name, the later one ends up chosen.
     */
    private String groupName = "";
    /**
     * Only user-type entries set this, from their "id". The registration request sends the type's
     * name, not this id.
     */
    private String id = "";
    private String liceId = "";
    private String lstName = "";
    private String mbNo = "";
    /**
     * Filled from the user JSON's "mobile" key.
     */
    private String moB = "";
    private String mobNo1 = "";
    private String mobNo2 = "";
    private String mobNo3 = "";
    private String msg = "";
    private String msgId = "";
    private String simNumber = "";
    private String sosId = "";
    private String subgroupId = "";
    private String subgrpName = "";
    /**
     * The SOS screen stores each event's "recorded_at" text here unchanged; nothing parses it as a
     * time.
     */
    private String time = "";
    /**
     * On user-type spinner entries this holds the type's name, or "Select User Type" on the
     * placeholder. The registration dialog sends it as the new user's "role".
     */
    private String userName = "";
    /**
     * User list rows keep the user name here, in usrName. userName is used by the user-type
     * entries instead.
     */
    private String usrName = "";
    /**
     * The user's "role" as listed, which is the same text a user-type entry holds in userName.
     */
    private String usrTypeName = "";
    private String value1 = "";
    private String vehiCode = "";
    private String vehiNo = "";
    private String vehiSpeed = "";
    private String vehicleId = "";
    /**
     * The SOS screen keeps each event's "type" here.
     */
    private String vehitype = "";
    /**
     * This field is separate from email. The user list fills it through seteMail, so getEmail on
     * those rows returns the empty default.
     */
    private String eMail = "";
    /**
     * Each list starts empty and is handed out by reference, so a caller that adds to a list it
     * got from a getter changes this bean.
     */
    private ArrayList<String> alertArrayList = new ArrayList<>();
    private ArrayList<String> alertArrayType = new ArrayList<>();
    private ArrayList<String> empMappinglist = new ArrayList<>();
    private ArrayList<String> grpMappingvehicle = new ArrayList<>();
    /**
     * Starts false, as every Java boolean field does.
     */
    private boolean selected;

    public String getActiId() {
        return actiId;
    }

    public void setActiId(String actiId) {
        this.actiId = actiId;
    }

    public String getActionEmpl() {
        return actionEmpl;
    }

    public void setActionEmpl(String actionEmpl) {
        this.actionEmpl = actionEmpl;
    }

    public String getActionMapmainId() {
        return actionMapmainId;
    }

    public void setActionMapmainId(String actionMapmainId) {
        this.actionMapmainId = actionMapmainId;
    }

    public String getActionType1() {
        return actionType1;
    }

    public void setActionType1(String actionType1) {
        this.actionType1 = actionType1;
    }

    public String getActionVehicleMainId() {
        return actionVehicleMainId;
    }

    public void setActionVehicleMainId(String actionVehicleMainId) {
        this.actionVehicleMainId = actionVehicleMainId;
    }

    public String getAlertId1() {
        return alertId1;
    }

    public void setAlertId1(String alertId1) {
        this.alertId1 = alertId1;
    }

    public String getAlertMainId() {
        return alertMainId;
    }

    public void setAlertMainId(String alertMainId) {
        this.alertMainId = alertMainId;
    }

    public String getAlertText1() {
        return alertText1;
    }

    public void setAlertText1(String alertText1) {
        this.alertText1 = alertText1;
    }

    public String getAlertTypeMainId() {
        return alertTypeMainId;
    }

    public void setAlertTypeMainId(String alertTypeMainId) {
        this.alertTypeMainId = alertTypeMainId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmplCode() {
        return emplCode;
    }

    public void setEmplCode(String emplCode) {
        this.emplCode = emplCode;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public String getEnginstatus() {
        return enginstatus;
    }

    public void setEnginstatus(String enginstatus) {
        this.enginstatus = enginstatus;
    }

    public String getFstName() {
        return fstName;
    }

    public void setFstName(String fstName) {
        this.fstName = fstName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    /**
     * The user-type list stores each type's "id" through this setter.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLiceId() {
        return liceId;
    }

    public void setLiceId(String liceId) {
        this.liceId = liceId;
    }

    public String getLstName() {
        return lstName;
    }

    public void setLstName(String lstName) {
        this.lstName = lstName;
    }

    public String getMbNo() {
        return mbNo;
    }

    public void setMbNo(String mbNo) {
        this.mbNo = mbNo;
    }

    public String getMoB() {
        return moB;
    }

    public void setMoB(String moB) {
        this.moB = moB;
    }

    public String getMobNo1() {
        return mobNo1;
    }

    public void setMobNo1(String mobNo1) {
        this.mobNo1 = mobNo1;
    }

    public String getMobNo2() {
        return mobNo2;
    }

    public void setMobNo2(String mobNo2) {
        this.mobNo2 = mobNo2;
    }

    public String getMobNo3() {
        return mobNo3;
    }

    public void setMobNo3(String mobNo3) {
        this.mobNo3 = mobNo3;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getSosId() {
        return sosId;
    }

    public void setSosId(String sosId) {
        this.sosId = sosId;
    }

    public String getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(String subgroupId) {
        this.subgroupId = subgroupId;
    }

    public String getSubgrpName() {
        return subgrpName;
    }

    public void setSubgrpName(String subgrpName) {
        this.subgrpName = subgrpName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Stores whatever text it is given; no format is checked.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getUsrTypeName() {
        return usrTypeName;
    }

    public void setUsrTypeName(String usrTypeName) {
        this.usrTypeName = usrTypeName;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getVehiCode() {
        return vehiCode;
    }

    public void setVehiCode(String vehiCode) {
        this.vehiCode = vehiCode;
    }

    public String getVehiNo() {
        return vehiNo;
    }

    /**
     * SOS rows take this from each event's "vehicle_number".
     */
    public void setVehiNo(String vehiNo) {
        this.vehiNo = vehiNo;
    }

    public String getVehiSpeed() {
        return vehiSpeed;
    }

    public void setVehiSpeed(String vehiSpeed) {
        this.vehiSpeed = vehiSpeed;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehitype() {
        return vehitype;
    }

    public void setVehitype(String vehitype) {
        this.vehitype = vehitype;
    }

    /**
     * Reads the eMail field, which is distinct from the one getEmail returns.
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    /**
     * Returns the bean's own list, not a copy.
     */
    public ArrayList<String> getAlertArrayList() {
        return alertArrayList;
    }

    /**
     * Replaces the list reference. A null passed here is stored, so later getters return null
     * instead of an empty list.
     */
    public void setAlertArrayList(ArrayList<String> alertArrayList) {
        this.alertArrayList = alertArrayList;
    }

    public ArrayList<String> getAlertArrayType() {
        return alertArrayType;
    }

    public void setAlertArrayType(ArrayList<String> alertArrayType) {
        this.alertArrayType = alertArrayType;
    }

    public ArrayList<String> getEmpMappinglist() {
        return empMappinglist;
    }

    public void setEmpMappinglist(ArrayList<String> empMappinglist) {
        this.empMappinglist = empMappinglist;
    }

    public ArrayList<String> getGrpMappingvehicle() {
        return grpMappingvehicle;
    }

    public void setGrpMappingvehicle(ArrayList<String> grpMappingvehicle) {
        this.grpMappingvehicle = grpMappingvehicle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
