/*
 * Fetches the user's car list and, in process(), stores it; unless a car came from cache, it also
 * replaces the stored car apps and announces the car ids. The car list is always saved first under
 * the query's uid, and a failed save throws and stops the rest. If any result item has is_cache
 * equal to 1, process() returns right after the car save and keeps the car apps already stored.
 * Otherwise it clears all car apps for AppHelper's current user, saves the apps from the response,
 * and posts a sticky CarListUpdateEvent with the cid of each non-null item.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarListUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetMyCarListTask extends
        AppServerRequest<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> implements
        ResponsePostProcessor<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses code 0 with uid and sid as query parameters and no body.
        super(0, CarAppServerUrl.GET_CAR_LIST, queryParams, true, ResJO.class, callback);
    }

    /**
     * Returns false, like the other tasks here that implement ResponsePostProcessor.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws
            Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // myUid is the owner for both saves; the delete below uses AppHelper's user id instead.
        String myUid = request.getQueryParams().userId;

        // This throw happens before any app data is touched, so a failed car save leaves the
        // stored apps as they were.
        if (!appHelper.getCarData().saveMyCarList(myUid, response)) {
            throw new RuntimeException(":保存我的车列表失败");
        }

        // The loop assumes result is non-null. One cached item is enough: with three items where
        // only the second has is_cache 1, the loop returns at the second, and the delete, the app
        // save and the event are all skipped.
        for (ResJO.ResultItem item : response.result) {
            if (item != null && item.isCache()) {
                // 存在缓存数据时保留本地车辆应用
                Log.d("GetMyCarListTask", ":车应用数据为空, 车id:" + item.cid);
                return response;
            }
        }


        // A failed delete is only logged, and the app save below still runs on top of whatever
        // rows remain.
        if (!DbHelperCarAppInfo.deleteAllCarApps(appHelper.getUserId()))// 清空原始车应用数据
            Log.d("GetMyCarListTask", ":清空应用数据失败");
        // Unlike the delete, a failed app save throws, so no CarListUpdateEvent is posted.
        if (!appHelper.getCarData().saveCarAppList(myUid, response)) {
            throw new RuntimeException(":保存我的车应用数据失败");
        }
        // Null items are skipped, so this list can be shorter than result; a null cid on a
        // non-null item is still added.
        ArrayList<String> carIds = new ArrayList<>();
        for (ResJO.ResultItem item : response.result) {
            if (item != null) {
                carIds.add(item.cid);
            }
        }
        // Posted only on the non-cached path, and only after both saves have succeeded.
        EventBusManager.global().postSticky(new CarListUpdateEvent(carIds));

        return response;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String cid;
            public String plate;
            public String engine;
            public String nickname;
            public String path;
            public String vin;
            public String orgid;
            public String sos;
            public String din;
            public String dtype;
            public String gid;
            public String onlined;
            public String bind;
            public String outline;
            public String displacement;
            public String modelname;
            public String typename;
            public String cbrand;
            public long addtime;
            public int byfill;
            public int bxfill;
            public int verify_state;//验证车的状态
            public int is_cache;//0表示此信息不是来自缓存;1表示此信息是来自缓存
            public String overallright;

            public String modelid;
            public String typeid;
            public String vfn;

            public ArrayList<CarAppInfo> apps;

            /**
             * Maps the car fields into one car table row; sos, din and gid become the SOS number,
             * the device code and the car group id. apps, overallright and is_cache are not
             * written.
             */
            public ContentValues toContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carId(cid)
                        .plateNum(plate)
                        .engineNum(engine)
                        .vin(vin)
                        .vfn(vfn)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceCode(din)
                        .serviceOrgId(orgid)
                        .sosTelNum(sos)
                        .carGroupId(gid)
                        .carDeviceType(dtype)
                        .carDeviceOnlineStatus(onlined)
                        .appearanceImageUrl(outline)
                        .carDeviceBindStatus(bind)
                        .displacement(displacement)
                        .typename(typename)
                        .modelname(modelname)
                        .addtime(addtime)
                        .carBrandPath(cbrand)
                        .carVerifyStatus(verify_state)
                        .byFill(byfill)
                        .bxFill(bxfill)
                        .modelId(modelid)
                        .typeId(typeid)
                        .build();
            }

            /**
             * Any value other than exactly 1, such as 0 or 2, counts as not cached.
             */
            public boolean isCache() {
                return is_cache == 1;
            }
        }
    }
}
