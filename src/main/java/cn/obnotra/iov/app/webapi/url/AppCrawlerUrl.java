package cn.obnotra.iov.app.webapi.url;

/**
 * Violation-query crawler URLs; null until initUrl runs, which copies the current hosts.
 */
public class AppCrawlerUrl extends BaseAppServerUrl {

    public static String CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE;

    public static String QUERY_BREAK_RULES;

    public static String QUERY_BREAK_RULE_CITIES;

    public static void initUrl() {
        CUSTOM_QUERY_BREAK_RULE_VERIFY_IMAGE = hostAppServer + "/crawler/violation/verifyimage";
        QUERY_BREAK_RULES = hostAppServer + "/crawler/violation/query";
        QUERY_BREAK_RULE_CITIES = hostAppServer + "/crawler/violation/city/list";
    }
}
