/*
 * Describes one GET that fetches pending popup cards. The user's session and a size go in the
 * query, and there is no body. The answer wraps a list of popups in one result object, and each
 * Popup turns itself into a local PopupMsg. The callback receives the ResJO once the request
 * finishes.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Downloads the popup (card) messages not yet delivered to the user; receipt is confirmed with
 * ConfirmPopupMsgReceivedTask.
 */
public class ReceivePopupTask extends AppServerRequest<ReceivePopupTask.QueryParams, Void, ReceivePopupTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Here result is a single object that holds the list, unlike ReceiveMessageTask, where
         * result is the list itself.
         */
        public ResultItem result;

        public static class ResultItem {
            public ArrayList<Popup> popups;

            /**
             * One popup; body is the card's JSON text, time in seconds.
             */
            public static class Popup {
                public String id;
                public String type;
                public String body;
                public long time;

                /**
                 * Copies id, type and body unchanged and time as its decimal text, so 1600000000
                 * gives "1600000000", and returns a new PopupMsg on each call.
                 */
                public PopupMsg createPopupMsg() {
                    PopupMsg msg = new PopupMsg();
                    msg.msgId = id;
                    msg.msgType = type;
                    msg.msgBody = body;
                    msg.time = String.valueOf(time);
                    return msg;
                }
            }
        }
    }

    /**
     * A GET with no body, so the body type is Void.
     */
    public ReceivePopupTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ChatAppServerUrl.RECEIVE_POPUP, queryParams, true, ResJO.class, callback);
    }
}
