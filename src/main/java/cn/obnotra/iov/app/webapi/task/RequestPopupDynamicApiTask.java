package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

import java.util.Map;

/**
 * Calls the URL that a popup message's button names, with that button's parameters as query.
 */
public class RequestPopupDynamicApiTask extends AppServerRequest<Map<String, String>, Void, AppServerResJO> {

    public RequestPopupDynamicApiTask(String url, Map<String, String> queryParams,
                                      AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        super(Request.Method.GET, url, queryParams, true, AppServerResJO.class, callback);
    }
}
