package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Saves a navigation address of a car: settype 0 home, 1 company (both replace the old one),
 * 2 a common address; recommend 1 when it was a recommended place; type is the coordinate type
 * of lat/lng (1 GPS, 2 Baidu).
 */
public class AddNaviAddrTask extends AppServerRequest<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public int settype;
        public int recommend;
        public String address;
        public String sub_address;
        public double lat;
        public double lng;
        public String cityName;
        public String cityCode;
        public int type;
    }

    public AddNaviAddrTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.ADD_NAVI_ADDR, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
