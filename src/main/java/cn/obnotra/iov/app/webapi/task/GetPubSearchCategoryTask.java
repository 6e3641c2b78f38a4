/*
 * Fetches the service list of one public account for a user and stores it locally. The caller
 * fills in session, user, merchant id and type as query parameters, and the GET request is sent
 * with them. After the response is parsed, process serializes the returned service list to JSON.
 * It then writes that JSON into the public info row for the request's user and merchant. If that
 * update reports failure, process throws instead of returning the response.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 获取公众号服务数据集合接口
 */
public class GetPubSearchCategoryTask extends AppServerRequest<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO>
        implements ResponsePostProcessor<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> {

    /**
     * Each field is sent as a query parameter under the key named in its annotation, for example
     * sessionId as "sid".
     */
    public static class QueryParams {

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "merchantid")
        public String merchantId;

        @QueryParam(key = "type")
        public String type;

    }

    public static class ResJO extends AppServerResJO {

        public static class Result {
            /**
             * Identifies which public account's stored row receives the service data.
             */
            public String merchantid;//公众号

            public ArrayList<PublicServiceInfo> service;//服务

            /**
             * The builder is given only the service data, so the values hold just that column and
             * leave the row's other columns as they are on update.
             */
            public ContentValues toContentValues() {
                PublicInfoTable.ContentValuesBuilder builder = new PublicInfoTable.ContentValuesBuilder();
                return builder.serviceData(getServiceData()).build();
            }

            /**
             * Returns an empty string, not null, when the list is null or empty or when
             * serialization throws; otherwise the list as JSON. For example, an empty list gives
             * "" and the exception handler is never reached.
             */
            public String getServiceData() {
                String serviceStr = "";
                try {
                    if (service != null && service.size() > 0) {
                        serviceStr = MyJsonUtils.beanToJson(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return serviceStr;
            }
        }

        public Result result;
    }

    public GetPubSearchCategoryTask(GetPubSearchCategoryTask.QueryParams queryParams, AppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_SEARCH_CATEGORY, queryParams, true, GetPubSearchCategoryTask.ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper app = AppHelper.getInstance();

        // The user id comes from this request's own query parameters, not from the logged-in
        // session, so the row updated matches what was asked for.
        boolean result = app.getPublicData().updatePublicInfo(request.getQueryParams().userId, response.result.merchantid, response.result.toContentValues());
        if (!result) {
            // A failed update turns an otherwise good response into an error.
            throw new RuntimeException(":更新公众号信息--服务数据失败");
        }

        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
