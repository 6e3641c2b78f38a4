/*
 * Holds the public account addresses as static strings, null until initUrl joins a host inherited
 * from BaseAppServerUrl with a fixed path. Most are app server APIs, the helper message ones go to
 * the chat host, and REQ_SERVER_URL is a service web page. initUrl must run again after a host
 * changes for the strings to follow.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Public account URLs; null until initUrl runs, which copies the current hosts.
 */
public class PublicAppServerUrl extends BaseAppServerUrl {

    public static String GET_PUBLIC_LIST_FOLLOWED;
    public static String GET_PUBLIC_SEARCH_CATEGORY;

    // -----------------------H5------------------------------------
    public static String REQ_SERVER_URL;

    public static String PUBLIC_BELONG;
    public static String ATTENTION_PUBLIC;
    public static String SEND_PUBLIC_HELPER_MESSAGE;
    public static String GET_SERVICE_TYPE;
    public static String GET_PUBLIC_DETAIL;
    public static String MODIFY_PUBLIC_CHAT_NOTIFICATION;
    public static String GET_PUBLIC_RECOMMEND_LIST;
    public static String GET_PUBLIC_EMPOWER;
    public static String GET_PUBLIC_MESSAGE_LIST;
    public static String GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
    public static String GET_PUBLIC_HELPER_CHAT_MESSAGES;

    /**
     * Rebuilds all fourteen strings on each call. A host that is still null gives a string
     * beginning with "null".
     */
    public static void initUrl() {
        GET_PUBLIC_LIST_FOLLOWED = hostAppServer + "/public/follow/list";
        GET_PUBLIC_SEARCH_CATEGORY = hostAppServer + "/public/category/get";

        // The only address here built on the service H5 host; it is a page rather than an API.
        REQ_SERVER_URL = hostSpsH5 + "/request_service";
        PUBLIC_BELONG = hostAppServer + "/public/merchant/belong/get";
        ATTENTION_PUBLIC = hostAppServer + "/public/follow/edit";
        // Sending, listing and reading helper messages all use the chat host: this address and the
        // last three below.
        SEND_PUBLIC_HELPER_MESSAGE = hostChat + "/public/helper/msg/send";
        GET_SERVICE_TYPE = hostAppServer + "/public/merchant/service/category/get";
        GET_PUBLIC_DETAIL = hostAppServer + "/public/detail/get";
        MODIFY_PUBLIC_CHAT_NOTIFICATION = hostAppServer + "/public/notification/edit";
        GET_PUBLIC_RECOMMEND_LIST = hostAppServer + "/public/recommend/list";
        GET_PUBLIC_EMPOWER = hostAppServer + "/public/empower/get";
        GET_PUBLIC_MESSAGE_LIST = hostChat + "/public/helper/chat/list";
        GET_PUBLIC_HELPER_MESSAGE_INFO_LIST = hostChat + "/public/helper/info/list";
        GET_PUBLIC_HELPER_CHAT_MESSAGES = hostChat + "/public/helper/msg/list";
    }
}
