/*
 * Holds a car's fields and records which of them a setter has changed. Many setters also raise an
 * isModify flag, and the getisModify getters expose those flags. A caller fills the entity, hands
 * it on, and CarWebService.updateCar reads the flags to decide what to send. The flags start false
 * and are never cleared, so each entity tracks the changes made to it since it was created.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * One car as the car detail reply gives it (field names are the reply's keys) and as the add/edit
 * screens hand it on. The isModify flags tell CarWebService.updateCar which fields to send.
 */
public class CarEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Car id. Its setter raises no flag, so setting it alone marks no field as changed.
     */
    private String cid;
    private String name;
    private String plate;
    /** 1 = temporary plate. */
    private Integer tplate;
    /** Licence holder's name. */
    private String owner;
    private String din;
    private String dsn;
    private String dtype;
    /**
     * Read only through isBound, which is true only when this is exactly "1".
     */
    private String bind;
    private String register;
    private String engine;
    private String vin;
    private String vfn;
    private String icon;
    private String outline;
    /** Model (year/displacement) id. */
    private String tid;
    private String typeid;
    private String typepath;
    private String model;
    private String brandtype;
    private String gasno;
    private String province;
    private String city;
    private String mile;
    private String mlast;
    private String mmile;
    private String lastmiletime;
    private String insure;
    private String insurance;
    private String bxcity;
    private String bxcitycode;
    private String bxexpiretime;
    private String bxlasttime;
    private String nsexpiretime;
    private String wzcode;
    private String wzname;
    private String license_url;
    /**
     * isAuth, kid_from_server and verify_state have getters but no setters, so only a deserialized
     * reply fills them; a new entity holds 0.
     */
    private int isAuth;
    private int kid_from_server;
    private int verify_state;

    /**
     * Each isModify flag is raised by its matching setter and none is ever cleared.
     * isNotModifyMile is the exception: it is set only through setNotModifyMile.
     */
    private boolean isModifyPlate, isModifyOwner, isModifyRegister, isModifyEngine, isModifyVin, isModifyVfn,
            isModifyCarTypeName, isModifyCarName, isModifyInsureCompany, isModifyInsureCity, isModifyGasNo,
            isModifyRecentMile, isModifyIntervalMile, isModifyCarAvatar, isModifyInsureExTime, isModifyInsureTime,
            isModifyRecentMileTime, isNotModifyMile;

    public String getCarId() { return cid; }
    public void setCarId(String v) { cid = v; }
    public String getNickName() { return name; }
    /**
     * The nickname setter raises isModifyCarName.
     */
    public void setNickName(String v) { name = v; isModifyCarName = true; }
    public String getPlate() { return plate; }
    public void setPlate(String v) { plate = v; isModifyPlate = true; }
    public Integer getTemp() { return tplate; }
    /**
     * No flag, unlike setPlate; the temporary-plate marker therefore never marks a change by
     * itself.
     */
    public void setTemp(Integer v) { tplate = v; }
    public String getOwner() { return owner; }
    public void setOwner(String v) { owner = v; isModifyOwner = true; }
    public String getDin() { return din; }
    /**
     * setDin, setDsn, setOutline, setTypeId, setCarTypePath, setModel, setBrandtype, setProvince,
     * setCity and setInsure raise no flag.
     */
    public void setDin(String v) { din = v; }
    public String getDsn() { return dsn; }
    public void setDsn(String v) { dsn = v; }
    public String getDtype() { return dtype; }
    public boolean isBound() { return "1".equals(bind); }
    public String getRegister() { return register; }
    public void setRegister(String v) { register = v; isModifyRegister = true; }
    public String getEngine() { return engine; }
    public void setEngine(String v) { engine = v; isModifyEngine = true; }
    public String getCarFrameNo() { return vin; }
    public void setCarFrameNo(String v) { vin = v; isModifyVin = true; }
    public String getDrivingFileNum() { return vfn; }
    public void setDrivingFileNum(String v) { vfn = v; isModifyVfn = true; }
    public String getIcon() { return icon; }
    public void setIcon(String v) { icon = v; isModifyCarAvatar = true; }
    public String getOutline() { return outline; }
    public void setOutline(String v) { outline = v; }
    public String getModelId() { return tid; }
    /**
     * Setting the model id raises isModifyCarTypeName, the flag for the car type name.
     */
    public void setModelId(String v) { tid = v; isModifyCarTypeName = true; }
    public String getTypeId() { return typeid; }
    public void setTypeId(String v) { typeid = v; }
    public String getPicturePath() { return typepath; }
    public void setCarTypePath(String v) { typepath = v; }
    public String getModel() { return model; }
    public void setModel(String v) { model = v; }
    public String getBrandtype() { return brandtype; }
    public void setBrandtype(String v) { brandtype = v; }
    public String getGasno() { return gasno; }
    public void setGasno(String v) { gasno = v; isModifyGasNo = true; }
    public String getProvince() { return province; }
    public void setProvince(String v) { province = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getTotalMile() { return mile; }
    /**
     * Total mileage has no isModify flag; setNotModifyMile is what keeps it out of an update.
     */
    public void setTotalMile(String v) { mile = v; }
    public String getMaintainMile() { return mlast; }
    /**
     * Stored in mlast and flagged as isModifyRecentMile.
     */
    public void setMaintainMile(String v) { mlast = v; isModifyRecentMile = true; }
    public String getMmile() { return mmile; }
    /**
     * The maintenance interval mileage raises isModifyIntervalMile.
     */
    public void setMmile(String v) { mmile = v; isModifyIntervalMile = true; }
    public String getLastMileTime() { return lastmiletime; }
    public void setLastMileTime(String v) { lastmiletime = v; isModifyRecentMileTime = true; }
    public String getInsure() { return insure; }
    public void setInsure(String v) { insure = v; }
    public String getInsurance() { return insurance; }
    public void setInsurance(String v) { insurance = v; isModifyInsureCompany = true; }
    public String getBxCity() { return bxcity; }
    public String getBxCityCode() { return bxcitycode; }
    /**
     * Name and code are set together under one flag, so they cannot get out of step through this
     * setter.
     */
    public void setBxCity(String name, String code) { bxcity = name; bxcitycode = code; isModifyInsureCity = true; }
    public String getBxExpireTime() { return bxexpiretime; }
    public void setBxExpireTime(String v) { bxexpiretime = v; isModifyInsureExTime = true; }
    public String getBxLastTime() { return bxlasttime; }
    public void setBxLastTime(String v) { bxlasttime = v; isModifyInsureTime = true; }
    public String getNsExpireTime() { return nsexpiretime; }
    public String getWzcode() { return wzcode; }
    /**
     * The violation query city code and name raise no flag. BreakRuleListFragment.saveQueryCity
     * sends them on an entity holding only the id and these two fields.
     */
    public void setWzcode(String v) { wzcode = v; }
    public String getWzname() { return wzname; }
    public void setWzname(String v) { wzname = v; }
    public String getCarLicenseUrl() { return license_url; }
    public void setCarLicenseUrl(String v) { license_url = v; }
    public int getIsAuth() { return isAuth; }
    public int getKidFromServer() { return kid_from_server; }
    public int getVerifyState() { return verify_state; }

    public boolean getisModifyPlate() { return isModifyPlate; }
    public boolean getisModifyOwner() { return isModifyOwner; }
    /**
     * Note the lowercase "register" in this getter's name, unlike the other flag getters.
     */
    public boolean getisModifyregister() { return isModifyRegister; }
    public boolean getisModifyEngine() { return isModifyEngine; }
    public boolean getisModifyVin() { return isModifyVin; }
    public boolean getisModifyVfn() { return isModifyVfn; }
    public boolean getisModifyCarTypeName() { return isModifyCarTypeName; }
    public boolean getisModifyCarName() { return isModifyCarName; }
    public boolean getisModifyInsureCompany() { return isModifyInsureCompany; }
    public boolean getisModifyInsureCity() { return isModifyInsureCity; }
    public boolean getisModifyGasNo() { return isModifyGasNo; }
    public boolean getisModifyRecentMile() { return isModifyRecentMile; }
    public boolean getisModifyIntervalMile() { return isModifyIntervalMile; }
    public boolean getisModifyCarAvatar() { return isModifyCarAvatar; }
    public boolean getisModifyInsureExTime() { return isModifyInsureExTime; }
    public boolean getisModifyInsureTime() { return isModifyInsureTime; }
    public boolean getisModifyRecentMileTime() { return isModifyRecentMileTime; }
    /** True keeps the total mileage out of an update. */
    public boolean IsNotModifyMile() { return isNotModifyMile; }
    public void setNotModifyMile(boolean v) { isNotModifyMile = v; }
}
