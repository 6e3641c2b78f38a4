/*
 * Uploads the phone's contacts in one of two modes named by the type constants: a full upload in
 * add, or a delta of added and deleted entries. The caller fills BodyJO to match the chosen mode.
 * The constructor sends it as a POST to the contact-sync endpoint, and the reply is a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Uploads my phone contacts (CONTACT_SYNCHRONIZATION): type "1" the whole address book in add,
 * replacing what the server had; "2" only the numbers added and deleted since the last upload.
 */
public class SynchronizeContactTask extends AppServerRequest<SynchronizeContactTask.QueryParams, SynchronizeContactTask.BodyJO, AppServerResJO> {

    /**
     * Values for BodyJO.type, kept as constants so the two mode codes live in one place.
     */
    public static final String TYPE_ALL = "1";
    public static final String TYPE_CHANGES = "2";

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Should be TYPE_ALL or TYPE_CHANGES; nothing here checks that.
         */
        public String type;
        public List<ServerContactData> add;
        /**
         * Used with TYPE_CHANGES for entries removed since the last upload; under TYPE_ALL the
         * class comment relies on add alone.
         */
        public List<ServerContactData> del;
    }

    public SynchronizeContactTask(QueryParams queryParams, BodyJO bodyJO,
                                  AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.CONTACT_SYNCHRONIZATION, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
