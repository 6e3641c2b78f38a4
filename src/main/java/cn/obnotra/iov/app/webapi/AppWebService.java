/*
 * Singleton for the car application-list endpoints. Each method fills the task's QueryParams with
 * the user id and session id supplied by WebService, then adds its own fields to the query or to a
 * JSON body. It wraps them in a task with the caller's callback and executes it through
 * VolleyRequestManager, always with async set to true. init must run before getInstance, which
 * otherwise throws. Only getCarAppsUpdateInfo passes the task as the third execute argument; the
 * rest pass null.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.AddAppToCarsTask;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetAllApplicationTask;
import cn.obnotra.iov.app.webapi.task.GetAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.app.webapi.task.GetRecommendAppTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppListTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppRedDot;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.List;

public class AppWebService extends WebService {

    /**
     * Null until init runs, and replaced on each init.
     */
    private static AppWebService sInstance;

    public static AppWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Hands the application context to the constructor rather than the caller's context, so an
     * Activity passed here is not the one given to WebService.
     */
    public static void init(Context context) {
        sInstance = new AppWebService(context.getApplicationContext());
    }

    private AppWebService(Context context) {
        super(context);
    }

    /**
     * A query-only request: the Void body type means there is no body, so the app id and car id
     * travel with the session fields.
     */
    public void getCarAppDetail(
            String cid, String app_id,
            AppServerTaskCallback<GetCarAppDetailTask.QueryParams, Void,
                    GetCarAppDetailTask.ResJO> httpCallback) {

        GetCarAppDetailTask.QueryParams queryParams = new GetCarAppDetailTask.QueryParams();
        // getUserId and getSessionId are read at call time, so each request carries the session
        // that is current when the method runs.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.appid = app_id;
        queryParams.cid = cid;

        GetCarAppDetailTask task = new GetCarAppDetailTask(queryParams, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Here the car id and the app id array go in the body, while the query holds only the user and
     * session ids. appIds is assigned exactly as given, including an empty or null array.
     */
    public void getCarAppsUpdateInfo(String cid, String[] appIds,
                                     AppServerTaskCallback<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> httpCallback) {
        GetCarAppInfoTask.QueryParams queryParams = new GetCarAppInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetCarAppInfoTask.BodyJO jo = new GetCarAppInfoTask.BodyJO();
        jo.cid = cid;
        jo.appid = appIds;

        GetCarAppInfoTask task = new GetCarAppInfoTask(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /**
     * The car id and app id go in the body, and the callback gets the generic AppServerResJO.
     */
    public void addCarApp(String cid, String app_id,
                          AppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> httpCallback) {
        AddCarAppTask.QueryParams queryParams = new AddCarAppTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddCarAppTask.BodyJO jo = new AddCarAppTask.BodyJO();
        jo.cid = cid;
        jo.appid = app_id;

        AddCarAppTask task = new AddCarAppTask(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Paging values are forwarded unchanged, and the car id is sent under carId, not cid, with the
     * city and province codes alongside it.
     */
    public void getAllAppList(String cid, int page, int size,
                              String city_code, String province_code,
                              AppServerTaskCallback<GetAllApplicationTask.QueryParams, Void, GetAllApplicationTask.ResJO> httpCallback) {
        GetAllApplicationTask.QueryParams queryParams = new GetAllApplicationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = cid;
        queryParams.page = page;
        queryParams.size = size;
        queryParams.city_code = city_code;
        queryParams.province_code = province_code;

        GetAllApplicationTask task = new GetAllApplicationTask(queryParams, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Mirrors addCarApp, with the same body fields, through DeleteCarAppTask.
     */
    public void deleteCarApp(String cid, String app_id,
                             AppServerTaskCallback<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO> httpCallback) {
        DeleteCarAppTask.QueryParams queryParams = new DeleteCarAppTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        DeleteCarAppTask.BodyJO jo = new DeleteCarAppTask.BodyJO();
        jo.cid = cid;
        jo.appid = app_id;

        DeleteCarAppTask task = new DeleteCarAppTask(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Like getAllAppList but without paging: the car id and region codes go in the query only.
     */
    public void getRecommendAppList(String cid,
                                    String city_code, String province_code,
                                    AppServerTaskCallback<GetRecommendAppTask.QueryParams, Void, GetRecommendAppTask.ResJO> httpCallback) {
        GetRecommendAppTask.QueryParams queryParams = new GetRecommendAppTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = cid;
        queryParams.city_code = city_code;
        queryParams.province_code = province_code;

        GetRecommendAppTask task = new GetRecommendAppTask(queryParams, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The whole app id list goes into one body field, appids, and is assigned as given.
     */
    public void updateAppList(String carId, List<String> appIdList,
                              AppServerTaskCallback<UpdateAppListTask.QueryParams, UpdateAppListTask.BodyJO, AppServerResJO> httpCallback) {
        UpdateAppListTask.QueryParams queryParams = new UpdateAppListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateAppListTask.BodyJO jo = new UpdateAppListTask.BodyJO();
        jo.cid = carId;
        jo.appids = appIdList;

        UpdateAppListTask task = new UpdateAppListTask(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Takes one car id and one app id in the body, the same shape as addCarApp.
     */
    public void updateAppRedDot(String carId, String appId,
                                AppServerTaskCallback<UpdateAppRedDot.QueryParams, UpdateAppRedDot.BodyJO, AppServerResJO> httpCallback) {
        UpdateAppRedDot.QueryParams queryParams = new UpdateAppRedDot.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateAppRedDot.BodyJO jo = new UpdateAppRedDot.BodyJO();
        jo.cid = carId;
        jo.appid = appId;

        UpdateAppRedDot task = new UpdateAppRedDot(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Needs only the app id; no car id is sent.
     */
    public void getAppDetail(String app_id,
                             AppServerTaskCallback<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO> httpCallback) {
        GetAppDetailTask.QueryParams queryParams = new GetAppDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.appid = app_id;

        GetAppDetailTask task = new GetAppDetailTask(queryParams, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The body carries only the app id, and no car ids are passed from the client.
     */
    public void addAppToCars(String app_id,
                             AppServerTaskCallback<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO> httpCallback) {
        AddAppToCarsTask.QueryParams queryParams = new AddAppToCarsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddAppToCarsTask.BodyJO jo = new AddAppToCarsTask.BodyJO();
        jo.appid = app_id;

        AddAppToCarsTask task = new AddAppToCarsTask(queryParams, jo, httpCallback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }
}
