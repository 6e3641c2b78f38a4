/*
 * Registers content for sharing and gets back what is needed to show the share. The caller fills
 * BodyJO with what is shared and how, and the POST goes to the discovery share endpoint. The reply
 * is parsed into ResJO, whose Result holds the page link, picture, title and summary.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 把要分享的内容交给服务器，换回分享页的地址、图片、标题和摘要
 */
public class ShareRequestTask extends AppServerRequest<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /** 被分享对象的 id */
        public String id;
        /** 内容类型和分享类型（酷音专辑均为 3） */
        public int type;
        public int sharetype;
        /** 被分享的内容 */
        public Object data;
    }

    /**
     * Extends AppServerResJO, so result sits beside whatever fields the common reply carries.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String url;
            public String pic;
            public String title;
            public String content;
        }
    }

    /**
     * ResJO.class tells the superclass which type to parse the reply into, and the callback's type
     * parameters match it.
     */
    public ShareRequestTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.SHARE_REQUEST, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
