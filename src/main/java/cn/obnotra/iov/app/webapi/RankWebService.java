/*
 * Builds and sends the app server's ranking and PK requests from one object created by init. Each
 * public method copies the user id and session id from WebService into a new QueryParams. It adds
 * its own arguments either to that query or to a separate BodyJO, wraps both with the caller's
 * callback in a task, and hands the task to the shared VolleyRequestManager. The async flag is
 * passed through unchanged, and the third argument to execute is null in every method here.
 * getInstance throws until init has run.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * Process-wide singleton for the ranking and PK requests.
 */
public final class RankWebService extends WebService {

    /**
     * Only init writes this, and nothing clears it. Code that fetched the instance before a second
     * init keeps its reference to the older object.
     */
    private static RankWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static RankWebService getInstance() {
        if (sInstance == null) {
            // Failing here at once points to the missing init, instead of a NullPointerException
            // showing up later at the caller.
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // Only the application context is kept, so a singleton built from an Activity does not
        // hold on to that screen. A null context throws NullPointerException here.
        sInstance = new RankWebService(context.getApplicationContext());
    }

    private RankWebService(Context context) {
        super(context);
    }

    /** The car's ranking of the current period, all five measures. */
    public void getUserRank(boolean async, String cid,
                            AppServerTaskCallback<GetUserRankingTask.QueryParams, Void, GetUserRankingTask.ResJO> callback) {
        // The credentials and cid all go into QueryParams. No body object is built, which matches
        // the Void body type in the callback.
        GetUserRankingTask.QueryParams queryParams = new GetUserRankingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        VolleyRequestManager.getInstance().execute(async, new GetUserRankingTask(queryParams, callback), null);
    }

    /** One measure ("1" to "5") of the car's ranking, with the friends and the overall board. */
    public void getRankDetail(boolean async, String cid, String type,
                              AppServerTaskCallback<GetRankingDetailTask.QueryParams, Void, GetRankingDetailTask.ResJO> callback) {
        GetRankingDetailTask.QueryParams queryParams = new GetRankingDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        // type is passed through as given. Nothing here checks that it is one of the documented
        // measure codes.
        queryParams.type = type;
        VolleyRequestManager.getInstance().execute(async, new GetRankingDetailTask(queryParams, callback), null);
    }

    /** A share page of the ranking of the period starting at date (seconds); type "0" all measures. */
    public void getRankShareData(boolean async, String cid, long date, String type,
                                 AppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO> callback) {
        UserRankShareTask.QueryParams queryParams = new UserRankShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Unlike the two queries above, cid, date and type go into a BodyJO, while the credentials
        // stay in the query.
        UserRankShareTask.BodyJO body = new UserRankShareTask.BodyJO();
        body.cid = cid;
        body.date = date;
        body.type = type;
        VolleyRequestManager.getInstance().execute(async, new UserRankShareTask(queryParams, body, callback), null);
    }

    /** The PKs of one batch. */
    public void getPKHistoryData(boolean async, String pkbatch,
                                 AppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> callback) {
        GetPKHistoryTask.QueryParams queryParams = new GetPKHistoryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetPKHistoryTask.BodyJO body = new GetPKHistoryTask.BodyJO();
        // pkbatch is the only body field; the user id and session id stay in QueryParams.
        body.pkbatch = pkbatch;
        VolleyRequestManager.getInstance().execute(async, new GetPKHistoryTask(queryParams, body, callback), null);
    }

    /** A share page of one PK result. */
    public void getPKShareData(boolean async, String pkid,
                               AppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> callback) {
        PkResultTask.QueryParams queryParams = new PkResultTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PkResultTask.BodyJO body = new PkResultTask.BodyJO();
        // pkid is copied into the body unchanged, with no null or format check.
        body.pkid = pkid;
        VolleyRequestManager.getInstance().execute(async, new PkResultTask(queryParams, body, callback), null);
    }
}
