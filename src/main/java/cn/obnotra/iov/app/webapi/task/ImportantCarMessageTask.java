package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the latest important message of each of the user's cars.
 */
public class ImportantCarMessageTask extends AppServerRequest<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The cars asked about (the user's own cars).
         */
        public ArrayList<String> carids;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Result> result;
    }

    /**
     * One car's latest important message; isread is 2 while unread, 1 once read.
     */
    public static class Result {
        public String carid;
        public String type;
        public String text;
        public int isread;
        public long time;
    }

    public ImportantCarMessageTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.IMPORTANT_CAR_MESSAGE, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
