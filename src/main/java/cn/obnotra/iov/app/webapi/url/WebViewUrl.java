/*
 * Builds the URLs for the app's embedded web pages by joining host prefixes inherited from
 * BaseAppServerUrl with fixed paths, then adding query strings. initUrl fills the static path
 * fields, and every getter that reads them returns a URL built on null until it has run. Most
 * getters follow one path: take the user id and session id from the AppHelper singleton, add token
 * data, a timestamp and page parameters through QueryParamBuilder, pass the map to
 * AppServerUtils.processQueryParamsWithChecksum, and join it onto the base with
 * HttpClientUtils.getUrlWithQueryString. Some getters skip the token and checksum and send only
 * plain parameters, while getAboutClauseUrl fills placeholders and getLatLngHeader returns headers
 * instead of a URL.
 */
package cn.obnotra.iov.app.webapi.url;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state: every member is static, and the string fields act as shared,
 * process-wide path settings.
 */
public class WebViewUrl extends BaseAppServerUrl {

    /**
     * Public fields are read directly by other classes as well as by the getters below, and all of
     * them are null until initUrl assigns them.
     */
    public static String OFFICIAL_WEBSITE;
    public static String BUY_CAR_DEVICE;
    public static String TWO_CODE;
    public static String IMPORT_CAR_MESSAGE_H5;
    /**
     * Private paths are reachable only through the getters in this class, which add the query
     * parameters each page expects.
     */
    private static String FAULT_DETAIL;
    private static String CARD_DETAIL;
    private static String MERCHANT_HOME;
    private static String NEWS_ACTIVITY_LIST;
    private static String INSURE_HOME;

    public static String ASK_RESCUE;
    public static String INSURE_DECLARATION;
    public static String VIOLATION_FAQ;

    private static String CAR_REPORT_MONTH;
    private static String CAR_REPORT_YEAR;

    public static String SDK_AUTH_LIST;

    public static String COPY_RIGHT_KPLAY;
    private static String COPY_RIGHT;
    private static String DEVICE_NOTONLINE;
    private static String BIND_DEVICE_INTRODUCE_PAGE_URL;
    public  static String SHAILIN_BUSINESS_COOPERATION;

    public  static String KAROTR_DATA_DEFAULT_URL;

    private static String CUSTOM_SINGLE_MENU_WEB_URL;
    private static String TOPIC_MORE;

    /**
     * Each value is concatenated at the moment this runs, so the fields keep the host values of
     * that moment; a later change to a host reaches these paths only when initUrl runs again.
     * OFFICIAL_WEBSITE is the only fixed address that does not use a host.
     */
    public static void initUrl(){
        OFFICIAL_WEBSITE ="http://www.peldeno.cn";
        BUY_CAR_DEVICE =   hostCarBoxBuy +"/car/box/buy";
        TWO_CODE =  hostUserH5 + "/two_code";
        IMPORT_CAR_MESSAGE_H5 = hostChat+ "/message_important";
        FAULT_DETAIL = hostCarCheckH5 + "/fault_detail";
        CARD_DETAIL = hostMessageH5 + "/card_detail_v41";
        MERCHANT_HOME = hostSpsH5 + "/merchant_home";
        NEWS_ACTIVITY_LIST = hostSpsH5 + "/news_activity_list";
        ASK_RESCUE =  hostSpsH5+ "/ask_rescue";
        INSURE_HOME = hostInsuranceH5 + "/get_compare_price";
        INSURE_DECLARATION = hostInsuranceH5 + "/insurance_declaration";
        VIOLATION_FAQ =  hostAppView + "/violation_faq";
        CAR_REPORT_MONTH =  hostCarReportH5 + "/report/month/get";
        CAR_REPORT_YEAR =   hostCarReportH5 + "/report/year/get" ;
        COPY_RIGHT_KPLAY =  hostKplayH5 + "/copy_right_kplay";
        // The @appid and @ver markers are literal placeholders that getAboutClauseUrl replaces; no
        // other method reads COPY_RIGHT.
        COPY_RIGHT =  hostConfigH5 + "/copy_right?appid=@appid&ver=@ver";
        DEVICE_NOTONLINE =  hostConfigH5+ "/device_notonline";
        BIND_DEVICE_INTRODUCE_PAGE_URL =  hostConfigH5 + "/introduce_page";
        KAROTR_DATA_DEFAULT_URL =  hostConfigH5 + "/quote_fault";
        CUSTOM_SINGLE_MENU_WEB_URL =  hostSsoH5 + "/get_cas_url";
        TOPIC_MORE =  hostDiscover + "/life/subject/labellist";
        SDK_AUTH_LIST = hostAuthList + "/auth/userauthlist";
        SHAILIN_BUSINESS_COOPERATION = hostAppView + "/shailin_h5";

    }

