package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Asks the server what a scanned QR text stands for (DECODE_QRCODE): type 1 a user (uid),
 * 2 a group (gid), 3 a car device (din, dsn); any other type is not one of ours.
 */
public class CheckQRCodeTask extends AppServerRequest<CheckQRCodeTask.QueryParams, Void, CheckQRCodeTask.ResJO> {

    public static final int TYPE_USER = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_DEVICE = 3;

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "qrcode")
        public String qrcode;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int type;
            public String uid;
            public String nickname;
            public String gid;
            public String din;
            public String dsn;
        }
    }

    public CheckQRCodeTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CommonDataServerUrl.DECODE_QRCODE, queryParams, true, ResJO.class, callback);
    }
}
