/*
 * Fetches the car model list from the common data server with a GET, sending key and tid as query
 * parameters. The reply is parsed into ResJO without post-processing. Unlike the other replies
 * here, ResJO holds the list directly as result rather than inside a nested Result object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetCarModelListTask extends AppServerRequest<
        GetCarModelListTask.QueryParams,
        Void,
        GetCarModelListTask.ResJO> {


    public GetCarModelListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_MODEL_LIST,
                queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "key")
        public String key;

        @QueryParam(key = "tid")
        public String tid;
    }

    public static final class ResJO extends AppServerResJO {


        /**
         * Each entry is parsed straight into a CarModelBean.
         */
        public List<CarModelBean> result;
    }
}