    /**
     * Returns the same value as reading the public SDK_AUTH_LIST field, so it is null before
     * initUrl.
     */
    public static String getSdkAuthList(){
        return SDK_AUTH_LIST;
    }

    /**
     * Signs cid and gid together with the token and timestamp, and targets
     * GroupAppServerUrl.CAR_MESSAGE_SET_ON_OFF rather than a path from this class.
     */
    public static String getCarMessageSettingH5(String uid, String cid, String gid) {
        AppHelper appHelper = AppHelper.getInstance();


        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("cid", cid)
                .put("gid", gid)
                .build();

        // The checksum step runs after every parameter is in the map, so the map it receives holds
        // the full set that goes into the URL.
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, GroupAppServerUrl.CAR_MESSAGE_SET_ON_OFF, new RequestParams(queryParams));
    }

    /**
     * Only carid goes into the signed query, next to the token and timestamp.
     */
    public static String getImportCarMessageH5(String carid, String carPic) {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("carid", carid)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, IMPORT_CAR_MESSAGE_H5, new RequestParams(queryParams));
    }

    /**
     * Puts the coordinates in a header map rather than a query string, formatted by
     * String.valueOf(double): 31.2 becomes "31.2", 120 becomes "120.0", and 0.0001 becomes
     * "1.0E-4".
     */
    public static Map<String,String> getLatLngHeader(double lat,double lng){
        Map<String,String> headerMap = new HashMap<>();
        headerMap.put("lat",String.valueOf(lat));
        headerMap.put("lng",String.valueOf(lng));
        return headerMap;
    }

    /**
     * Sends uid, cardid and cardfrom with no token, timestamp or checksum; cardFrom goes through
     * the builder's int overload of put.
     */
    public static String getNewCardUrl(String cardId, int cardFrom) {
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("uid", appHelper.getUserId())
                .put("cardid", cardId)
                .put("cardfrom", cardFrom)
                .build();

        String requestUrl = CARD_DETAIL;
        // Falls back to the bare CARD_DETAIL path when the builder gives a null or empty map; with
        // the three keys above the size is 3, so the query string is added.
        if (queryParams != null && queryParams.size() >= 1) {
            requestUrl = HttpClientUtils.getUrlWithQueryString(
                    true, CARD_DETAIL, new RequestParams(queryParams));
        }

        return requestUrl;
    }

    /**
     * Unsigned month report: uid, cid and the start timestamp go into the query as they are.
     */
    public static String getCarReportMonth(String cid,long startTs){
        AppHelper appHelper = AppHelper.getInstance();
        Map<String,String> queryParams = QueryParamBuilder.create().put("uid",appHelper.getUserId())
                .put("cid",cid)
                .put("start",startTs)
                .build();
        return HttpClientUtils.getUrlWithQueryString(
                true, CAR_REPORT_MONTH, new RequestParams(queryParams));
    }

    /**
     * Same as getCarReportMonth except that the base is CAR_REPORT_YEAR.
     */
    public static String getCarReportYear(String cid,long startTs){
        AppHelper appHelper = AppHelper.getInstance();
        Map<String,String> queryParams = QueryParamBuilder.create().put("uid",appHelper.getUserId())
                .put("cid",cid)
                .put("start",startTs)
                .build();
        return HttpClientUtils.getUrlWithQueryString(
                true, CAR_REPORT_YEAR, new RequestParams(queryParams));
    }

    /**
     * Signed query for the insurance price comparison page, carrying cid with the token and
     * timestamp.
     */
    public static String getInsureUrl(String cid){
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("cid", cid)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, INSURE_HOME, new RequestParams(queryParams));
    }

    /**
     * Targets PublicAppServerUrl.REQ_SERVER_URL; it gets the AppHelper singleton twice instead of
     * keeping it in a local.
     */
    public static String getRequestServerUrl(String serviceId, String merchantId, String serviceType){
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(AppHelper.getInstance().getUserId(),
                        AppHelper.getInstance().getAccountData().getSessionId())
                .putTimestamp()
                .put("serviceid", serviceId)
                .put("servicetype", serviceType)
                .put("merchantid", merchantId)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, PublicAppServerUrl.REQ_SERVER_URL, new RequestParams(queryParams));
    }

    /**
     * Signed query with merchantid, type and form added after the token and timestamp.
     */
    public static String getNewsActivityListUrl(String merchantid, String type, String form) {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("merchantid", merchantid)
                .put("type", type)
                .put("form", form)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, NEWS_ACTIVITY_LIST, new RequestParams(queryParams));
    }

    /**
     * Like getNewsActivityListUrl without the form key, aimed at MERCHANT_HOME.
     */
    public static String getMerchantHomeUrl(String merchantid, String type) {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("merchantid", merchantid)
                .put("type", type)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, MERCHANT_HOME, new RequestParams(queryParams));
    }

    /**
     * Only the token and timestamp are sent, so the page gets nothing beyond the signed identity.
     */
    public static String getBindDeviceIntroducePageUrl() {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, BIND_DEVICE_INTRODUCE_PAGE_URL, new RequestParams(queryParams));
    }

    public static String getServicePlazaUrl(String cityName, String appname, double latitude, double longitude, Context context) {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("cityname", cityName)
                .put("appname", appname)
                .put("latitude", latitude)
                .put("longitude", longitude)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        // The base is concatenated from hostCustomizeH5 on every call instead of being stored by
        // initUrl, so it always uses the host's current value.
        return HttpClientUtils.getUrlWithQueryString(
                true, hostCustomizeH5+"/service_piazza_dz", new RequestParams(queryParams));
    }

    /**
     * Uses the application instance as the Context for reading the saved location, so callers need
     * not pass one.
     */
    public static String getMenuSingleUrl(String type){
        Context context = PeldenoApplication.getInstance();
        AppHelper appHelper = AppHelper.getInstance();

        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp();
        builder.put("functionid", type);

        GeoCodingAddressDO currLocationData = SharedPreferencesUtils.getLocationData(context);
        // The kar_lng, kar_lat and kar_city keys are added only when a saved location exists, so
        // the shape of the query depends on stored state.
        if(currLocationData != null){
            builder.put("kar_lng",currLocationData.lng);
            builder.put("kar_lat",currLocationData.lat);
            builder.put("kar_city",currLocationData.addressCity);
        }

        // The checksum is computed on the built map after the optional location keys, so those
        // keys are covered when present.
        Map<String, String> queryParams = AppServerUtils.processQueryParamsWithChecksum(builder.build());
        return HttpClientUtils.getUrlWithQueryString(
                true, CUSTOM_SINGLE_MENU_WEB_URL, new RequestParams(queryParams));
    }

    /**
     * The caller's url is appended straight to hostCustomize with no separator inserted, so a path
     * such as "/page" gives hostCustomize followed by "/page".
     */
    public static String getMenuCommonUrl(String url){
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, hostCustomize+url, new RequestParams(queryParams));
    }

    /**
     * Same token, timestamp and optional location pattern as getMenuSingleUrl, using the Context
     * the caller passes in and adding cid and data.
     */
    public static String getCarDetectFaultUrl(Context context,String cid, String data) {
        AppHelper appHelper = AppHelper.getInstance();

        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp();
        builder.put("cid", cid);
        builder.put("data",data);
        GeoCodingAddressDO currLocationData = SharedPreferencesUtils.getLocationData(context);
        if(currLocationData != null){
            builder.put("kar_lng",currLocationData.lng);
            builder.put("kar_lat",currLocationData.lat);
            builder.put("kar_city",currLocationData.addressCity);
        }

        Map<String, String> queryParams =builder.build();


        // Uses the two-argument checksum overload, which receives data separately even though data
        // is already in the map.
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams,data);
        return HttpClientUtils.getUrlWithQueryString(
                true, FAULT_DETAIL, new RequestParams(queryParams));
    }

    public static String getDeviceNotOnlinePageUrl() {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, DEVICE_NOTONLINE, new RequestParams(queryParams));
    }

    /**
     * Reads the versionCode from PackageManager; if the package lookup throws
     * NameNotFoundException, ver stays 0 and the URL carries ver=0.
     */
    public static String getAboutClauseUrl(Context context){
        int ver = 0;
        try {
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // String.replace swaps every literal occurrence, so an app with versionCode 57 gets
        // "/copy_right?appid=" followed by its package name, then "&ver=57".
        String copyRightUrl = COPY_RIGHT.replace("@appid", context.getPackageName())
                .replace("@ver", String.valueOf(ver));
        return copyRightUrl;
    }

    /**
     * Sends a single unsigned url parameter.
     */
    public static String getPeldenoDataDefaultUrl(String peldenoDataUrl) {

        Map<String, String> queryParams = new HashMap<>();
        // Prefixing with an empty string turns a null argument into the text "null" instead of
        // storing a null value.
        queryParams.put("url",""+peldenoDataUrl);
        return HttpClientUtils.getUrlWithQueryString(
                true, KAROTR_DATA_DEFAULT_URL, new RequestParams(queryParams));

    }

    /**
     * Unsigned, and the key is spelled "merchantId" with a capital I, unlike the "merchantid" key
     * in the merchant getters above.
     */
    public static String getHistoryMsg(String merchantId){
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("merchantId",merchantId)
                .build();

        return HttpClientUtils.getUrlWithQueryString(
                true, PeldenoServiceServerUrl.HISTORY_MSG, new RequestParams(queryParams));
    }

    /**
     * Signed token and timestamp only, aimed at TWO_CODE, which initUrl builds from hostUserH5.
     */
    public static String getTwoCodeUrl() {

        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, TWO_CODE, new RequestParams(queryParams));

    }

    /**
     * Unsigned: only cid is sent to PeldenoServiceServerUrl.MEDAL_RECEIVE.
     */
    public static String getMedalReceive(String cid) {

        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("cid",cid)
                .build();

        return HttpClientUtils.getUrlWithQueryString(
                true, PeldenoServiceServerUrl.MEDAL_RECEIVE, new RequestParams(queryParams));
    }

    /**
     * Signed token and timestamp only, aimed at TOPIC_MORE, which initUrl builds from
     * hostDiscover.
     */
    public static String getTopicMoreUrl() {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, TOPIC_MORE, new RequestParams(queryParams));
    }


    /**
     * Signed with the same token, timestamp and checksum as the other pages, but aimed at
     * PeldenoServiceServerUrl.SCORE_TASK.
     */
    public static String getScoreTaskUrl() {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(
                true, PeldenoServiceServerUrl.SCORE_TASK, new RequestParams(queryParams));
    }
}
