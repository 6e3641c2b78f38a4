/*
 * Describes one detection category by its key: the constructor looks up a display title and icon
 * for the key, the detection's answer is later stored in item, and getStatus grades that answer by
 * its deals and notices. getItem picks the matching part of a detection result for a key, so a
 * caller can walk TYPES, build one entity per key and fill each item from the same result. Keys
 * outside TYPES get an empty title and icon 0, and getItem gives null for them.
 */
package cn.obnotra.iov.app.car.condition;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

/**
 * One category of a car detection (pType: oil, maint, ..., caredriving) with its result: what to
 * deal with (deals), what to notice (notices) and the normal data.
 */
public class CarDetectionEntity {
    /** The categories in the order a detection checks and lists them. */
    public static final String[] TYPES = {"oil", "maint", "coolant", "battery", "fault", "violation", "inspection",
            "license", "insurance", "security", "safedriving", "caredriving"};

    /**
     * One of the TYPES keys; it drives the title, icon and item lookups.
     */
    public String pType;
    public String title;
    /**
     * Drawable resource id from getDrawable, 0 for an unknown key.
     */
    public int drawable;
    /** Null until the detection answered; a category the answer left out stays null. */
    public GetCarConditionTask.CommonItem item;

    /**
     * Title and icon are resolved once here, so assigning pType later does not update them.
     */
    public CarDetectionEntity(String pType) {
        this.pType = pType;
        this.title = getTitle(pType);
        this.drawable = getDrawable(pType);
    }

    /** ERROR with something to deal with, WARN with only notices, else NORMAL. */
    public PageInfo.ColorStatus getStatus() {
        // Deals outrank notices: an item with one deal and three notices is ERROR. A null or empty
        // list counts as nothing found, so a null item is NORMAL.
        if (item != null && item.deals != null && !item.deals.isEmpty()) {
            return PageInfo.ColorStatus.ERROR;
        }
        if (item != null && item.notices != null && !item.notices.isEmpty()) {
            return PageInfo.ColorStatus.WARN;
        }
        return PageInfo.ColorStatus.NORMAL;
    }

    /**
     * Maps a key to the result field of the same name, e.g. "coolant" to result.coolant; an
     * unknown key gives null, and the field itself may be null when the answer left that category
     * out.
     */
    public static GetCarConditionTask.CommonItem getItem(GetCarConditionTask.ResJO.Result result, String pType) {
        switch (pType) {
            case "oil":
                return result.oil;
            case "maint":
                return result.maint;
            case "coolant":
                return result.coolant;
            case "battery":
                return result.battery;
            case "fault":
                return result.fault;
            case "violation":
                return result.violation;
            case "inspection":
                return result.inspection;
            case "license":
                return result.license;
            case "insurance":
                return result.insurance;
            case "security":
                return result.security;
            case "safedriving":
                return result.safedriving;
            case "caredriving":
                return result.caredriving;
            default:
                return null;
        }
    }

    /** The category's name; "" for an unknown one. */
    public static String getTitle(String pType) {
        int res;
        // A null key is switched as "", which matches no case and so returns the empty title.
        switch (pType == null ? "" : pType) {
            case "oil":
                res = R.string.detection_title_oil;
                break;
            case "maint":
                res = R.string.detection_title_maint;
                break;
            case "coolant":
                res = R.string.detection_title_coolant;
                break;
            case "battery":
                res = R.string.detection_title_battery;
                break;
            case "fault":
                res = R.string.detection_title_fault;
                break;
            case "violation":
                res = R.string.detection_title_violation;
                break;
            case "inspection":
                res = R.string.detection_title_inspection;
                break;
            case "license":
                res = R.string.detection_title_license;
                break;
            case "insurance":
                res = R.string.detection_title_insurance;
                break;
            case "security":
                res = R.string.detection_title_security;
                break;
            case "safedriving":
                res = R.string.detection_title_safedriving;
                break;
            case "caredriving":
                res = R.string.detection_title_caredriving;
                break;
            default:
                return "";
        }
        // Only reached with a resource picked above; the text is read through the application
        // instance, so no Activity is needed.
        return PeldenoApplication.getInstance().getString(res);
    }

    /**
     * Icon resource for a key; a null or unknown key gives 0, which is not a valid resource id.
     */
    public static int getDrawable(String pType) {
        switch (pType == null ? "" : pType) {
            case "oil":
                return R.drawable.icon_detection_car_oil;
            case "maint":
                return R.drawable.icon_detection_car_upkeep;
            case "coolant":
                return R.drawable.icon_detection_car_temperature;
            case "battery":
                return R.drawable.icon_detection_car_battery;
            case "fault":
                return R.drawable.icon_detection_car_fault;
            case "violation":
                return R.drawable.icon_detection_car_break;
            case "inspection":
                return R.drawable.icon_detection_car_examination;
            case "license":
                return R.drawable.icon_detection_car_license;
            case "insurance":
                return R.drawable.icon_detection_car_insurance;
            case "security":
                return R.drawable.icon_detection_car_protection;
            case "safedriving":
                return R.drawable.icon_detection_car_safety;
            case "caredriving":
                return R.drawable.icon_detection_car_steer;
            default:
                return 0;
        }
    }
}
