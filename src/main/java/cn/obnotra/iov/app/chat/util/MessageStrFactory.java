/*
 * Builds the display texts of command messages from string resources. Each public method picks one
 * resource and passes the car name as a format argument; the PK text also passes a type name. All
 * of them go through get(), which asks the application helper singleton to format the string. So
 * the wording and the placement of the arguments live in the resources, not here.
 */
package cn.obnotra.iov.app.chat.util;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * The texts of my command bubbles. P2car: I ask my car (car chat); P2C: in a circle or to a
 * friend about a car; P2P: to a friend about my car.
 */
public final class MessageStrFactory {

    /**
     * Static helpers only; no instances.
     */
    private MessageStrFactory() {
    }

    /**
     * The varargs array is passed to getString as format arguments, filling the resource's
     * placeholders.
     */
    private static String get(int resId, Object... args) {
        return AppHelper.getInstance().getString(resId, args);
    }

    public static String getP2carCarPositionMyMsg(String carName) {
        return get(R.string.msg_p2car_position, carName);
    }

    public static String getP2carCarHistoryPositionMyMsg(String carName) {
        return get(R.string.msg_p2car_history_position, carName);
    }

    public static String getP2carCarConditionMyMsg(String carName) {
        return get(R.string.msg_p2car_condition, carName);
    }

    /**
     * Unlike getP2carCarConditionMyMsg, this reads the report resource.
     */
    public static String getP2carCarConditionMsg(String carName) {
        return get(R.string.msg_p2car_report, carName);
    }

    public static String getP2carCarMaintainMyMsg(String carName) {
        return get(R.string.msg_p2car_maintain, carName);
    }

    public static String getP2carCarInsuranceMyMsg(String carName) {
        return get(R.string.msg_p2car_insurance, carName);
    }

    public static String getP2carCarExaminedMyMsg(String carName) {
        return get(R.string.msg_p2car_examined, carName);
    }

    public static String getP2CCarPositionMyMsg(String carName) {
        return get(R.string.msg_p2c_position, carName);
    }

    public static String getP2CCarConditionMyMsg(String carName) {
        return get(R.string.msg_p2c_condition, carName);
    }

    public static String getP2CCarBreakRuleMyMsg(String carName) {
        return get(R.string.msg_p2c_break_rule, carName);
    }

    public static String getP2CCarInformMyMsg(String carName) {
        return get(R.string.msg_p2c_report, carName);
    }

    /**
     * carName and typeName are passed in that order as format arguments.
     */
    public static String getP2CCarPKMyMsg(String carName, String typeName) {
        return get(R.string.msg_p2c_pk, carName, typeName);
    }

    public static String getP2PCarPositionMyMsg(String carName) {
        return get(R.string.msg_p2p_position, carName);
    }

    public static String getP2PCarConditionMyMsg(String carName) {
        return get(R.string.msg_p2p_condition, carName);
    }
}
