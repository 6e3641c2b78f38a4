/*
 * Describes one POST that searches several kinds of discovery content at once. The session goes in
 * the query, and the keyword, the kinds to search, the filters and the paging go in the body. The
 * answer has one list per kind, and revertData merges them into one SearchAllData for display. The
 * callback receives the ResJO when the request completes.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Searches discovery for a keyword in the asked kinds (types: user, group, activity, subject,
 * public), one page of each. sort, distance and ptype narrow public accounts.
 */
public class SearchDiscoveryTask extends AppServerRequest<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String keyword;
        /**
         * Each entry names one kind to search. A kind left out of this list is expected to come
         * back as a null list in Result, which revertData skips.
         */
        public ArrayList<String> types;
        public String sort;
        public String distance;
        public String ptype;
        /**
         * page and size are ints, so each is 0 unless set.
         */
        public int page;
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<CarlooperInfo> users;
            public ArrayList<GroupInfoEntity> groups;
            public ArrayList<ActivityResJo> activities;
            public ArrayList<TopicResJo> subjects;
            public ArrayList<PublicColumResJo> publics;

            /**
             * The results as SearchAllData; kinds not answered give empty lists.
             */
            public SearchAllData revertData() {
                // Creates a new SearchAllData and appends each list that is not null to the list
                // that matches it. Each null check matters, because addAll(null) throws a
                // NullPointerException. For example, if users has 2 entries and groups is null,
                // carlooperList gains 2 items and groupList is left as SearchAllData created it.
                SearchAllData data = new SearchAllData();
                if (users != null) {
                    // The names differ between the two sides: users fill carlooperList, activities
                    // fill activeList, subjects fill topicList and publics fill mPublicInfoList.
                    data.carlooperList.addAll(users);
                }
                if (groups != null) {
                    data.groupList.addAll(groups);
                }
                if (activities != null) {
                    data.activeList.addAll(activities);
                }
                if (subjects != null) {
                    data.topicList.addAll(subjects);
                }
                if (publics != null) {
                    data.mPublicInfoList.addAll(publics);
                }
                return data;
            }
        }
    }

    /**
     * POST with query and body; the callback's type arguments must match these three nested
     * classes.
     */
    public SearchDiscoveryTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.SEARCH_DISCOVERY, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
