/*
 * Builds and sends app-server requests for chat and circle features: removing a circle member,
 * setting a circle's message reminder, sharing a car trip track, sending and fetching messages,
 * acknowledging received messages and reporting the unread count. Each method copies the current
 * user id and session id from the base class into query parameters and fills a request body. It
 * then dispatches the request in one of two ways: a built task handed to VolleyRequestManager, or
 * a task class handed to the base class's task manager. Only the second way returns an
 * HttpTaskHandle. init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.obnotra.iov.app.webapi.task.UpdateUnreadMessageCountTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public final class ChatWebService extends WebService {

    /**
     * Set only by init. getInstance throws a RuntimeException while it is still null, and a second
     * call to init replaces the instance.
     */
    private static ChatWebService sInstance;

    /**
     * Removes one member per call. The request body carries a members list, so the single mid and
     * mtype pair is wrapped in a one-element list. Nothing is returned, so the outcome reaches the
     * caller only through the callback.
     */
    public void delCircleMember(boolean async, String gId, String mId, int mType, AppServerTaskCallback<DelCircleMemberTask.QueryParams,
            DelCircleMemberTask.ReqBodyJO, AppServerResJO> callback) {
        DelCircleMemberTask.QueryParams params = new DelCircleMemberTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        DelCircleMemberTask.ReqBodyJO body = new DelCircleMemberTask.ReqBodyJO();
        body.gid = gId;
        ArrayList<DelCircleMemberTask.ReqBodyJO.Item> iterms = new ArrayList<>();
        DelCircleMemberTask.ReqBodyJO.Item item = new DelCircleMemberTask.ReqBodyJO.Item();
        item.mid = mId;
        item.mtype = mType;
        iterms.add(item);
        body.members = iterms;
        DelCircleMemberTask task = new DelCircleMemberTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public static ChatWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps the application context rather than the one given, so the long-lived singleton does
     * not hold an Activity or other shorter-lived context.
     */
    public static void init(Context context) {
        sInstance = new ChatWebService(context.getApplicationContext());
    }

    /**
     * remind is sent as given, with no range check here.
     */
    public void setCircleMsgRemind(boolean async, String gId, int remind,
            AppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> callback) {
        SetCircleMsgRemindTask.QueryParams params = new SetCircleMsgRemindTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SetCircleMsgRemindTask.ReqBodyJO body = new SetCircleMsgRemindTask.ReqBodyJO();
        body.gid = gId;
        body.remind = remind;
        SetCircleMsgRemindTask task = new SetCircleMsgRemindTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Parameter names differ from body field names: mileage goes to mile, topSpeed to speed,
     * averageSpeed to mspeed, and stime and etime to start and end. duration stays a float while
     * the other figures are doubles.
     */
    public void shareCarTrack( boolean async, String cid, long stime, long etime, String saddress, String eaddress,
            double mileage, double fuel, double topSpeed, double averageSpeed, float duration,
            AppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> callback) {
        ShareTrackTask.QueryParams params = new ShareTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ShareTrackTask.ReqBodyJO body = new ShareTrackTask.ReqBodyJO();
        body.cid = cid;
        body.start = stime;
        body.end = etime;
        body.saddress = saddress;
        body.eaddress = eaddress;
        body.mile = mileage;
        body.fuel = fuel;
        body.duration = duration;
        body.speed = topSpeed;
        body.mspeed = averageSpeed;
        ShareTrackTask task = new ShareTrackTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * mtype, gtype and type arrive as strings and are parsed with Integer.valueOf. "2" becomes 2,
     * but a null or non-numeric value such as "1a" throws NumberFormatException here, before any
     * request is made.
     */
    public HttpTaskHandle sendMessage(boolean isAsync, String mid, String mtype, String gid, String gtype, String type,
                                      String message, SendMessageTaskCallback callback) {
        SendMessageTask.QueryParams queryParams = new SendMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SendMessageTask.BodyJO bodyJO = new SendMessageTask.BodyJO();
        bodyJO.mid = mid;
        bodyJO.mtype = Integer.valueOf(mtype);
        bodyJO.gid = gid;
        bodyJO.gtype = Integer.valueOf(gtype);
        bodyJO.type = Integer.valueOf(type);
        bodyJO.message = message;

        // Passes the task class to the task manager instead of a built task, which is how this
        // method gets an HttpTaskHandle to return.
        return getAppServerTaskManager().executePostTask(isAsync, SendMessageTask.class,
                queryParams, bodyJO, callback);
    }

    public HttpTaskHandle receiveMessage(boolean isAsync, AppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> callback) {
        ReceiveMessageTask.QueryParams queryParams = new ReceiveMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The size is fixed at 100 on every call, and callers have no way to ask for another
        // value.
        queryParams.size = 100;
        return getAppServerTaskManager().executeGetTask(isAsync, ReceiveMessageTask.class, queryParams, callback);
    }

    /**
     * idList goes into the body as given, with no empty check, so an empty list still produces a
     * request.
     */
    public void confirmMessageReceived(boolean async, ArrayList<String> idList,
            MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> callback) {
        ConfirmMessageReceivedTask.QueryParams queryParams = new ConfirmMessageReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ConfirmMessageReceivedTask.BodyJO body = new ConfirmMessageReceivedTask.BodyJO();
        body.msglist = idList;
        ConfirmMessageReceivedTask task = new ConfirmMessageReceivedTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Returns a handle, like sendMessage, because it also goes through the task manager. count is
     * sent as given, with no range check.
     */
    public HttpTaskHandle updateUnreadMessageCount(boolean async, int count,
            MyAppServerTaskCallback<UpdateUnreadMessageCountTask.QueryParams, UpdateUnreadMessageCountTask.BodyJO, AppServerResJO> callback) {
        UpdateUnreadMessageCountTask.QueryParams queryParams = new UpdateUnreadMessageCountTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateUnreadMessageCountTask.BodyJO body = new UpdateUnreadMessageCountTask.BodyJO();
        body.count = count;
        return getAppServerTaskManager().executePostTask(async, UpdateUnreadMessageCountTask.class, queryParams, body, callback);
    }

    /**
     * Private, so instances come only from init.
     */
    private ChatWebService(Context context) {
        super(context);
    }

}
