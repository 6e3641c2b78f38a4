/*
 * Fetches the appearance image URL of each car with a GET and writes it into the local car info
 * store. process walks result.outlines and calls updateCar for every usable item. updateCar builds
 * ContentValues holding only the appearance image URL and saves them for the current user id from
 * AppHelper. A failed save is only logged, so the remaining items are still handled. updateCar is
 * public and static and uses no task state.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetCarAppearanceImageUrlTask extends AppServerRequest<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO>
        implements ResponsePostProcessor<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> {
    public GetCarAppearanceImageUrlTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_APPEARANCE_IMAGE_URL,
                queryParams, true, ResJO.class, callback);
    }

    /**
     * Null items and items whose cid is blank are skipped. For example, outlines of [A, null, B
     * with blank cid] gives exactly one updateCar call, for A.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO responseValue) throws Throwable {
        for (ResJO.CarAppearanceImage item : responseValue.result.outlines) {
            if (item != null) {
                if (MyTextUtils.isNotBlank(item.cid)) {
                    updateCar("GetCarAppearanceImageUrlCallback", item.cid, item.outline);
                }
            }
        }
        return responseValue;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * The user id comes from AppHelper, not from the request's query. TAG is used only for the
     * error log, whose message says the car info update failed and adds the car id and URL.
     */
    public static void updateCar(String TAG, String cid, String appearanceImageUrl) {
        AppHelper appHelper = AppHelper.getInstance();

        // Only the appearance image column is put into the values, so saveCarInfo receives nothing
        // for the other car columns.
        ContentValues carContentValues = new CarInfoTable.ContentValuesBuilder()
                .appearanceImageUrl(appearanceImageUrl)
                .build();

        if (!appHelper.getCarData().saveCarInfo(appHelper.getUserId(), cid, carContentValues)) {
            Log.e(TAG, ":更新车信息失败，carId:"+cid +"，url:" + appearanceImageUrl);
        }
    }

    public static class ResJO extends AppServerResJO {

        public static class Result {
            public ArrayList<CarAppearanceImage> outlines;
        }

        public static class CarAppearanceImage {
            public String cid;
            public String outline;
        }

        public Result result;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * carId is sent under the key cid.
         */
        @QueryParam(key = "cid")
        public String carId;
    }
}
