/*
 * Sends the public account requests through one shared instance, which init creates and
 * getInstance returns. These cover follow state, account details, service menus, recommendations,
 * data authorisation and chat lists. Each request method stamps a new QueryParams with the user id
 * and session id from the WebService base. It adds its own arguments to the query, or to a BodyJO
 * for the follow and notification changes, then wraps them with the caller's callback in a task
 * and hands the task to VolleyRequestManager. The caller's async flag is passed through everywhere
 * except getPublicListFollowed, which always runs asynchronously.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategoryTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * Process-wide singleton for the public account requests.
 */
public final class PublicWebService extends WebService {

    /**
     * Null until init runs, and getInstance turns that null into an exception.
     */
    private static PublicWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static PublicWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        sInstance = new PublicWebService(context.getApplicationContext());
    }

    private PublicWebService(Context context) {
        // The base WebService receives the application context from init, never the context the
        // caller passed in.
        super(context);
    }

    /** The merchant public account selling service category for car cid. */
    public void getPublicBelong(boolean async, String cid, int category,
                                AppServerTaskCallback<PublicBelongTask.QueryParams, Void, PublicBelongTask.ResJO> callback) {
        PublicBelongTask.QueryParams queryParams = new PublicBelongTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // cid and category go only into the query, so this request has no body, and the task goes
        // to execute with null as the third argument.
        queryParams.cid = cid;
        queryParams.category = category;
        PublicBelongTask task = new PublicBelongTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Follows (type "1") or unfollows ("0") merchantId's public account, from source. */
    public void attentionPublic(boolean async, String merchantId, String source, String type,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        // Delegates with isAuth 0, so a follow or unfollow through this overload never sets the
        // authorisation flag.
        attentionPublic(async, merchantId, source, type, 0, callback);
    }

    /** isAuth 1 also authorises the merchant's service. */
    public void attentionPublic(boolean async, String merchantId, String source, String type, int isAuth,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> callback) {
        AttentionPublicTask.QueryParams queryParams = new AttentionPublicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AttentionPublicTask.BodyJO body = new AttentionPublicTask.BodyJO();
        // Unlike the query-only reads, the follow request carries its data in a BodyJO.
        // merchantId, source and type are copied unchecked, so type must already be "1" or "0" as
        // the caller writes it.
        body.merchantid = merchantId;
        body.source = source;
        body.type = type;
        // isauth is kept as an int, and values other than 0 and 1 are not rejected here.
        body.isauth = isAuth;
        AttentionPublicTask task = new AttentionPublicTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** The followed public accounts (stored locally by the task); always asynchronous. */
    public void getPublicListFollowed(AppServerTaskCallback<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> callback) {
        GetPublicListFollowedTask.QueryParams queryParams = new GetPublicListFollowedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetPublicListFollowedTask task = new GetPublicListFollowedTask(queryParams, callback);
        // async is fixed to true, and the task itself goes in as the third argument where most
        // methods pass null, so the same object fills both positions.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /** The services (menu) of merchantId's public account; stored locally by the task. */
    public void getPublicServiceType(boolean async, String merchantId, String type,
                                     AppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> callback) {
        GetPubSearchCategoryTask.QueryParams queryParams = new GetPubSearchCategoryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantId = merchantId;
        queryParams.type = type;
        GetPubSearchCategoryTask task = new GetPubSearchCategoryTask(queryParams, callback);
        // Follows the same pattern as getPublicListFollowed and passes task twice, but here the
        // caller's async flag is honoured.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Requests the account details through GetPublicInfoTask, with merchantId as the only argument
     * besides the user and session ids.
     */
    public void getPublicDetail(boolean async, String merchantId,
                                AppServerTaskCallback<GetPublicInfoTask.QueryParams, Void, GetPublicInfoTask.ResJO> callback) {
        GetPublicInfoTask.QueryParams queryParams = new GetPublicInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantId = merchantId;
        VolleyRequestManager.getInstance().execute(async, new GetPublicInfoTask(queryParams, callback), null);
    }

    /** notification 1 turns the account's chat notifications on, 0 off. */
    public void modifyPublicChatNotification(boolean async, String merchantId, int notification,
                                             AppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams, ModifyPublicChatNotificationTask.BodyJO, AppServerResJO> callback) {
        ModifyPublicChatNotificationTask.QueryParams queryParams = new ModifyPublicChatNotificationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ModifyPublicChatNotificationTask.BodyJO body = new ModifyPublicChatNotificationTask.BodyJO();
        body.merchantid = merchantId;
        // The int is not limited to 0 or 1 here, and the body holds it as given.
        body.notification = notification;
        VolleyRequestManager.getInstance().execute(async, new ModifyPublicChatNotificationTask(queryParams, body, callback), null);
    }

    /**
     * Sends the caller's position as lat and lng doubles in the query without a range check, so a
     * position of 0.0, 0.0 goes out like any other.
     */
    public void getPublicRecommendList(boolean async, double lat, double lng,
                                       AppServerTaskCallback<GetPublicRecommendListTask.QueryParams, Void, GetPublicRecommendListTask.ResJO> callback) {
        GetPublicRecommendListTask.QueryParams queryParams = new GetPublicRecommendListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        VolleyRequestManager.getInstance().execute(async, new GetPublicRecommendListTask(queryParams, callback), null);
    }

    /** The data service serviceId of merchantId asks for, with car carId's values. */
    public void getPublicEmpower(boolean async, String merchantId, String serviceId, String carId,
                                 AppServerTaskCallback<GetPublicEmpowerTask.QueryParams, Void, GetPublicEmpowerTask.ResJO> callback) {
        GetPublicEmpowerTask.QueryParams queryParams = new GetPublicEmpowerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantId = merchantId;
        queryParams.serviceId = serviceId;
        // carId goes into the query field cid, the same field name that getPublicBelong fills from
        // its own cid argument.
        queryParams.cid = carId;
        VolleyRequestManager.getInstance().execute(async, new GetPublicEmpowerTask(queryParams, callback), null);
    }

    /** The users' chats with the public accounts publicIds (comma separated) that I run. */
    public void getPublicMessageList(boolean async, String publicIds,
                                     AppServerTaskCallback<GetPublicMessageListTask.QueryParams, Void, GetPublicMessageListTask.ResJO> callback) {
        GetPublicMessageListTask.QueryParams queryParams = new GetPublicMessageListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // publicIds stays one comma-separated string, so "a,b" is a single query value, and an
        // empty string passes through without a check.
        queryParams.publicIds = publicIds;
        VolleyRequestManager.getInstance().execute(async, new GetPublicMessageListTask(queryParams, callback), null);
    }
}
