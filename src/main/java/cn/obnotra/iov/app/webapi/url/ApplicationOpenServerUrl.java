/*
 * Builds each endpoint by appending a fixed path to hostAppServer at the moment initUrl runs; the
 * fields are plain static strings, so a later host change takes effect only after initUrl is
 * called again.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Car app (mini-app store) URLs; null until initUrl runs, which copies the current hosts.
 */
public class ApplicationOpenServerUrl extends BaseAppServerUrl {

    public static String GET_CAR_APP_INFO;
    public static String GET_CAR_APP_DETAIL;
    public static String ADD_CAR_APP;
    public static String DELETE_CAR_APP;
    public static String UPDATE_APP_LIST;
    public static String UPDATE_APP_RED_DOT;
    public static String GET_ALL_APP_LIST;
    public static String GET_RECOMMEND_APP_LIST;
    public static String GET_APP_DETAIL;
    public static String ADD_APP_TO_CARS;

    public static void initUrl() {
        // With hostAppServer set to H this gives H/openapp/car/app/info/get; if the host is still
        // null, Java concatenation yields a string starting with "null".
        GET_CAR_APP_INFO = hostAppServer + "/openapp/car/app/info/get";
        GET_CAR_APP_DETAIL = hostAppServer + "/openapp/car/app/detail/get";
        ADD_CAR_APP = hostAppServer + "/openapp/car/app/add";
        DELETE_CAR_APP = hostAppServer + "/openapp/car/app/del";
        UPDATE_APP_LIST = hostAppServer + "/openapp/car/app/sort/edit";
        UPDATE_APP_RED_DOT = hostAppServer + "/openapp/car/app/reddot/edit";
        GET_ALL_APP_LIST = hostAppServer + "/openapp/app/list";
        GET_RECOMMEND_APP_LIST = hostAppServer + "/openapp/app/recommend/list";
        GET_APP_DETAIL = hostAppServer + "/openapp/app/detail/get";
        ADD_APP_TO_CARS = hostAppServer + "/openapp/app/cars/add";
    }
}
