/*
 * Carries a car's profile as public fields named after the server's keys, with getters and setters
 * used by the screens. Edit locks are not separate flags: each getisModify… and getUnModify…Msg
 * getter looks up its field's server key in limititem, so a field is editable exactly when no
 * entry names it. getFullRatio scores how complete the insurance, maintenance and inspection
 * sections are. getCarEntity builds a partial entity for a one-item edit, and clone copies the car
 * with its own limit list.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of my cars as the car detail request answers it and as add/edit requests send it. Field
 * names are the server's keys. Dates come back as "yyyy-MM-dd" and are sent as epoch seconds in
 * text. limititem lists the fields the server no longer lets the user change, with the reason.
 */
public class CarEntity implements Serializable, Cloneable {

    public String cid;
    public String plate;
    public String nickname;
    /** Brand logo of the car's model. */
    public String path;
    public String outline;
    public String modelname;
    public String modelid;
    public String gasno;
    /** Maintenance interval in km. */
    public String mmile;
    public String din;
    public String dsn;
    public int isauth;
    /** 1 bound, 2 unbound. */
    public int bind;
    public String gid;
    public String owner;
    public String cannotdeletecar;
    /**
     * EditCarBaseInfoActivity treats 2 as a certified vehicle licence, which locks plate and model
     * there.
     */
    public int verify_state;
    /**
     * EditCarBaseInfoActivity.save sets 1 when the car is saved without a plate and 0 when it has
     * one.
     */
    public int temp;
    public int kid_from_server;
    public String licenseurl;
    /** Violation query city and which of the numbers it needs ("1"). */
    public String wzname;
    public String wzcode;
    public String needvin;
    public String needengine;
    public String needvfn;
    public String vin;
    public String engine;
    public String vfn;
    /** Insurance company, city, expiry, last insured; insure is the older expiry field. */
    public String insurance;
    public String insure;
    public String bxcity;
    public String bxcode;
    public String bxexpiretime;
    public String bxlasttime;
    /** Register date, annual inspection expiry and last inspection. */
    public String register;
    public String nsexpiretime;
    public String nsthistime;
    public String totalmile;
    /** Mileage at the last maintenance and its date. */
    public String maintainmile;
    public String lastmiletime;
    /** When the total mileage was last changed, as shown. */
    public String updatemiletime;
    /**
     * May be null after parsing; the lock lookups read it through getLimitItem, which creates an
     * empty list first.
     */
    public ArrayList<LimitItem> limititem;

    /**
     * item is a field's server key such as "insurance" or "totalmile"; msg is the text shown when
     * that field is locked.
     */
    public static class LimitItem implements Serializable {
        public String item;
        public String msg;
    }

    /**
     * Completeness of one section as "NN%": 3 insurance, 4 maintenance, 5 annual inspection; n is
     * the number of its fields. Null for another section.
     */
    public static String getFullRatio(CarEntity e, int section, int n) {
        // The fields per section are fixed here, so n is meant to match their count: 4, 4 and 3.
        String[] values;
        switch (section) {
            case 3:
                // Insurance completeness uses bxexpiretime and bxlasttime, not the older insure
                // field.
                values = new String[]{e.insurance, e.bxcity, e.bxexpiretime, e.bxlasttime};
                break;
            case 4:
                values = new String[]{e.totalmile, e.maintainmile, e.mmile, e.lastmiletime};
                break;
            case 5:
                values = new String[]{e.register, e.nsexpiretime, e.nsthistime};
                break;
            default:
                return null;
        }
        // A field counts as filled only when it is non-null and not just whitespace.
        int filled = 0;
        for (String v : values) {
            if (v != null && v.trim().length() > 0) {
                filled++;
            }
        }
        // Gives an integer percent, rounded down and capped at 100, and 0% when n is zero or less.
        // For example, section 3 with insurance and bxcity set and n = 4 gives 2*100/4 = "50%".
        // One of three gives "33%". If 4 fields are filled but n = 3, the 133 is capped to "100%".
        return (n <= 0 ? 0 : Math.min(100, filled * 100 / n)) + "%";
    }

