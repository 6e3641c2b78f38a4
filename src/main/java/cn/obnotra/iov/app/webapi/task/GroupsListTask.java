/*
 * Fetches one page of a tag's group list with a GET and turns each returned Group into the app's
 * GroupInfoEntity through revertData. The caller drives paging: the cursor the server puts in
 * Result.param is passed back as QueryParams.param on the next call, while refresh marks a restart
 * from the first page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Pages through the public groups carrying a tag. refresh 1 starts from the first page; param is
 * the server's cursor from the previous page.
 */
public class GroupsListTask extends AppServerRequest<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * An int, so a QueryParams left unset sends refresh 0, which is not a restart.
         */
        @QueryParam(key = "refresh")
        public int refresh;
        @QueryParam(key = "tag")
        public String tag;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Group> grouplist;
            /**
             * Cursor to copy into QueryParams.param when asking for the next page.
             */
            public String param;
        }

        public static class Group {
            public String gid;
            public String gname;
            public String gpic;
            public String gdes;
            public int male;
            /**
             * male and fmale are copied into mancount and womancount by revertData.
             */
            public int fmale;
            public List<LabelResJo> glabel;

            /**
             * Builds a new GroupInfoEntity on each call. The glabel list is assigned, not copied,
             * so the entity and this Group share the same list object.
             */
            public GroupInfoEntity revertData() {
                GroupInfoEntity entity = new GroupInfoEntity();
                entity.gid = gid;
                entity.gname = gname;
                entity.gpic = gpic;
                // The description gdes lands in gcontent; apart from the two counts, it is the
                // only field whose name changes on the way.
                entity.gcontent = gdes;
                entity.mancount = male;
                entity.womancount = fmale;
                entity.glabels = glabel;
                return entity;
            }
        }
    }

    public GroupsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // GET form of the super constructor: there is no body, so the body type is Void and no
        // body argument is passed.
        super(Request.Method.GET, GroupAppServerUrl.GROUP_LIST, queryParams, true, ResJO.class, callback);
    }
}
