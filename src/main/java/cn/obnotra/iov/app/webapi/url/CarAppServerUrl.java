/*
 * Holds the car-related endpoint strings, each built in initUrl by appending a fixed path to a
 * host field read at call time. Every path starts with /car/ on hostAppServer, except
 * MEDAL_INTRODUCE, which is a page on hostCarReportH5. Because the fields are mutable statics
 * assigned only in initUrl, rerunning it after a host change rebuilds all of them.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Car URLs; null until initUrl runs, which copies the current hosts.
 */
public class CarAppServerUrl extends BaseAppServerUrl {

    /**
     * The field names do not always match the paths; the path string in initUrl is what decides
     * the endpoint.
     */
    public static String GET_CAR_LIST;
    public static String GET_CARS_LOCATION;
    public static String GET_CAR_DYNAMIC_STATE;
    public static String GET_CAR_MODEL_BY_PLATE;
    public static String GET_CAR_APPEARANCE_IMAGE_URL;
    public static String GET_CAR_DETECTION;
    /**
     * Its path lives under /car/track like the track list below, though it is declared here.
     */
    public static String SHARE_TRACK;

    // -----------------------report------------------------------------
    public static String CAR_REPORT_CONFIG;
    public static String CAR_REPORT_HOLIDAY;
    public static String CAR_REPORT_SHARE;
    public static String GET_CAR_REPORT_DAYS;

    // -----------------------ranking and PK------------------------------------
    public static String GET_USER_RANK;
    public static String GET_RANK_DETAIL;
    public static String RANK_SHARE;
    public static String GET_PK_HISTORY;
    public static String PK_SHARE;

    // -----------------------H5------------------------------------
    public static String MEDAL_INTRODUCE;

    /**
     * These four belong to no section: rescue, GPS control, gas stations and the important-message
     * list, all on hostAppServer.
     */
    public static String ASK_RESCUE;
    public static String CONTROL_GPS;
    public static String GET_GAS_STATION;
    public static String IMPORTANT_CAR_MESSAGE;

    // -----------------------track------------------------------------
    public static String GET_TRACK_LIST;
    public static String GET_MERGE_TRACK_LIST;
    public static String GET_COLLECT_TRACK_LIST;
    public static String SEARCH_TRACK;
    public static String DELETE_TRACK;
    public static String EDIT_TRACK_NAME;
    public static String GET_TRACK_POINTS;
    public static String GET_TRACK_DRIVE_ACTION;
    public static String MERGE_TRACK;
    /**
     * The three gesture-password fields and CAR_INVISIBILITY are declared in the track block; only
     * the password ones use /car/track paths, while invisibility is /car/invisible/edit.
     */
    public static String QUERY_GESTURE_PASSWORD;
    public static String SET_GESTURE_PASSWORD;
    public static String VERIFY_GESTURE_PASSWORD;
    public static String CAR_INVISIBILITY;
    /**
     * Message settings use /car/message/config with get and edit suffixes, the same pattern as
     * many pairs here.
     */
    public static String GET_CAR_MSG_CONFIG;
    public static String SET_CAR_MSG_CONFIG;

    /**
     * GET_USER_CAR_DETAIL and GET_OTHER_CAR_DETAIL resolve to different paths, /car/detail/get and
     * /car/other/detail/get.
     */
    public static String GET_USER_CAR_DETAIL;
    public static String ADD_CAR;
    public static String UPDATE_CAR;
    public static String DELETE_CAR;
    /**
     * Bind and unbind are a pair under /car/device, alongside the belong and suit queries.
     */
    public static String DEVICE_BIND;
    public static String DEVICE_UNBIND;
    public static String QUERY_DEVICE_BELONG;
    public static String QUERY_DEVICE_SUIT;
    /**
     * Resolves to /car/model/find, next to GET_CAR_MODEL_BY_PLATE's /car/model/plate/get.
     */
    public static String GET_CAR_TYPE_FIND;
    public static String GET_CAR_CITIES;
    /**
     * Violation lookups here use /car/violation, unlike AppCrawlerUrl's /crawler/violation paths.
     */
    public static String QUERY_CAR_BREAK_RULE;
    public static String GET_INSURANCE_COMPANY;
    public static String GET_CAR_LICENSE_VERIFY_STATE;
    public static String UPLOAD_CAR_LICENSE;
    public static String UPLOAD_DRIVING_LICENSE;
    /**
     * Despite the circle name, this field and the two that follow use /car/group paths.
     */
    public static String GET_CAR_CIRCLE_LIST;
    public static String EXIT_ALL_GROUPS;
    public static String SET_TOTAL_RIGHT;
    public static String GET_OTHER_CAR_DETAIL;
    public static String GET_OTHER_CAR_STATUS;
    public static String CLEAR_IMPORTANT_CAR_MESSAGE;
    public static String MEDAL_WALL_SHARE;
    public static String UPDATE_DAY_REPORT_NOTIFY;
    public static String CAR_NEW_REPORT_TIP;

