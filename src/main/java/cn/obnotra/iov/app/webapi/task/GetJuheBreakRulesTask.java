/*
 * Sends a violation query to the crawler with loopj's AsyncHttpClient rather than the Volley-based
 * AppServerRequest used by the other tasks, and turns each outcome into a call on a
 * JsonGetTaskCallback. execute flattens a BreakRulesQueryBean, plus the city search type given to
 * the constructor, into GET query parameters. It then picks a shared client and returns the
 * request handle wrapped in an AsyncHttpClientTaskHandle. The two clients are static, lazily
 * created and shared by every instance: one asynchronous, and one SyncHttpClient that runs the
 * request on the calling thread.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Map;

/**
 * Queries the traffic violations of any plate through the violation crawler (juhe format:
 * resultcode "200" with result.lists, or a reason). Which of the plate's numbers a city needs is
 * decided by the caller; cityID is the city's search type.
 */
public class GetJuheBreakRulesTask {

    private static final String TAG = "GetJuheBreakRulesTask";
    /**
     * Created on first use by client() and shared by every instance, whatever city each one
     * queries.
     */
    private static AsyncHttpClient sAsyncClient;
    /**
     * Declared as AsyncHttpClient but holds a SyncHttpClient, its subclass, which performs the
     * request on the calling thread.
     */
    private static AsyncHttpClient sSyncClient;

    /**
     * Sent as searchtype on every query from this instance; fixed at construction, so one instance
     * serves one city.
     */
    private final String mCityID;

    public GetJuheBreakRulesTask(String cityID) {
        mCityID = cityID;
    }

    /**
     * The string fields carry the crawler's own key names, except userId, which execute sends as
     * uid.
     */
    public static class BreakRulesQueryBean {
        public String userId;
        public String city;
        public String hphm;
        public String classno;
        public String engineno;
        public String registno;
        public String verify;
        public boolean isNeedClassNo;
        public boolean isNeedEngineNo;
        public boolean isNeedRegistNo;
        public boolean isNeedVerifyNo;
    }

    /**
     * Not derived from AppServerResJO; onSuccess below passes it on without looking at resultcode,
     * so the caller must judge success from resultcode itself.
     */
    public static class ResJO {
        public String resultcode;
        public String reason;
        public Result result;

        public static class Result {
            public String city;
            public String hphm;
            public BreakRulesItemData[] lists;
        }
    }

    /**
     * One violation; date is "yyyy-MM-dd HH:mm:ss", handled "1" when dealt with, else "0".
     */
    public static class BreakRulesItemData {
        public String date;
        public String area;
        public String act;
        public String code;
        public String fen;
        public String money;
        public String handled;
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot each create a client; each
     * flag value keeps its own instance for the life of the process.
     */
    private static synchronized AsyncHttpClient client(boolean async) {
        if (async) {
            if (sAsyncClient == null) {
                sAsyncClient = new AsyncHttpClient();
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient();
        }
        return sSyncClient;
    }

    /**
     * async picks the client; with false, the SyncHttpClient runs the request before get returns,
     * on the thread that called execute.
     */
    public HttpTaskHandle execute(boolean async, final BreakRulesQueryBean queryBean,
                                  final JsonGetTaskCallback<BreakRulesQueryBean, Void, ResJO> callback) {
        // Besides the bean's fields, the query carries the constructor's city id as searchtype;
        // the bean's userId goes out as uid.
        Map<String, String> query = QueryParamBuilder.create()
                .put("uid", queryBean.userId)
                .put("searchtype", mCityID)
                .put("city", queryBean.city)
                .put("hphm", queryBean.hphm)
                .put("classno", queryBean.classno)
                .put("engineno", queryBean.engineno)
                .put("registno", queryBean.registno)
                .put("verify", queryBean.verify)
                .build();
        // Logs the URL and the whole query map at debug level under TAG.
        Log.d(TAG, "GET " + AppCrawlerUrl.QUERY_BREAK_RULES + " " + query);
        // The JsonResponseHandler is given ResJO.class to parse the body into, and the anonymous
        // callback maps its three outcomes onto the caller's callback.
        return new AsyncHttpClientTaskHandle(client(async).get(AppCrawlerUrl.QUERY_BREAK_RULES, new RequestParams(query),
                new JsonResponseHandler<>(true, ResJO.class, new JsonResponseHandler.Callback<ResJO>() {
                    @Override
                    public void onSuccess(ResJO resJO) {
                        // Each outcome is forwarded only while callback.acceptResp() returns true
                        // at that moment, which lets a callback that no longer wants the answer
                        // drop it.
                        if (callback.acceptResp()) {
                            // The body argument is null because this is a GET with no body,
                            // matching the Void type parameter.
                            callback.onSuccess(queryBean, null, resJO);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback.acceptResp()) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (callback.acceptResp()) {
                            callback.onCancelled();
                        }
                    }
                }, TAG)));
    }
}
