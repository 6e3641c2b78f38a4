/*
 * Builds a GET request for the car looks offered on the map, keyed only by user and session. The
 * reply is read into a Result with a colour list, and each Color carries its list of CarShapeBean
 * outlines.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.bean.CarShapeBean;

import java.util.List;

/**
 * The car looks offered for the map: colours, each with its shapes.
 */
public class GetCarShapeTask extends AppServerRequest<GetCarShapeTask.QueryParams, Void, GetCarShapeTask.ResJO> {

    public GetCarShapeTask(QueryParams queryParams, AppServerTaskCallback<GetCarShapeTask.QueryParams, Void, GetCarShapeTask.ResJO> callback) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_SHAPE_LIST, queryParams, true, GetCarShapeTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Sent alongside the colour list; the name stands as the server gives it.
             */
            public String colorhalo;
            public List<Color> colors;

            public static class Color {
                public String color;
                /**
                 * A boolean that Gson leaves false when the key is missing, so no colour is
                 * checked unless the reply says so.
                 */
                public boolean isChecked;
                /**
                 * The shapes available in this colour; null if the colour entry has no outline
                 * key.
                 */
                public List<CarShapeBean> outline;
            }
        }
    }
}