    /**
     * Declared apart but built like the rest: /car/status/get.
     */
    public static String GET_USER_CAR_STATUS;

    // -----------------------navi------------------------------------
    public static String GET_NAVI_ADDR_LIST;
    /**
     * The navigation address list, add and delete share /car/navi/addr.
     */
    public static String ADD_NAVI_ADDR;
    public static String DELETE_NAVI_ADDR;

    // -----------------------condition------------------------------------
    public static String GET_CAR_CONDITION_OBD;
    public static String GET_CAR_JOURNEY_BY_STARTTIME;
    public static String GET_CAR_JOURNEY_BY_ENDTIME;
    public static String GET_CAR_SECURITY;

    public static void initUrl() {
        // Example: with hostAppServer set to H, GET_CAR_LIST becomes H/car/list; with the host
        // still null, it becomes a string beginning "null/car/list".
        GET_CAR_LIST = hostAppServer + "/car/list";
        GET_CARS_LOCATION = hostAppServer + "/car/location/list";
        GET_CAR_DYNAMIC_STATE = hostAppServer + "/car/dynamic/get";
        GET_CAR_MODEL_BY_PLATE = hostAppServer + "/car/model/plate/get";
        GET_CAR_APPEARANCE_IMAGE_URL = hostAppServer + "/car/appearance/image/get";
        GET_CAR_DETECTION = hostAppServer + "/car/detection/get";
        SHARE_TRACK = hostAppServer + "/car/track/share";

        // Report and rank endpoints sit under /car/report and /car/rank, and the PK ones under
        // /car/pk.
        CAR_REPORT_CONFIG = hostAppServer + "/car/report/config/get";
        CAR_REPORT_HOLIDAY = hostAppServer + "/car/report/holiday/get";
        CAR_REPORT_SHARE = hostAppServer + "/car/report/share";
        GET_CAR_REPORT_DAYS = hostAppServer + "/car/report/day/list";
        GET_USER_RANK = hostAppServer + "/car/rank/get";
        GET_RANK_DETAIL = hostAppServer + "/car/rank/detail/get";
        RANK_SHARE = hostAppServer + "/car/rank/share";
        GET_PK_HISTORY = hostAppServer + "/car/pk/history/list";
        PK_SHARE = hostAppServer + "/car/pk/share";

        // The only field not on hostAppServer; its page path has no /car prefix, and it changes
        // when hostCarReportH5 changes, not when hostAppServer does.
        MEDAL_INTRODUCE = hostCarReportH5 + "/medal_introduce";
        ASK_RESCUE = hostAppServer + "/car/rescue/ask";
        CONTROL_GPS = hostAppServer + "/car/gps/control";
        GET_GAS_STATION = hostAppServer + "/car/gasstation/list";
        IMPORTANT_CAR_MESSAGE = hostAppServer + "/car/message/important/list";
        GET_TRACK_LIST = hostAppServer + "/car/track/list";
        GET_MERGE_TRACK_LIST = hostAppServer + "/car/track/merge/list";
        GET_COLLECT_TRACK_LIST = hostAppServer + "/car/track/collect/list";
        SEARCH_TRACK = hostAppServer + "/car/track/search";
        DELETE_TRACK = hostAppServer + "/car/track/delete";
        EDIT_TRACK_NAME = hostAppServer + "/car/track/name/edit";
        GET_TRACK_POINTS = hostAppServer + "/car/track/points/get";
        GET_TRACK_DRIVE_ACTION = hostAppServer + "/car/track/action/list";
        MERGE_TRACK = hostAppServer + "/car/track/merge";
        // Get, set and verify differ only in the last path segment.
        QUERY_GESTURE_PASSWORD = hostAppServer + "/car/track/password/get";
        SET_GESTURE_PASSWORD = hostAppServer + "/car/track/password/set";
        VERIFY_GESTURE_PASSWORD = hostAppServer + "/car/track/password/verify";
        CAR_INVISIBILITY = hostAppServer + "/car/invisible/edit";
        GET_CAR_MSG_CONFIG = hostAppServer + "/car/message/config/get";
        SET_CAR_MSG_CONFIG = hostAppServer + "/car/message/config/edit";
        GET_USER_CAR_DETAIL = hostAppServer + "/car/detail/get";
        ADD_CAR = hostAppServer + "/car/add";
        UPDATE_CAR = hostAppServer + "/car/edit";
        DELETE_CAR = hostAppServer + "/car/delete";
        DEVICE_BIND = hostAppServer + "/car/device/bind";
        DEVICE_UNBIND = hostAppServer + "/car/device/unbind";
        QUERY_DEVICE_BELONG = hostAppServer + "/car/device/belong/get";
        QUERY_DEVICE_SUIT = hostAppServer + "/car/device/suit/get";
        GET_CAR_TYPE_FIND = hostAppServer + "/car/model/find";
        GET_CAR_CITIES = hostAppServer + "/car/violation/city/list";
        QUERY_CAR_BREAK_RULE = hostAppServer + "/car/violation/list";
        GET_INSURANCE_COMPANY = hostAppServer + "/car/insurance/company/list";
        GET_CAR_LICENSE_VERIFY_STATE = hostAppServer + "/car/license_verify/state/get";
        UPLOAD_CAR_LICENSE = hostAppServer + "/car/license_verify/upload";
        // UPLOAD_DRIVING_LICENSE goes to the insurance path, unlike UPLOAD_CAR_LICENSE on
        // /car/license_verify.
        UPLOAD_DRIVING_LICENSE = hostAppServer + "/car/insurance/license/upload";
        GET_CAR_CIRCLE_LIST = hostAppServer + "/car/group/list";
        EXIT_ALL_GROUPS = hostAppServer + "/car/group/exitall";
        SET_TOTAL_RIGHT = hostAppServer + "/car/group/totalright/edit";
        GET_OTHER_CAR_DETAIL = hostAppServer + "/car/other/detail/get";
        GET_OTHER_CAR_STATUS = hostAppServer + "/car/other/status/get";
        // Clearing reuses the /car/message/important prefix of IMPORTANT_CAR_MESSAGE with a clear
        // suffix.
        CLEAR_IMPORTANT_CAR_MESSAGE = hostAppServer + "/car/message/important/clear";
        MEDAL_WALL_SHARE = hostAppServer + "/car/medal/share";
        UPDATE_DAY_REPORT_NOTIFY = hostAppServer + "/car/report/notify/edit";
        CAR_NEW_REPORT_TIP = hostAppServer + "/car/report/tip/get";
        GET_USER_CAR_STATUS = hostAppServer + "/car/status/get";
        GET_NAVI_ADDR_LIST = hostAppServer + "/car/navi/addr/list";
        ADD_NAVI_ADDR = hostAppServer + "/car/navi/addr/add";
        DELETE_NAVI_ADDR = hostAppServer + "/car/navi/addr/delete";
        // The condition and journey endpoints are assigned last; nothing here depends on the order
        // of assignment, since each line reads only host fields.
        GET_CAR_CONDITION_OBD = hostAppServer + "/car/condition/obd/get";
        GET_CAR_JOURNEY_BY_STARTTIME = hostAppServer + "/car/journey/starttime/get";
        GET_CAR_JOURNEY_BY_ENDTIME = hostAppServer + "/car/journey/endtime/get";
        GET_CAR_SECURITY = hostAppServer + "/car/security/get";
    }
}
