/*
 * Turns each car-related call into a request task and hands it to a shared request manager. Each
 * method fills the task's query parameters with getUserId and getSessionId, read at the moment of
 * the call, then puts its own arguments in those parameters or in a request body and passes the
 * caller's callback into the task. Methods whose callback has Void as its middle type send
 * everything as query parameters; the others build a body. Several update and detail methods are
 * aliases of one shared method, and updateAndRequestTip chains two requests.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.GasStationInfoCallBack;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.obnotra.iov.app.webapi.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetGesturePassTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicTask;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.GetCarReportDayListTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelByPlateTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DeleteNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.webapi.task.GetParkingDataTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Process-wide singleton for the car requests. Each method adds the current user id and session id.
 */
public final class CarWebService extends WebService {

    /**
     * Set only by init. Each call to init replaces it, so code holding an earlier instance keeps
     * using the old one.
     */
    private static CarWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static CarWebService getInstance() {
        // Throwing here instead of returning null makes a missing init fail at the first call site
        // rather than later inside a request.
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // Keeping the application context means the singleton never holds on to an activity passed
        // in, which would otherwise outlive that screen.
        sInstance = new CarWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way an instance is created.
     */
    private CarWebService(Context context) {
        super(context);
    }

    /**
     * Where each of the user's cars was last seen (WGS84).
     */
    public void getCarsLocation(boolean async,
                                AppServerTaskCallback<CarsLocationTask.QueryParams, Void, CarsLocationTask.ResJO> callback) {
        CarsLocationTask.QueryParams queryParams = new CarsLocationTask.QueryParams();
        // User id and session id are copied now. A request built before a new login therefore
        // carries the session that was current at the call, not a later one.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The callback receives the task's query parameters back, typed as
        // CarsLocationTask.QueryParams, alongside the reply.
        VolleyRequestManager.getInstance().execute(async, new CarsLocationTask(queryParams, callback), null);
    }

    /**
     * The list is stored (GetMyCarListTask.process) before the callback, which may be null, hears
     * of it.
     */
    public void getMyCarList(boolean async,
                             AppServerTaskCallback<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> callback) {
        GetMyCarListTask.QueryParams queryParams = new GetMyCarListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMyCarListTask task = new GetMyCarListTask(queryParams, callback);
        // Only here is the task also given as the third argument. Every other call to
        // VolleyRequestManager in this class passes null there.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * cars: one map per car, as ControlGps builds them. The caller's list is sent as it is.
     */
    public void controlGps(boolean async, ArrayList<Map<String, Integer>> cars,
                           AppServerTaskCallback<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> callback) {
        ControlGpsTask.QueryParams queryParams = new ControlGpsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ControlGpsTask.BodyJO body = new ControlGpsTask.BodyJO();
        // Only the body carries the cars. The query part holds just the user and session, and no
        // copy or check of the list is made.
        body.cars = cars;
        ControlGpsTask task = new ControlGpsTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The car's current point and its trace after start (seconds; 0 for the whole trip).
     */
    public void getCarDynamicData(boolean async, String cid, long start,
                                  AppServerTaskCallback<GetCarDynamicTask.QueryParams, Void, GetCarDynamicTask.ResJO> callback) {
        GetCarDynamicTask.QueryParams queryParams = new GetCarDynamicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // start is sent unchanged. A later start keeps the reply to the part of the trace after
        // that second.
        queryParams.start = start;
        GetCarDynamicTask task = new GetCarDynamicTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Always asynchronous. Asks about every car stored for the user.
     */
    public void getCarImportantMessage(
            AppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> callback) {
        ImportantCarMessageTask.QueryParams queryParams = new ImportantCarMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ImportantCarMessageTask.BodyJO body = new ImportantCarMessageTask.BodyJO();
        body.carids = new ArrayList<>();
        // Ids come from the locally stored car list for the current user, not from the server, so
        // only cars already stored are asked about. Null entries and cars without an id are
        // skipped. An empty list still sends a request, with an empty carids.
        for (CarInfo car : AppHelper.getInstance().getCarData().getMyCarList(getUserId())) {
            if (car != null && car.carId != null) {
                body.carids.add(car.carId);
            }
        }
        ImportantCarMessageTask task = new ImportantCarMessageTask(queryParams, body, callback);
        // The flag is fixed at true; there is no async parameter to override it.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Always asynchronous. lng/lat are Baidu coordinates, range in meters.
     */
    public void getGasStationInformation(double lng, double lat, int range, GasStationInfoCallBack callback) {
        GetGasStationTask.QueryParams queryParams = new GetGasStationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lng = lng;
        queryParams.lat = lat;
        // range goes out as given, with no clamping. For example, 5000 asks for stations within
        // five kilometres of the point.
        queryParams.range = range;
        // The callback is a GasStationInfoCallBack, not the generic AppServerTaskCallback most
        // methods take, so its own interface decides how results are reported.
        GetGasStationTask task = new GetGasStationTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * type is the kind of rescue (1005: call from the rescue screen); lng/lat: the phone's last
     * location.
     */
    public void AskForRescue(boolean async, String cid, int type, double lng, double lat,
                             AppServerTaskCallback<AskRescueTask.QueryParams, Void, AppServerResJO> callback) {
        AskRescueTask.QueryParams queryParams = new AskRescueTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.type = type;
        // This method takes lng before lat, as getGasStationInformation does. getVicinityParking
        // and getParkingData take lat first, so swapped arguments would silently swap the
        // coordinates.
        queryParams.lng = lng;
        queryParams.lat = lat;
        AskRescueTask task = new AskRescueTask(queryParams, callback);
        // The rescue reply comes back as a plain AppServerResJO, with no type of its own.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * One page (size rows) of the car's tracks around time (seconds): queryType 1 older, 2 newer.
     */
    public void getCarTrackList(boolean async, String cid, long time, int page, int size, int queryType,
                                AppServerTaskCallback<GetTrackListTask.QueryParams, Void, GetTrackListTask.ResJO> callback) {
        GetTrackListTask.QueryParams queryParams = new GetTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.time = time;
        queryParams.page = page;
        queryParams.size = size;
        // All five arguments are copied into query parameters without checks. A size of 0, or a
        // queryType other than 1 or 2, reaches the server unchanged.
        queryParams.queryType = queryType;
        GetTrackListTask task = new GetTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * param: the cursor of the previous page, empty for the first.
     */
    public void getMergeTrackList(boolean async, String cid, String param,
                                  AppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> callback) {
        GetMergeTrackListTask.QueryParams queryParams = new GetMergeTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // param is sent as given, so whatever cursor the caller passes decides which page comes
        // back.
        queryParams.param = param;
        GetMergeTrackListTask task = new GetMergeTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Builds the same query as getMergeTrackList, cursor included, but as a
     * GetCollectTrackListTask; only the task class and its reply type differ.
     */
    public void getCollectTrackList(boolean async, String cid, String param,
                                    AppServerTaskCallback<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> callback) {
        GetCollectTrackListTask.QueryParams queryParams = new GetCollectTrackListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.param = param;
        GetCollectTrackListTask task = new GetCollectTrackListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * address: JSON of a car.track.data.Address; start/end in seconds, null for no bound.
     */
    public void getSearchResultList(boolean async, String cid, String address, Long start, Long end, String param,
                                    AppServerTaskCallback<GetSearchTrackResultTask.QueryParams, Void, GetSearchTrackResultTask.ResJO> callback) {
        GetSearchTrackResultTask.QueryParams queryParams = new GetSearchTrackResultTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.address = address;
        // start and end are boxed Longs, unlike the long times elsewhere in this class. That is
        // what lets a side be null, and they are never unboxed here.
        queryParams.start = start;
        queryParams.end = end;
        queryParams.param = param;
        GetSearchTrackResultTask task = new GetSearchTrackResultTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * type: the list the track is deleted from (0 all, 1 merged, 2 collected).
     */
    public void deleteTrack(boolean async, String traceId, String cid, int type,
                            AppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> callback) {
        DeleteTrackTask.QueryParams queryParams = new DeleteTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteTrackTask.BodyJO body = new DeleteTrackTask.BodyJO();
        // traceid, cid and type travel in the body, not the query, which is why the callback's
        // middle type is DeleteTrackTask.BodyJO.
        body.traceid = traceId;
        body.cid = cid;
        body.type = type;
        DeleteTrackTask task = new DeleteTrackTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Renames track traceId. type is sent as in deleteTrack, but no car id is part of this
     * request.
     */
    public void editTrackName(boolean async, String traceId, String name, int type,
                              AppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> callback) {
        EditTrackNameTask.QueryParams queryParams = new EditTrackNameTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        EditTrackNameTask.BodyJO body = new EditTrackNameTask.BodyJO();
        body.traceid = traceId;
        body.name = name;
        body.type = type;
        EditTrackNameTask task = new EditTrackNameTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The car's points from start to end (seconds), WGS84.
     */
    public void getCarTrackPoints(boolean async, String cid, long start, long end,
                                  AppServerTaskCallback<GetTrackPointsTask.QueryParams, Void, GetTrackPointsTask.ResJO> callback) {
        GetTrackPointsTask.QueryParams queryParams = new GetTrackPointsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = start;
        // start and end are copied without checking their order. An end before start still sends a
        // request.
        queryParams.end = end;
        GetTrackPointsTask task = new GetTrackPointsTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Takes the same car and time window as getCarTrackPoints, so a track's actions can be asked
     * for with the bounds used for its points.
     */
    public void getTrackDriveActions(boolean async, String cid, long start, long end,
                                     AppServerTaskCallback<GetTrackDriveActionTask.QueryParams, Void, GetTrackDriveActionTask.ResJO> callback) {
        GetTrackDriveActionTask.QueryParams queryParams = new GetTrackDriveActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = start;
        queryParams.end = end;
        GetTrackDriveActionTask task = new GetTrackDriveActionTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void mergeTrack(boolean async, String cid, ArrayList<MergeTrackData> tracks,
                           AppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> callback) {
        MergeTrackTask.QueryParams queryParams = new MergeTrackTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        MergeTrackTask.BodyJO body = new MergeTrackTask.BodyJO();
        body.cid = cid;
        // The tracks list goes in the body as given. The callback's third type is
        // MergeTrackTask.ResJO rather than AppServerResJO, so this reply has its own type.
        body.tracks = tracks;
        MergeTrackTask task = new MergeTrackTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Carries only the user and session; nothing car-specific is sent.
     */
    public void queryGesturePassword(boolean async,
                                     AppServerTaskCallback<QueryGesturePassTask.QueryParams, Void, QueryGesturePassTask.ResJO> callback) {
        QueryGesturePassTask.QueryParams queryParams = new QueryGesturePassTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QueryGesturePassTask task = new QueryGesturePassTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * password: md5 hex of the drawn dot sequence.
     */
    public void setGesturePassword(boolean async, String password,
                                   AppServerTaskCallback<SetGesturePassTask.QueryParams, SetGesturePassTask.BodyJO, AppServerResJO> callback) {
        SetGesturePassTask.QueryParams queryParams = new SetGesturePassTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetGesturePassTask.BodyJO body = new SetGesturePassTask.BodyJO();
        // The password string is placed in the body unchanged, so it must already be in the form
        // the server stores.
        body.password = password;
        SetGesturePassTask task = new SetGesturePassTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Builds the same body as setGesturePassword but through VerifyGesturePassTask. Its reply has
     * its own ResJO instead of AppServerResJO.
     */
    public void verifyGesturePassword(boolean async, String password,
                                      AppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> callback) {
        VerifyGesturePassTask.QueryParams queryParams = new VerifyGesturePassTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VerifyGesturePassTask.BodyJO body = new VerifyGesturePassTask.BodyJO();
        body.password = password;
        VerifyGesturePassTask task = new VerifyGesturePassTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    // ----------------------- my cars (add, edit, devices, violations, licence, reminders) -----------------------

    /** The car detail; the other three names are the same request, used by the screens that edit one part. */
    public void getUserCarDetail(boolean async, String cid,
                                 AppServerTaskCallback<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> callback) {
        GetUserCarDetailTask.QueryParams queryParams = new GetUserCarDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Only the car id is added to the common query fields.
        queryParams.cid = cid;
        GetUserCarDetailTask task = new GetUserCarDetailTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * This and the next two methods forward unchanged to getUserCarDetail with the same callback
     * type. Any change there reaches these callers too.
     */
    public void getUserInsuranceAndAnnualExamination(boolean async, String cid,
                                                     AppServerTaskCallback<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> callback) {
        getUserCarDetail(async, cid, callback);
    }

    public void getUserMileageInfo(boolean async, String cid,
                                   AppServerTaskCallback<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> callback) {
        getUserCarDetail(async, cid, callback);
    }

    public void getUserCarBreakruleInfo(boolean async, String cid,
                                        AppServerTaskCallback<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> callback) {
        getUserCarDetail(async, cid, callback);
    }

    /** Sends the fields of car that are set (its cid names the car). */
    public void updateCar(boolean async, CarEntity car,
                          AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        // Converts car to the request body by writing it to JSON and reading the JSON back as
        // UpdateCarNewTask.ReqBodyJO, so fields carry over only where the JSON names match. The
        // request then goes through UpdateAnnual, which adds the user and session.
        UpdateAnnual(async, MyJsonUtils.jsonToBean(MyJsonUtils.beanToJson(car), UpdateCarNewTask.ReqBodyJO.class), callback);
    }

    /**
     * UpdateInsurance and the four methods after it all forward to updateCar. Each sends the whole
     * entity through the same conversion, so which one is called makes no difference to the
     * request.
     */
    public void UpdateInsurance(boolean async, CarEntity car,
                                AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        updateCar(async, car, callback);
    }

    public void UpdateCarMaintainInfo(boolean async, CarEntity car,
                                      AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        updateCar(async, car, callback);
    }

    public void UpdateBreakRule(boolean async, CarEntity car,
                                AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        updateCar(async, car, callback);
    }

    public void UpdateCarMileage(boolean async, CarEntity car,
                                 AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        updateCar(async, car, callback);
    }

    public void UpdateInsuranAndAnnualExamination(boolean async, CarEntity car,
                                                  AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        updateCar(async, car, callback);
    }

    /**
     * Every updateCar path ends here. The body is used as passed, so a caller that already holds a
     * ReqBodyJO can skip the JSON conversion.
     */
    public void UpdateAnnual(boolean async, UpdateCarNewTask.ReqBodyJO body,
                             AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> callback) {
        UpdateCarNewTask.QueryParams queryParams = new UpdateCarNewTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateCarNewTask task = new UpdateCarNewTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void addCar(boolean async, CarEntity car,
                       AppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> callback) {
        AddCarTask.QueryParams queryParams = new AddCarTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Uses the same JSON round trip as updateCar, but into AddCarTask.BodyJO. The fields sent
        // when adding therefore follow that class rather than the update body.
        AddCarTask.BodyJO body = MyJsonUtils.jsonToBean(MyJsonUtils.beanToJson(car), AddCarTask.BodyJO.class);
        AddCarTask task = new AddCarTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void deleteCar(boolean async, String cid,
                          AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> callback) {
        DeleteCarTask.QueryParams queryParams = new DeleteCarTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteCarTask.BodyJO body = new DeleteCarTask.BodyJO();
        // Only the car id is sent; nothing is asked of the user here before the request goes out.
        body.cid = cid;
        DeleteCarTask task = new DeleteCarTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void bindDevice(boolean async, String cid, String din, String dsn, int isAuth,
                           AppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> callback) {
        DeviceBindTask.QueryParams queryParams = new DeviceBindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeviceBindTask.BodyJO body = new DeviceBindTask.BodyJO();
        body.cid = cid;
        body.din = din;
        body.dsn = dsn;
        // isAuth is an int copied into body.isauth as given. din and dsn are not checked, so empty
        // strings are sent as empty.
        body.isauth = isAuth;
        DeviceBindTask task = new DeviceBindTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void unBindDevice(boolean async, String cid, String mobile, String code,
                             AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> callback) {
        DeviceUnBindTask.QueryParams queryParams = new DeviceUnBindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Unlike bindDevice, unbinding carries a mobile number and a code instead of device
        // numbers. Only cid names the car concerned.
        DeviceUnBindTask.BodyJO body = new DeviceUnBindTask.BodyJO();
        body.cid = cid;
        body.mobile = mobile;
        body.code = code;
        DeviceUnBindTask task = new DeviceUnBindTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void queryCarBelongOrganization(boolean async, String din,
                                           AppServerTaskCallback<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO, QueryBelongTask.QueryBelongResJo> callback) {
        QueryBelongTask.QueryParams queryParams = new QueryBelongTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        QueryBelongTask.BodyJO body = new QueryBelongTask.BodyJO();
        // din travels in the body even though the call only queries, so the callback's middle type
        // is QueryBelongTask.BodyJO rather than Void.
        body.din = din;
        QueryBelongTask task = new QueryBelongTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void queryCarIdAndCarModelIsSuit(boolean async, String modelId,
                                            AppServerTaskCallback<QueryIsSuitTask.QueryParams, Void, QueryIsSuitTask.ResJo> callback) {
        QueryIsSuitTask.QueryParams queryParams = new QueryIsSuitTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Only modelId is added to the query; no car id is part of it.
        queryParams.modelId = modelId;
        QueryIsSuitTask task = new QueryIsSuitTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCarBrandList(boolean async,
                                AppServerTaskCallback<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> callback) {
        GetCarBrandListTask.QueryParams queryParams = new GetCarBrandListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Needs nothing beyond the common user and session fields.
        GetCarBrandListTask task = new GetCarBrandListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCarSeriesList(boolean async, String brandId,
                                 AppServerTaskCallback<GetCarSeriesListTask.QueryParams, Void, GetCarSeriesListTask.ResJO> callback) {
        GetCarSeriesListTask.QueryParams queryParams = new GetCarSeriesListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.brandId = brandId;
        GetCarSeriesListTask task = new GetCarSeriesListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** The model years of a series (tid); key is the user's filter text, may be null. */
    public void getCarModelList(boolean async, String tid, String key,
                                AppServerTaskCallback<GetCarModelListTask.QueryParams, Void, GetCarModelListTask.ResJO> callback) {
        // One of three requests here without user id or session id. Only tid and key are set. The
        // other two, getCitiesList and getCitiesBreakRuleList, send no parameters at all.
        GetCarModelListTask.QueryParams queryParams = new GetCarModelListTask.QueryParams();
        queryParams.tid = tid;
        queryParams.key = key;
        GetCarModelListTask task = new GetCarModelListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void GetCarTypeFind(boolean async, String name,
                               AppServerTaskCallback<GetCarTypeFindTask.QueryParams, Void, GetCarTypeFindTask.ResJo> callback) {
        GetCarTypeFindTask.QueryParams queryParams = new GetCarTypeFindTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // name is sent as typed, with no trimming or case change.
        queryParams.name = name;
        GetCarTypeFindTask task = new GetCarTypeFindTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCarModelByPlate(boolean async, String plate,
                                   AppServerTaskCallback<GetCarModelByPlateTask.QueryParams, Void, GetCarModelByPlateTask.ResJO> callback) {
        GetCarModelByPlateTask.QueryParams queryParams = new GetCarModelByPlateTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The plate goes out as given; no case or spacing change is made here.
        queryParams.plate = plate;
        GetCarModelByPlateTask task = new GetCarModelByPlateTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getShapeData(boolean async,
                             AppServerTaskCallback<GetCarShapeTask.QueryParams, Void, GetCarShapeTask.ResJO> callback) {
        GetCarShapeTask.QueryParams queryParams = new GetCarShapeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetCarShapeTask task = new GetCarShapeTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCitiesList(boolean async, AppServerTaskCallback<Void, Void, GetCarCitiesTask.ResJO> callback) {
        // The task is built from the callback alone, so nothing about the user or session is sent.
        GetCarCitiesTask task = new GetCarCitiesTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCitiesBreakRuleList(boolean async, AppServerTaskCallback<Void, Void, QueryCarBreakRuleCitiesTask.ResJO> callback) {
        // Same shape as getCitiesList: no query parameters, only the callback.
        QueryCarBreakRuleCitiesTask task = new QueryCarBreakRuleCitiesTask(callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getBreakRuleList(boolean async, String cid, int page,
                                 AppServerTaskCallback<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> callback) {
        QueryCarBreakRuleTask.QueryParams queryParams = new QueryCarBreakRuleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // page is passed straight through; this code does not fix whether pages count from 0 or 1.
        queryParams.page = page;
        QueryCarBreakRuleTask task = new QueryCarBreakRuleTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getInsurance(boolean async,
                             AppServerTaskCallback<GetInsuranceCompanyTask.QueryParams, Void, GetInsuranceCompanyTask.ResJO> callback) {
        GetInsuranceCompanyTask.QueryParams queryParams = new GetInsuranceCompanyTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetInsuranceCompanyTask task = new GetInsuranceCompanyTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getCarLicensePicVerifyState(boolean async, String cid,
                                            AppServerTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, Void, GetCarLicensePicVerifyStateTask.ResJO> callback) {
        GetCarLicensePicVerifyStateTask.QueryParams queryParams = new GetCarLicensePicVerifyStateTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        GetCarLicensePicVerifyStateTask task = new GetCarLicensePicVerifyStateTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** url: where uploadFile put the licence photo. */
    public void uploadCarLicense(boolean async, String cid, String url,
                                 AppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> callback) {
        UploadCarLicenseTask.QueryParams queryParams = new UploadCarLicenseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UploadCarLicenseTask.BodyJO body = new UploadCarLicenseTask.BodyJO();
        body.cid = cid;
        // Only the url string is sent, not the photo itself.
        body.url = url;
        UploadCarLicenseTask task = new UploadCarLicenseTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** original and copy: the uploaded URLs of the licence's two photos. */
    public void uploadDrivingLicense(boolean async, String cid, String original, String copy,
                                     AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> callback) {
        uploadDrivingLicenseTask.QueryParams queryParams = new uploadDrivingLicenseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        uploadDrivingLicenseTask.BodyJO body = new uploadDrivingLicenseTask.BodyJO();
        body.cid = cid;
        body.original = original;
        // Like uploadCarLicense, only URLs are sent, here two in one request with the car id.
        body.copy = copy;
        uploadDrivingLicenseTask task = new uploadDrivingLicenseTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getMyCarCircleList(boolean async, String cid,
                                   AppServerTaskCallback<GetCarCircleListTask.QueryParams, Void, GetCarCircleListTask.ResJO> callback) {
        GetCarCircleListTask.QueryParams queryParams = new GetCarCircleListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        GetCarCircleListTask task = new GetCarCircleListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void exitAllGroups(boolean async, String cid,
                              AppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO> callback) {
        ExitAllGroupsTask.QueryParams queryParams = new ExitAllGroupsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ExitAllGroupsTask.BodyJO body = new ExitAllGroupsTask.BodyJO();
        // One request covers every group of the car; no group id is sent.
        body.cid = cid;
        ExitAllGroupsTask task = new ExitAllGroupsTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void setTotalRight(boolean async, String cid, int totalright,
                              AppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> callback) {
        SetTotalRightTask.QueryParams queryParams = new SetTotalRightTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetTotalRightTask.BodyJO body = new SetTotalRightTask.BodyJO();
        body.cid = cid;
        // totalright is copied into the body as an int without range checks.
        body.totalright = totalright;
        SetTotalRightTask task = new SetTotalRightTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getOtherCarDetail(boolean async, String cid, String gid,
                                  AppServerTaskCallback<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> callback) {
        GetOtherCarDetailTask.QueryParams queryParams = new GetOtherCarDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // Unlike getUserCarDetail, a group id gid is sent alongside the car id. getOtherCarStatus
        // takes the same pair.
        queryParams.gid = gid;
        GetOtherCarDetailTask task = new GetOtherCarDetailTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getOtherCarStatus(boolean async, String cid, String gid,
                                  AppServerTaskCallback<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> callback) {
        GetOtherCarStatusTask.QueryParams queryParams = new GetOtherCarStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.gid = gid;
        GetOtherCarStatusTask task = new GetOtherCarStatusTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Always asynchronous. */
    public void clearCarImportMessage(String cid,
                                      AppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO> callback) {
        ImportCarMessageClearTask.QueryParams queryParams = new ImportCarMessageClearTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ImportCarMessageClearTask.BodyJO body = new ImportCarMessageClearTask.BodyJO();
        body.cid = cid;
        ImportCarMessageClearTask task = new ImportCarMessageClearTask(queryParams, body, callback);
        // Fixed to true, like getCarImportantMessage. Only one car id is sent here, while that
        // method sends every stored one.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    public void getMedalWallShare(boolean async, String cid,
                                  AppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> callback) {
        MedalWallShareTask.QueryParams queryParams = new MedalWallShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        MedalWallShareTask.BodyJO body = new MedalWallShareTask.BodyJO();
        // cid goes in a body, so the callback's middle type is MedalWallShareTask.BodyJO rather
        // than Void.
        body.cid = cid;
        MedalWallShareTask task = new MedalWallShareTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * updateAndRequestTip uses this as its second step; called alone, it only reads the tip.
     */
    public void getCarReportTipData(boolean async, String cid,
                                    AppServerTaskCallback<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> callback) {
        CarNewReportTipTask.QueryParams queryParams = new CarNewReportTipTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        CarNewReportTipTask task = new CarNewReportTipTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Saves reminder data, then, when isRefreshReport, reads the car's new report tip. The
     * callback hears once: the tip (null when not asked for), a refusal, or an error.
     */
    public void updateAndRequestTip(final boolean async, final boolean isRefreshReport,
                                    final UpdateDayReportNotifyTask.BodyJO body, final UpdateCarInfoCallBack callback) {
        UpdateDayReportNotifyTask.QueryParams queryParams = new UpdateDayReportNotifyTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The inner callback turns the two requests into the single UpdateCarInfoCallBack.
        // acceptResp is forwarded at both steps, so the caller decides for both replies whether
        // they are taken.
        UpdateDayReportNotifyTask task = new UpdateDayReportNotifyTask(queryParams, body,
                new MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return callback.acceptResp();
                    }

                    @Override
                    public void onSuccess(UpdateDayReportNotifyTask.QueryParams q, UpdateDayReportNotifyTask.BodyJO b,
                                          final UpdateDayReportNotifyTask.ResJO updated) {
                        // In this branch the save's reply is not passed on. updated is used only
                        // if the later tip request fails.
                        if (!isRefreshReport) {
                            callback.onSuccess(null);
                            return;
                        }
                        // The second request starts only after the save succeeded. It uses the
                        // same async flag and the car id taken from the saved body, so body.cid
                        // must be set whenever isRefreshReport is true.
                        getCarReportTipData(async, body.cid, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                            @Override
                            public boolean acceptResp() {
                                return callback.acceptResp();
                            }

                            @Override
                            public void onSuccess(CarNewReportTipTask.QueryParams q, Void v, CarNewReportTipTask.ResJO tip) {
                                // Only the result field of the tip reply reaches the caller.
                                callback.onSuccess(tip.result);
                            }

                            @Override
                            public void onFailure(CarNewReportTipTask.QueryParams q, Void v, CarNewReportTipTask.ResJO tip) {
                                // A refused tip read is not reported as a failure. The caller
                                // hears editSuccessButTipFailure with the save's reply, because
                                // the data was already saved.
                                callback.editSuccessButTipFailure(updated);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // An error in the tip request is handled like a refusal, and the
                                // throwable is dropped.
                                callback.editSuccessButTipFailure(updated);
                            }
                        });
                    }

                    @Override
                    public void onFailure(UpdateDayReportNotifyTask.QueryParams q, UpdateDayReportNotifyTask.BodyJO b,
                                          UpdateDayReportNotifyTask.ResJO resJO) {
                        // A refused save ends the chain before any tip request, and the raw reply
                        // goes to the caller.
                        callback.onFailure(resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable is not passed on; the caller only learns that an error
                        // happened.
                        callback.onError();
                    }
                });
        // The chained inner callback, not the caller's, is what this request reports to.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Hands the lead of the group's team to the member mid. */
    public void transferTeam(boolean async, String gid, String mid,
                             AppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> callback) {
        TransferGroupTask.QueryParams queryParams = new TransferGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TransferGroupTask.BodyJO body = new TransferGroupTask.BodyJO();
        body.gid = gid;
        body.mid = mid;
        // gid and mid go in the body, and no check of the current user's role is made here.
        VolleyRequestManager.getInstance().execute(async, new TransferGroupTask(queryParams, body, callback), null);
    }

    /** Hides the cars in body until their end times. */
    public void carInvisibility(boolean async, CarInvisibilityTask.BodyJO body,
                                AppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> callback) {
        CarInvisibilityTask.QueryParams queryParams = new CarInvisibilityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The body is built by the caller and sent as given; only the query part is added here.
        VolleyRequestManager.getInstance().execute(async, new CarInvisibilityTask(queryParams, body, callback), null);
    }

    public void getCarMsgConfig(boolean async, String carId, String groupId,
                                AppServerTaskCallback<GetCarMessageConfigTask.QueryParams, Void, GetCarMessageConfigTask.ResJO> callback) {
        GetCarMessageConfigTask.QueryParams queryParams = new GetCarMessageConfigTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.carId = carId;
        queryParams.groupId = groupId;
        // carId and groupId are query fields here, while setCarMsgConfig puts the same pair into
        // body.cid and body.gid. The field names differ between the two tasks.
        VolleyRequestManager.getInstance().execute(async, new GetCarMessageConfigTask(queryParams, callback), null);
    }

    public void setCarMsgConfig(boolean async, String carId, String groupId, ArrayList<SetCarMessageConfigTask.BodyJO.Set> sets,
                                AppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO> callback) {
        SetCarMessageConfigTask.QueryParams queryParams = new SetCarMessageConfigTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetCarMessageConfigTask.BodyJO body = new SetCarMessageConfigTask.BodyJO();
        body.cid = carId;
        body.gid = groupId;
        // sets is the caller's list, placed in body.set without a copy or any check.
        body.set = sets;
        VolleyRequestManager.getInstance().execute(async, new SetCarMessageConfigTask(queryParams, body, callback), null);
    }

    /** Last position and state of my car. */
    public void getUserCarStatus(boolean async, String cid,
                                 AppServerTaskCallback<GetUserCarHomeStatusTask.QueryParams, Void, GetUserCarHomeStatusTask.ResJO> callback) {
        GetUserCarHomeStatusTask.QueryParams queryParams = new GetUserCarHomeStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // Takes the same cid as getUserCarDetail but uses GetUserCarHomeStatusTask, which has a
        // reply type of its own.
        VolleyRequestManager.getInstance().execute(async, new GetUserCarHomeStatusTask(queryParams, callback), null);
    }

    /** Always asynchronous. A detection of the car from what the server holds of it now. */
    public void getCarDetection(String cid,
                                AppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> callback) {
        GetCarConditionTask.QueryParams queryParams = new GetCarConditionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // The only request here that goes through getAppServerTaskManager().executeGetTask instead
        // of VolleyRequestManager. It receives the task class and the query parameters rather than
        // a built task, and the callback is an AppServerGetTaskCallback.
        getAppServerTaskManager().executeGetTask(true, GetCarConditionTask.class, queryParams, callback);
    }

    /** Always asynchronous. The car's live OBD data items. */
    public void getCarConditionDetailsObd(String cid,
                                          AppServerTaskCallback<GetCarConditionDetailsObdTask.QueryParams, Void, GetCarConditionDetailsObdTask.ResJO> callback) {
        GetCarConditionDetailsObdTask.QueryParams queryParams = new GetCarConditionDetailsObdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // Like getCarDetection, the flag is fixed at true.
        VolleyRequestManager.getInstance().execute(true, new GetCarConditionDetailsObdTask(queryParams, callback), null);
    }

    /** The journey begun at tracestart, its points after pointstart (seconds). */
    public void getCarJourneyByStarttime(boolean async, String cid, long tracestart, long pointstart, int isArithmetic,
                                         AppServerTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, Void, GetCarJourneyByStarttimeTask.ResJO> callback) {
        GetCarJourneyByStarttimeTask.QueryParams queryParams = new GetCarJourneyByStarttimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.tracestart = tracestart;
        queryParams.pointstart = pointstart;
        // isArithmetic is an int sent unchanged, as in getCarJourneyByEndtime. For example,
        // tracestart 1000 with pointstart 1600 asks for that journey's points after second 1600.
        queryParams.isArithmetic = isArithmetic;
        VolleyRequestManager.getInstance().execute(async, new GetCarJourneyByStarttimeTask(queryParams, callback), null);
    }

    /** The journey that led up to endtime (seconds). */
    public void getCarJourneyByEndtime(boolean async, String cid, long endtime, int isArithmetic,
                                       AppServerTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, Void, GetCarJourneyByEndtimeTask.ResJO> callback) {
        GetCarJourneyByEndtimeTask.QueryParams queryParams = new GetCarJourneyByEndtimeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.endtime = endtime;
        queryParams.isArithmetic = isArithmetic;
        // Names the journey by its end time instead of its start, and sends no point offset.
        VolleyRequestManager.getInstance().execute(async, new GetCarJourneyByEndtimeTask(queryParams, callback), null);
    }

    /** The car's doors, trunk, lights and arming at time (seconds; 0: now). */
    public void getCarSecurity(boolean async, String cid, long time,
                               AppServerTaskCallback<GetCarSecurityTask.QueryParams, Void, GetCarSecurityTask.ResJO> callback) {
        GetCarSecurityTask.QueryParams queryParams = new GetCarSecurityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // time is copied without checks, so 0 and any other value go out the same way.
        queryParams.time = time;
        VolleyRequestManager.getInstance().execute(async, new GetCarSecurityTask(queryParams, callback), null);
    }

    // ----------------------- navigation addresses and parking -----------------------

    /** Home, company, common and recommended navigation addresses of car cid. */
    public void getNaviAddrList(boolean async, String cid,
                                AppServerTaskCallback<GetNaviAddrListTask.QueryParams, Void, GetNaviAddrListTask.ResJO> callback) {
        GetNaviAddrListTask.QueryParams queryParams = new GetNaviAddrListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // Only the car id is added to the common query fields.
        VolleyRequestManager.getInstance().execute(async, new GetNaviAddrListTask(queryParams, callback), null);
    }

    /** Saves info as home (setType 0), company (1) or a common address (2) of car cid. */
    public void addNaviAddr(boolean async, String cid, int setType, int recommend, NaviAddrInfo info,
                            AppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> callback) {
        AddNaviAddrTask.QueryParams queryParams = new AddNaviAddrTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddNaviAddrTask.BodyJO body = new AddNaviAddrTask.BodyJO();
        body.cid = cid;
        body.settype = setType;
        body.recommend = recommend;
        // Copies the fields of info into the body one by one, so info must not be null. info.type
        // goes to body.type and setType to body.settype, two separate fields.
        body.address = info.address;
        body.sub_address = info.sub_address;
        body.lat = info.lat;
        body.lng = info.lng;
        body.cityName = info.cityName;
        body.cityCode = info.cityCode;
        body.type = info.type;
        VolleyRequestManager.getInstance().execute(async, new AddNaviAddrTask(queryParams, body, callback), null);
    }

    /** Deletes home (type 0), company (1) or common address id (2) of car cid. */
    public void deleteNaviAddr(boolean async, String cid, long id, int type,
                               AppServerTaskCallback<DeleteNaviAddrTask.QueryParams, DeleteNaviAddrTask.BodyJO, AppServerResJO> callback) {
        DeleteNaviAddrTask.QueryParams queryParams = new DeleteNaviAddrTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteNaviAddrTask.BodyJO body = new DeleteNaviAddrTask.BodyJO();
        body.cid = cid;
        body.id = id;
        body.type = type;
        // cid, id and type all go in the body.
        VolleyRequestManager.getInstance().execute(async, new DeleteNaviAddrTask(queryParams, body, callback), null);
    }

    /** The business areas with parking data around lat/lng (Baidu). */
    public void getVicinityParking(boolean async, double lat, double lng,
                                   AppServerTaskCallback<GetVicinityListTask.QueryParams, Void, GetVicinityListTask.ResJO> callback) {
        // This method takes lat before lng, the reverse of AskForRescue and
        // getGasStationInformation, so check the order when passing a point.
        GetVicinityListTask.QueryParams queryParams = new GetVicinityListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        VolleyRequestManager.getInstance().execute(async, new GetVicinityListTask(queryParams, callback), null);
    }

    /**
     * Parking lots from url (UserAppServerUrl's parking URLs): regid names a business area, parks
     * the lots to refresh (comma separated); either may be null. Distances are from lat/lng.
     */
    public void getParkingData(String url, String regid, String parks, double lat, double lng,
                               AppServerTaskCallback<GetParkingDataTask.QueryParams, Void, GetParkingDataTask.ResJO> callback) {
        GetParkingDataTask.QueryParams queryParams = new GetParkingDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.regid = regid;
        queryParams.parks = parks;
        // Always asynchronous. The url is given to the task itself; no other task built here takes
        // an address. regid and parks are sent as they are, null included.
        VolleyRequestManager.getInstance().execute(true, new GetParkingDataTask(url, queryParams, callback), null);
    }

    /** A share page of the car's drive report: type 1 day, 2 month, 3 year, starting at start (seconds). */
    public void getCarReportShare(boolean async, String cid, long start, int type,
                                  AppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> callback) {
        CarReportShareTask.QueryParams queryParams = new CarReportShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CarReportShareTask.BodyJO body = new CarReportShareTask.BodyJO();
        body.cid = cid;
        body.start = start;
        // type and start go in the body unchecked, so a type outside 1 to 3 still reaches the
        // server.
        body.type = type;
        VolleyRequestManager.getInstance().execute(async, new CarReportShareTask(queryParams, body, callback), null);
    }

    /** The car's driven days between start and end (seconds). */
    public void getCarReportDays(boolean async, String cid, long start, long end,
                                 AppServerTaskCallback<GetCarReportDayListTask.QueryParams, Void, GetCarReportDayListTask.ResJO> callback) {
        GetCarReportDayListTask.QueryParams queryParams = new GetCarReportDayListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.start = start;
        queryParams.end = end;
        // start and end are query fields, and nothing checks that start comes before end.
        VolleyRequestManager.getInstance().execute(async, new GetCarReportDayListTask(queryParams, callback), null);
    }
}
