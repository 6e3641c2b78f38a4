/*
 * Holds the service web page addresses as static strings that stay null until initUrl fills them.
 * Each one joins a host inherited from BaseAppServerUrl with a fixed path. The hosts are read only
 * at the moment initUrl runs, so it must run again after a host changes for these strings to
 * follow.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Service web pages (mall, wallet, orders, score task, ...); null until initUrl runs, which
 * copies the current hosts.
 */
public class PeldenoServiceServerUrl extends BaseAppServerUrl {

    public static String SERVICE_INDEX;
    public static String HISTORY_MSG;
    public static String MY_FAVOR_MERCHANT;
    public static String MY_FAVOR_SERVICE;
    public static String MY_FAVOR_TOPIC;
    public static String MY_FAVOR_ACTIVITY;
    public static String MY_WALLET;
    public static String MY_ORDERS;
    public static String COMMON_INFO;
    public static String SCORE_TASK;
    public static String GRADE_INTRO;
    public static String MEDAL_RECEIVE;
    public static String MY_ACTIVITY;
    public static String FEEDBACK;

    /**
     * Each call rebuilds all fourteen strings. A host that is still null gives a string starting
     * with "null", since Java string concatenation writes a null reference as that word.
     */
    public static void initUrl() {
        SERVICE_INDEX = hostSpsH5 + "/service_index";
        HISTORY_MSG = hostSpsH5 + "/history_msg";
        MY_FAVOR_MERCHANT = hostSpsH5 + "/favor_merchant";
        MY_FAVOR_SERVICE = hostSpsH5 + "/favor_service";
        // The topic and activity favourites use the user host, while the merchant and service
        // favourites above use the service host.
        MY_FAVOR_TOPIC = hostUserH5 + "/favor_topic";
        MY_FAVOR_ACTIVITY = hostUserH5 + "/favor_activity";

        MY_WALLET = hostUserH5 + "/my_wallet";
        MY_ORDERS = hostUserH5 + "/my_orders";
        COMMON_INFO = hostUserH5 + "/common_info";
        SCORE_TASK = hostUserH5 + "/score_task";
        GRADE_INTRO = hostUserH5 + "/grade_intro";
        MY_ACTIVITY = hostUserH5 + "/my_activity";
        FEEDBACK = hostUserH5 + "/feedback";

        // The medal page is the only address here built on the car report host.
        MEDAL_RECEIVE = hostCarReportH5 + "/medal_receive";
    }
}
