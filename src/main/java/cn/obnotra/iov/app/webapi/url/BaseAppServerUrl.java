package cn.obnotra.iov.app.webapi.url;

/**
 * The server hosts the URL classes build on. DynamicDomainManager sets them (from the chosen
 * environment's base URL, then from the server's dynamic domain config) and then runs every URL
 * class's initUrl.
 */
public class BaseAppServerUrl {

    public static String hostAppServer;
    public static String hostLogin;
    public static String hostUser;
    public static String hostConfig;
    public static String hostTeam;
    public static String hostFriend;
    public static String hostPark;
    public static String hostCustomize;
    public static String hostCustomizeH5;
    public static String hostAppView;
    public static String hostAd;
    public static String hostBehaviorStat;
    public static String hostFileUpLoad;
    public static String hostChat;
    public static String hostDiscover;
    public static String hostAuthList;
    public static String hostCarBoxBuy;
    public static String hostUserH5;
    public static String hostCarCheckH5;
    public static String hostMessageH5;
    public static String hostSpsH5;
    public static String hostInsuranceH5;
    public static String hostCarReportH5;
    public static String hostKplayH5;
    public static String hostConfigH5;
    public static String hostSsoH5;
}
