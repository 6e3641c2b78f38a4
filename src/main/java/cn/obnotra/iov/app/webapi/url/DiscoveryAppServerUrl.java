/*
 * Builds discovery endpoints in initUrl by appending fixed paths to a host field read at call
 * time. All of them use hostDiscover and paths under /life, except SHARE_REQUEST, which is
 * /share/request on hostAppServer. Since the fields are mutable statics assigned only here, a host
 * change reaches them only through another initUrl call.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Discovery (life list, topics, activities) URLs; null until initUrl runs, which copies the
 * current hosts.
 */
public class DiscoveryAppServerUrl extends BaseAppServerUrl {

    /**
     * Activity endpoints resolve under /life/activity, and topic endpoints under /life/subject,
     * whatever the field names say.
     */
    public static String GET_LIFE_LIST;
    public static String GET_LABEL_RECOMMEND;
    public static String GET_ACTIVITY_INTRO;
    public static String GET_ACTIVITY_APPLY_INFO;
    public static String QUOTE_ACTIVITY_DETAIL;
    public static String COLLECT_ACTIVITY;
    public static String CANCEL_COLLECT_ACTIVITY;
    /**
     * Like and unlike pairs end in zan/add and zan/del; collect pairs follow the same add and del
     * pattern.
     */
    public static String ZAN_ACTIVITY;
    public static String CANCEL_ZAN_ACTIVITY;
    public static String CANCEL_APPLY_ACTIVITY;
    public static String ACTIVITY_APPLICABLE;
    /**
     * Resolves to /life/user/dynamic/list, the same prefix as GET_USER_NEW_DYNAMIC's /new.
     */
    public static String GET_LATEST_NEWS;
    public static String GET_USER_NEW_DYNAMIC;
    /**
     * Assigned from hostAppServer, so it moves with that host rather than with hostDiscover.
     */
    public static String SHARE_REQUEST;

    /**
     * Quote endpoints, such as this one and QUOTE_CAR_CONDITION, end in quote/get under /life.
     */
    public static String QUOTE_BREAK_RULE;

    public static String APPLY_ACTIVITY;
    public static String TOGETHER_ACTIVITY;
    public static String GET_ACTIVITY_TAGS;
    public static String SEARCH_ACTIVITY;
    public static String GET_ACTIVITY_LIST;
    public static String GET_TOPIC_LIST;
    public static String GET_MY_COMMENT_TOPIC;
    public static String DELETE_TOPIC;
    public static String GET_TOPIC_DETAIL;
    public static String GET_COMMENT_LIST;
    public static String ADD_COMMENT;
    public static String PUBLISH_TOPIC;
    public static String ZAN_TOPIC;
    public static String CANCEL_ZAN_TOPIC;
    public static String COLLECT_TOPIC;
    public static String CANCEL_COLLECT_TOPIC;
    public static String SEARCH_DISCOVERY;
    public static String QUOTE_CAR_CONDITION;
    public static String QUOTE_PK_WINNER;
    public static String DISCOVERY_INFORM;
    public static String GET_CARLOOPER_LIST;

    public static String QUOTE_CAR_POSITION;

    public static void initUrl() {
        // Example: with hostDiscover set to D, GET_LIFE_LIST becomes D/life/list; if hostDiscover
        // is still null, the string begins with "null".
        GET_LIFE_LIST = hostDiscover + "/life/list";
        GET_LABEL_RECOMMEND = hostDiscover + "/life/subject/label/recommend";
        GET_ACTIVITY_INTRO = hostDiscover + "/life/activity/info/get";
        GET_ACTIVITY_APPLY_INFO = hostDiscover + "/life/activity/apply/list";
        QUOTE_ACTIVITY_DETAIL = hostDiscover + "/life/activity/quote/get";
        COLLECT_ACTIVITY = hostDiscover + "/life/activity/collect/add";
        CANCEL_COLLECT_ACTIVITY = hostDiscover + "/life/activity/collect/del";
        ZAN_ACTIVITY = hostDiscover + "/life/activity/zan/add";
        CANCEL_ZAN_ACTIVITY = hostDiscover + "/life/activity/zan/del";
        CANCEL_APPLY_ACTIVITY = hostDiscover + "/life/activity/apply/cancel";
        // ACTIVITY_APPLICABLE is the apply check, while CANCEL_APPLY_ACTIVITY and APPLY_ACTIVITY
        // use apply/cancel and apply/add.
        ACTIVITY_APPLICABLE = hostDiscover + "/life/activity/apply/check";
        GET_LATEST_NEWS = hostDiscover + "/life/user/dynamic/list";
        GET_USER_NEW_DYNAMIC = hostDiscover + "/life/user/dynamic/new";
        SHARE_REQUEST = hostAppServer + "/share/request";
        QUOTE_BREAK_RULE = hostDiscover + "/life/violation/quote/get";
        APPLY_ACTIVITY = hostDiscover + "/life/activity/apply/add";
        TOGETHER_ACTIVITY = hostDiscover + "/life/activity/together/add";
        GET_ACTIVITY_TAGS = hostDiscover + "/life/activity/tag/list";
        SEARCH_ACTIVITY = hostDiscover + "/life/activity/search";
        GET_ACTIVITY_LIST = hostDiscover + "/life/activity/list";
        // GET_COMMENT_LIST and ADD_COMMENT sit under /life/comment rather than /life/subject.
        GET_TOPIC_LIST = hostDiscover + "/life/subject/list";
        GET_MY_COMMENT_TOPIC = hostDiscover + "/life/subject/comment/mine";
        DELETE_TOPIC = hostDiscover + "/life/subject/del";
        GET_TOPIC_DETAIL = hostDiscover + "/life/subject/info/get";
        GET_COMMENT_LIST = hostDiscover + "/life/comment/list";
        ADD_COMMENT = hostDiscover + "/life/comment/add";
        PUBLISH_TOPIC = hostDiscover + "/life/subject/add";
        ZAN_TOPIC = hostDiscover + "/life/subject/zan/add";
        CANCEL_ZAN_TOPIC = hostDiscover + "/life/subject/zan/del";
        COLLECT_TOPIC = hostDiscover + "/life/subject/collect/add";
        CANCEL_COLLECT_TOPIC = hostDiscover + "/life/subject/collect/del";
        SEARCH_DISCOVERY = hostDiscover + "/life/search";
        QUOTE_CAR_CONDITION = hostDiscover + "/life/car/condition/quote/get";
        QUOTE_PK_WINNER = hostDiscover + "/life/pk/quote/get";
        DISCOVERY_INFORM = hostDiscover + "/life/inform/add";
        // GET_CARLOOPER_LIST and the position quote after it come last; each line reads only host
        // fields, so the order of assignment does not matter.
        GET_CARLOOPER_LIST = hostDiscover + "/life/carlooper/list";
        QUOTE_CAR_POSITION = hostDiscover + "/life/car/position/quote/get";
    }
}
