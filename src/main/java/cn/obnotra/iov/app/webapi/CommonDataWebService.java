/*
 * Builds and sends requests for shared app data: mission info and rewards, traffic-violation
 * lookups, file uploads, version checks, init data, several Peldeno data sets, offline notices,
 * push tokens, advertising, hot cities, dynamic domain config, sound lists, XP data, speech-scene
 * config and QR code checks. Most methods copy the user id and session id from the base class into
 * query parameters. They add values read from SharedPreferencesUtils, AppUtils, CityData or
 * AppHelper. The request then runs one of three ways: a built task passed to VolleyRequestManager,
 * a task class passed to the base class's task manager, or a task that executes itself. Only the
 * last two return an HttpTaskHandle, and init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.task.CheckQRCodeTask;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoCarActionDataTask;
import cn.obnotra.iov.app.webapi.task.GetPeldenoEmotionDataTask;
import cn.obnotra.iov.app.webapi.task.GetMissionInfoTask;
import cn.obnotra.iov.app.webapi.task.GetMissionRewardTask;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.obnotra.iov.app.webapi.task.GetReportConfigDataTask;
import cn.obnotra.iov.app.webapi.task.GetReportHolidayDataTask;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;
import cn.obnotra.iov.app.webapi.task.GetSpeechRecognitionSceneConfigTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.PostSoundListTask;
import cn.obnotra.iov.app.webapi.task.RequestPopupDynamicApiTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppTokenTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.UploadPeldenoStatsFileTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommonDataWebService extends WebService {

    /**
     * Set only by init. getInstance throws a RuntimeException while it is still null.
     */
    private static CommonDataWebService sInstance;

    public static CommonDataWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }

        return sInstance;
    }

    /**
     * Stores the application context so the singleton keeps no shorter-lived context, such as an
     * Activity, alive. A second call replaces the instance.
     */
    public static void init(Context context) {
        sInstance = new CommonDataWebService(context.getApplicationContext());
    }

    private CommonDataWebService(Context context) {
        super(context);
    }

    /**
     * Sends no body, only the user and session ids. The result comes back through the callback,
     * since nothing is returned.
     */
    public void getCurrentTaskInfo(boolean async,
                                   AppServerTaskCallback<GetMissionInfoTask.QueryParams, Void, GetMissionInfoTask.ResJO> callback) {
        GetMissionInfoTask.QueryParams queryParams = new GetMissionInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMissionInfoTask task = new GetMissionInfoTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * param is a raw Map placed in the body unchanged, next to taskNo. Its keys and value types
     * are not checked here.
     */
    public void getMissionReward(boolean async, int taskNo, Map param,
                              AppServerTaskCallback<GetMissionRewardTask.QueryParams, GetMissionRewardTask.BodyJO, GetMissionRewardTask.ResJO> callback) {
        GetMissionRewardTask.QueryParams params = new GetMissionRewardTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        GetMissionRewardTask.BodyJO body = new GetMissionRewardTask.BodyJO();
        body.taskNo = taskNo;
        body.param = param;
        GetMissionRewardTask task = new GetMissionRewardTask(params, body, callback);

        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * No user or session id is added here. The city id goes to the task constructor, the caller's
     * own query bean is sent, and the task runs itself to produce the returned handle.
     */
    public HttpTaskHandle getJuheBreakRules(boolean async, String cityID, GetJuheBreakRulesTask.BreakRulesQueryBean queryBean,
            JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, Void, GetJuheBreakRulesTask.ResJO> callback) {
        GetJuheBreakRulesTask task = new GetJuheBreakRulesTask(cityID);
        return task.execute(async, queryBean, callback);
    }


    /**
     * The task executes itself with the user id, file type and path and returns its handle. No
     * session id is passed.
     */
    public HttpTaskHandle uploadFile(boolean async, UploadFileTask.FileType fileType, String filePath,
                                     UploadFileTaskCallback callback) {
        UploadFileTask task = new UploadFileTask();

        return task.execute(async, getUserId(), fileType, filePath, callback);
    }

    /**
     * Always asynchronous, because true is hard-coded. The device info object is serialized to a
     * JSON string for the query, whereas updateAppToken puts the same kind of object into its body
     * unserialized.
     */
    public void checkVersionUpdate(CheckVersionUpdateTaskCallback callback) {
        CheckVersionUpdateTask.QueryParams queryParams = new CheckVersionUpdateTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.device_info = MyJsonUtils.beanToJson(AppUtils.getDeviceInfo(getContext()));

        CheckVersionUpdateTask task = new CheckVersionUpdateTask(queryParams, callback);

        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    public HttpTaskHandle getAppInitData(boolean async, GetAppInitDataCallback callback) {
        GetAppInitDataTask.QueryParams queryParams = new GetAppInitDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(async, GetAppInitDataTask.class, queryParams, callback);
    }

    /**
     * No query parameters are built. The task is created from the callback alone, so this method
     * adds neither a user id nor a session id.
     */
    public void getPeldenoEmotionData(boolean async, MyAppServerGetTaskCallback callback) {
        GetPeldenoEmotionDataTask task = new GetPeldenoEmotionDataTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    public void getPeldenoCarActionData(boolean async, MyAppServerGetTaskCallback callback) {
        GetPeldenoCarActionDataTask task = new GetPeldenoCarActionDataTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Logs before dispatch. Otherwise it follows the same callback-only pattern as the emotion and
     * car-action requests.
     */
    public void getPeldenoReportConfigData(boolean async, MyAppServerGetTaskCallback<Void, GetReportConfigDataTask.ResJO> callback) {
        Log.i("GetReportConfigDataTask", ":获取车辆用车报告所有配置数据");
        GetReportConfigDataTask task = new GetReportConfigDataTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Sends whatever holiday info is currently stored in SharedPreferences as the query, read at
     * the moment of the call.
     */
    public void getPeldenoReportHolidayData(boolean async, MyAppServerGetTaskCallback callback) {
        GetReportHolidayDataTask.QueryParams queryBean = new GetReportHolidayDataTask.QueryParams();
        queryBean.info = SharedPreferencesUtils.getReportHolidayInfo(getContext());

        GetReportHolidayDataTask task = new GetReportHolidayDataTask(queryBean, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Like uploadFile but without a file type. Only the user id is passed, and the task returns
     * its own handle.
     */
    public HttpTaskHandle uploadPeldenoStatsFile(boolean async, String filePath,
                                                UploadPeldenoStatsFileCallback callback) {
        UploadPeldenoStatsFileTask task = new UploadPeldenoStatsFileTask();
        return task.execute(async, getUserId(), filePath, callback);
    }

    /**
     * Passes the task class to the task manager, which is why this method can return a handle.
     */
    public HttpTaskHandle getOfflineNotice(boolean async,
                                                        MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> callback) {
        GetOfflineNoticeTask.QueryParams queryParams = new GetOfflineNoticeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(async, GetOfflineNoticeTask.class, queryParams, callback);
    }

    /**
     * A null map is replaced by a new HashMap. Otherwise the caller's own map is changed, and any
     * uid or sid entries it already had are overwritten with the current ids. The url is passed to
     * the task as given.
     */
    public void requestPopupDynamicApi(boolean async, String url, Map<String, String> queryParams,
                                                    AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        queryParams.put("uid", getUserId());
        queryParams.put("sid", getSessionId());

        RequestPopupDynamicApiTask task = new RequestPopupDynamicApiTask(url, queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The task gets a null callback, so the caller learns nothing of the result. The body collects
     * the stored app token, the stored push token, the OS type, the device info and the stored
     * push info as they are at the moment of the call.
     */
    public void updateAppToken(boolean async) {
        UpdateAppTokenTask.QueryParams queryParams = new UpdateAppTokenTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateAppTokenTask.BodyJO bodyJO = new UpdateAppTokenTask.BodyJO();
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        UpdateAppTokenTask task = new UpdateAppTokenTask(queryParams, bodyJO, null);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void postCustomizedData(boolean async, String reqData,
                                                AppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> callback) {
        // The last location saved in SharedPreferences supplies lat and lng, so the position sent
        // is the stored one, not a fresh fix.
        PeldenoMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(getContext());

        PostCustomizedTask.QueryParams params = new PostCustomizedTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = devicePoint.lat;
        params.lng = devicePoint.lng;
        // reqData is a raw string handed to the task as the body, unlike the typed body objects
        // used elsewhere.
        PostCustomizedTask task = new PostCustomizedTask(params, reqData, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    public void postConfigAD(boolean async,
                             AppServerTaskCallback<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> callback) {
        ConfigAdvertisingTask.QueryParams params = new ConfigAdvertisingTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        ConfigAdvertisingTask.BodyJO body = new ConfigAdvertisingTask.BodyJO();
        // City and province codes come from the location info that AppHelper holds when the call
        // is made. The log line marks when the advertising request starts.
        AddressResult result = AppHelper.getInstance().getLocationInfo();
        body.city_code = result.cityCode;
        body.province_code = result.provCode;
        Log.e("PerformanceTest", "launch:AD-net");
        ConfigAdvertisingTask task = new ConfigAdvertisingTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }
    /**
     * Only the ids are sent, and the result arrives through the callback.
     */
    public void getHotCity(boolean async,
                           MyAppServerTaskCallback<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO> callback){
        GetHotCityTask.QueryParams params = new GetHotCityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        GetHotCityTask task = new GetHotCityTask(params, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }
    /**
     * Always asynchronous, whatever the caller wants. The context argument is used only to read
     * the locally stored config. With no stored config, no hash or config id is sent, and a null
     * session or user id is replaced by an empty string. With a stored config, its confighash and
     * configid are sent and the ids go as returned, with no such replacement.
     */
    public void getDynamicDomainConfig(Context context, String url,
                                       AppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> callback) {

        DynamicDomainGetTask.DynamicDomainConfigData configData = DynamicDomainManager.getLocalConfigData(context);
        DynamicDomainGetTask.QueryParams queryParams = new DynamicDomainGetTask.QueryParams();
        if (configData == null) {
            String sid = getSessionId(), uid = getUserId();
            if (sid == null) sid = "";
            if (uid == null) uid = "";
            queryParams.sid = sid;
            queryParams.uid = uid;
        } else {
            queryParams.confighash = configData.confighash;
            queryParams.configid = configData.configid;
            queryParams.sid = getSessionId();
            queryParams.uid = getUserId();
        }

        DynamicDomainGetTask task = new DynamicDomainGetTask(queryParams, callback, url);

        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Sends an empty query object with no user or session id, always asynchronously.
     */
    public void getServerSound(AppServerTaskCallback<GetSoundListTask.QueryParams, Void, GetSoundListTask.ResJO> callback) {
        GetSoundListTask.QueryParams params = new GetSoundListTask.QueryParams();
        GetSoundListTask task = new GetSoundListTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * The location city from CityData becomes a city code, and that city code becomes a province
     * code, so the two lookups must run in this order. type, subtype and cid are passed as given.
     */
    public void getMsgAD(boolean async, int type, int subtype, String cid,
                         AppServerTaskCallback<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> callback) {
        GetMsgAdvertisingTask.QueryParams params = new GetMsgAdvertisingTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.type = type;
        params.subtype = subtype;
        params.cid = cid;
        CityData cd = CityData.getInstance(getContext());
        String city = cd.getLocationCity();
        params.city_code = cd.getCityCodeForNetworkRequest(city);
        params.province_code = cd.getProvinceCodeForNetworkRequest(params.city_code);
        GetMsgAdvertisingTask task = new GetMsgAdvertisingTask(params, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The list of local file names goes into the body as given. This task names its id fields uid
     * and sid, and it always runs asynchronously.
     */
    public void postLocalSoundFileNames(List<String> files,
                                        AppServerTaskCallback<PostSoundListTask.QueryParams, PostSoundListTask.BodyJO, AppServerResJO> callback) {
        PostSoundListTask.QueryParams params = new PostSoundListTask.QueryParams();
        params.uid = getUserId();
        params.sid = getSessionId();
        PostSoundListTask.BodyJO body = new PostSoundListTask.BodyJO();
        body.files = files;

        PostSoundListTask task = new PostSoundListTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * fileURL goes to the task constructor rather than into the query, while appid and cid are
     * added beside the ids. Always asynchronous.
     */
    public void downloadXPData(String fileURL, String appId, String cId,
            AppServerTaskCallback<DownloadXPDataTask.QueryParams, Void, DownloadXPDataTask.ResJO> callback) {
        DownloadXPDataTask.QueryParams queryParams = new DownloadXPDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.appid = appId;
        queryParams.cid = cId;

        DownloadXPDataTask task = new DownloadXPDataTask(fileURL, queryParams, callback);

        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * Passes a null callback to the task, so nothing is reported back to the caller. Always
     * asynchronous.
     */
    public void getSpeechRecognitionSceneConfig(){
        GetSpeechRecognitionSceneConfigTask task = new GetSpeechRecognitionSceneConfigTask(null);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /** Always asynchronous. What a scanned QR text stands for (a user, a group or a car device). */
    public void checkQRCode(String qrcode,
                            AppServerTaskCallback<CheckQRCodeTask.QueryParams, Void, CheckQRCodeTask.ResJO> callback) {
        // Adds the scanned text to the user and session ids. The built task goes to
        // VolleyRequestManager with a null third argument.
        CheckQRCodeTask.QueryParams params = new CheckQRCodeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.qrcode = qrcode;
        CheckQRCodeTask task = new CheckQRCodeTask(params, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }
}