    /** A partial entity that carries one edited item: 1006 the violation query city. */
    public static CarEntity getCarEntity(int code, String name, String value) {
        // Any other code returns an entity with every field unset.
        CarEntity car = new CarEntity();
        if (code == 1006) {
            car.wzname = name;
            car.wzcode = value;
        }
        return car;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies every field by reference. limititem then gets a new ArrayList, so
            // adding or removing locks on the copy leaves the original's list alone. The LimitItem
            // objects inside are still shared.
            CarEntity car = (CarEntity) super.clone();
            if (limititem != null) {
                car.limititem = new ArrayList<>(limititem);
            }
            return car;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; it is wrapped in an error so
            // clone needs no checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Creates and stores an empty list on first use, so callers can iterate without a null check;
     * afterwards limititem is non-null even for a car with no limits.
     */
    public ArrayList<LimitItem> getLimitItem() {
        if (limititem == null) {
            limititem = new ArrayList<>();
        }
        return limititem;
    }

    /**
     * Searches linearly for the first entry whose item equals the key, skipping null entries. With
     * duplicates the first entry wins, including its msg.
     */
    private LimitItem limit(String item) {
        for (LimitItem l : getLimitItem()) {
            if (l != null && item.equals(l.item)) {
                return l;
            }
        }
        return null;
    }

    /**
     * An empty or missing limit list leaves every field editable.
     */
    private boolean modifiable(String item) {
        return limit(item) == null;
    }

    /**
     * Returns null both when the field is editable and when its entry carries no msg.
     */
    private String limitMsg(String item) {
        LimitItem l = limit(item);
        return l == null ? null : l.msg;
    }

    /**
     * Each getter passes its field's server key, which must equal the limititem item exactly, case
     * included.
     */
    public boolean getisModifyInsureCompany() { return modifiable("insurance"); }
    public boolean getisModifyInsureCity() { return modifiable("bxcity"); }
    public boolean getisModifyInsureExTime() { return modifiable("bxexpiretime"); }
    public boolean getisModifyInsureTime() { return modifiable("bxlasttime"); }
    public boolean getisModifyRecentMile() { return modifiable("maintainmile"); }
    public boolean getisModifyIntervalMile() { return modifiable("mmile"); }
    public boolean getisModifyRecentMileTime() { return modifiable("lastmiletime"); }
    public boolean getisModifyregister() { return modifiable("register"); }
    public boolean getisModifyAnnualExTime() { return modifiable("nsexpiretime"); }
    public boolean getisModifyLastAnnualTime() { return modifiable("nsthistime"); }
    /** True when the total mileage is locked. */
    public boolean IsNotModifyMile() { return !modifiable("totalmile"); }

    public String getUnModifyInsureCompanyMsg() { return limitMsg("insurance"); }
    public String getUnModifyInsureCityMsg() { return limitMsg("bxcity"); }
    public String getUnModifyInsureExpireTimeMsg() { return limitMsg("bxexpiretime"); }
    public String getUnModifyInsureTimeMsg() { return limitMsg("bxlasttime"); }
    public String getUnModifyRecentMileMsg() { return limitMsg("maintainmile"); }
    public String getUnModifyIntervalMileMsg() { return limitMsg("mmile"); }
    public String getUnModifyRecentMilTimeMsg() { return limitMsg("lastmiletime"); }
    public String getUnModifyregisterMsg() { return limitMsg("register"); }
    public String getUnModifyAnnualExTimeMsg() { return limitMsg("nsexpiretime"); }
    public String getUnModifyAnnualLastTimeMsg() { return limitMsg("nsthistime"); }
    /**
     * Shares the "totalmile" key with IsNotModifyMile, so this is non-null only when that returns
     * true and the entry has a msg.
     */
    public String getTipModifyMile() { return limitMsg("totalmile"); }

    /**
     * Any value but 1 counts as unbound, including the default 0 when bind was never set.
     */
    public boolean isBind() { return bind == 1; }
    /**
     * Each flag is compared to "1", so null or any other text means the city does not ask for that
     * number.
     */
    public boolean isNeedVin() { return "1".equals(needvin); }
    public boolean isNeedEngineNo() { return "1".equals(needengine); }
    public boolean isNeedVfn() { return "1".equals(needvfn); }

    public String getCarFrameNoToUpper() { return vin == null ? null : vin.toUpperCase(java.util.Locale.ENGLISH); }

    public String getCarId() { return cid; }
    public void setCarId(String cid) { this.cid = cid; }
    public String getPlate() { return plate; }
    public void setPlate(String plate) { this.plate = plate; }
    public String getNickName() { return nickname; }
    public String getCarTypePath() { return path; }
    public void setCarTypePath(String path) { this.path = path; }
    public String getOutline() { return outline; }
    public void setOutline(String outline) { this.outline = outline; }
    /**
     * The display model name lives in modelname. EditCarBaseInfoActivity sets it to type, year
     * and, if any, displacement joined by spaces.
     */
    public String getModel() { return modelname; }
    public void setModel(String model) { this.modelname = model; }
    public String getModelId() { return modelid; }
    public void setModelId(String modelid) { this.modelid = modelid; }
    public String getGasno() { return gasno; }
    public void setGasno(String gasno) { this.gasno = gasno; }
    public String getMmile() { return mmile; }
    public void setMmile(String mmile) { this.mmile = mmile; }
    public String getDin() { return din; }
    public void setDin(String din) { this.din = din; }
    public String getDsn() { return dsn; }
    public void setDsn(String dsn) { this.dsn = dsn; }
    public int getIsAuth() { return isauth; }
    public void setIsAuth(int isauth) { this.isauth = isauth; }
    public void setBind(int bind) { this.bind = bind; }
    public String getGid() { return gid; }
    public String getOwner() { return owner; }
    public String getcannotdeletecar() { return cannotdeletecar; }
    public int getVerifyState() { return verify_state; }
    public void setTemp(int temp) { this.temp = temp; }
    public void setKidFromServer(int kidFromServer) { this.kid_from_server = kidFromServer; }
    public void setCarLicenseUrl(String url) { this.licenseurl = url; }
    public String getWzname() { return wzname; }
    public void setWzname(String wzname) { this.wzname = wzname; }
    public String getWzcode() { return wzcode; }
    public void setWzcode(String wzcode) { this.wzcode = wzcode; }
    public void setNeedvin(String needvin) { this.needvin = needvin; }
    public void setNeedengine(String needengine) { this.needengine = needengine; }
    public void setNeedvfn(String needvfn) { this.needvfn = needvfn; }
    public String getCarFrameNo() { return vin; }
    public void setCarFrameNo(String vin) { this.vin = vin; }
    public String getEngine() { return engine; }
    public void setEngine(String engine) { this.engine = engine; }
    public String getDrivingFileNum() { return vfn; }
    public void setDrivingFileNum(String vfn) { this.vfn = vfn; }
    public String getInsurance() { return insurance; }
    public void setInsurance(String insurance) { this.insurance = insurance; }
    public String getInsure() { return insure; }
    public void setInsure(String insure) { this.insure = insure; }
    public String getBxCity() { return bxcity; }
    public void setBxCity(String bxcity) { this.bxcity = bxcity; }
    public String getBxCityCode() { return bxcode; }
    public void setBxcode(String bxcode) { this.bxcode = bxcode; }
    public String getBxExpireTime() { return bxexpiretime; }
    public void setBxExpireTime(String bxexpiretime) { this.bxexpiretime = bxexpiretime; }
    public String getBxLastTime() { return bxlasttime; }
    public void setBxLastTime(String bxlasttime) { this.bxlasttime = bxlasttime; }
    public String getRegister() { return register; }
    public void setRegister(String register) { this.register = register; }
    public String getNsExpireTime() { return nsexpiretime; }
    public String getNsLastTime() { return nsthistime; }
    public String getTotalMile() { return totalmile; }
    public void setTotalMile(String totalmile) { this.totalmile = totalmile; }
    public String getMaintainMile() { return maintainmile; }
    public void setMaintainMile(String maintainmile) { this.maintainmile = maintainmile; }
    public String getLastMileTime() { return lastmiletime; }
    public void setLastMileTime(String lastmiletime) { this.lastmiletime = lastmiletime; }
    public String getLastUpdateMileTime() { return updatemiletime; }
}
