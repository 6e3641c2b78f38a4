/*
 * Builds group endpoints in initUrl by appending fixed paths to a host read at call time. Every
 * path is under /group on hostTeam, except CAR_MESSAGE_SET_ON_OFF, which is a page on
 * hostMessageH5. The fields are mutable statics assigned only here, so a host change reaches them
 * only after another initUrl call.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Group (circle) URLs; null until initUrl runs, which copies the current hosts.
 */
public class GroupAppServerUrl extends BaseAppServerUrl {

    /**
     * Circle and group names both map to /group paths: GET_CIRCLE_DETAIL is /group/info/get,
     * distinct from GET_GROUP_DETAIL's /group/detail/get.
     */
    public static String GET_CIRCLE_DETAIL;
    public static String GET_GROUP;
    public static String JOIN_GROUP;
    public static String DEL_CIRCLE_MEMBER;
    public static String SET_CIRCLE_MSG_REMIND;

    // -----------------------H5------------------------------------
    public static String CAR_MESSAGE_SET_ON_OFF;

    public static String EDIT_GROUP_INFO;
    public static String GROUP_TEAM_STATUS;
    public static String GET_GROUP_DETAIL;
    public static String GET_MY_GROUP_LIST;
    public static String CREATE_GROUP;
    public static String SEARCH_GROUP;
    public static String GROUP_LIST;
    public static String GROUP_SIFT_LABEL;
    public static String GET_GROUP_TAGS;
    public static String GROUP_INVITE;
    public static String GROUP_INFORM;
    public static String GET_GROUP_CARS;
    /**
     * ADD_GROUP_MEMBER (/group/member/add) and GROUP_INVITE (/group/member/invite) are different
     * paths under the same member prefix.
     */
    public static String ADD_GROUP_MEMBER;
    public static String GET_USER_CAR_GROUP_MESSAGE;
    public static String GET_GROUP_MEMBER;
    public static String SET_GROUP_MEMBER_ROLE;
    public static String EDIT_MEMBER_NICKNAME;
    public static String DEL_GROUP_CAR;
    /**
     * Car rights get and edit share /group/car/rights; removing a car is DEL_GROUP_CAR's
     * /group/car/quit.
     */
    public static String GET_GROUP_CAR_RIGHTS;
    public static String EDIT_GROUP_CAR_RIGHTS;

    public static String DEAL_GROUP_MSG;

    public static void initUrl() {
        // Example: with hostTeam set to T, GET_CIRCLE_DETAIL becomes T/group/info/get; a null host
        // gives a string starting with "null".
        GET_CIRCLE_DETAIL = hostTeam + "/group/info/get";
        GET_GROUP = hostTeam + "/group/get";
        JOIN_GROUP = hostTeam + "/group/member/join";
        DEL_CIRCLE_MEMBER = hostTeam + "/group/member/del";
        SET_CIRCLE_MSG_REMIND = hostTeam + "/group/remind/edit";

        // Changes with hostMessageH5, not hostTeam; for example, with that host set to M it
        // becomes M/car_message_setting.
        CAR_MESSAGE_SET_ON_OFF = hostMessageH5 + "/car_message_setting";
        EDIT_GROUP_INFO = hostTeam + "/group/info/edit";
        GROUP_TEAM_STATUS = hostTeam + "/group/team/status/get";
        GET_GROUP_DETAIL = hostTeam + "/group/detail/get";
        GET_MY_GROUP_LIST = hostTeam + "/group/my/list";
        CREATE_GROUP = hostTeam + "/group/add";
        SEARCH_GROUP = hostTeam + "/group/search";
        GROUP_LIST = hostTeam + "/group/list";
        GROUP_SIFT_LABEL = hostTeam + "/group/sift/label/list";
        GET_GROUP_TAGS = hostTeam + "/group/label/list";
        GROUP_INVITE = hostTeam + "/group/member/invite";
        GROUP_INFORM = hostTeam + "/group/inform/add";
        GET_GROUP_CARS = hostTeam + "/group/car/list";
        ADD_GROUP_MEMBER = hostTeam + "/group/member/add";
        GET_USER_CAR_GROUP_MESSAGE = hostTeam + "/group/car/message/list";
        GET_GROUP_MEMBER = hostTeam + "/group/member/list";
        SET_GROUP_MEMBER_ROLE = hostTeam + "/group/member/role/edit";
        EDIT_MEMBER_NICKNAME = hostTeam + "/group/member/nickname/edit";
        DEL_GROUP_CAR = hostTeam + "/group/car/quit";
        GET_GROUP_CAR_RIGHTS = hostTeam + "/group/car/rights/get";
        EDIT_GROUP_CAR_RIGHTS = hostTeam + "/group/car/rights/edit";
        DEAL_GROUP_MSG = hostTeam + "/group/msg/deal";
    }
}
