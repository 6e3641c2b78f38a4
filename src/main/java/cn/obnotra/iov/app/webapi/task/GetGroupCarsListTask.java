package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The cars of a group, with their owners and whether each car is verified.
 */
public class GetGroupCarsListTask extends AppServerRequest<GetGroupCarsListTask.QueryParams, Void, GetGroupCarsListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        /**
         * One car: its name (else its plate), brand, type, owner and 1 in isauth when verified. As
         * a sorter verified cars come first, each part by the pinyin of the shown name.
         */
        public static class Items implements Comparator<Items>, ListSortUtils.Segmentor<Items> {
            public String cid;
            public String cname;
            public String license;
            public String cpic;
            public String cbrandname;
            public String ctype;
            /** Owner's id and nickname. */
            public String uid;
            public String nickname;
            public int isauth;

            public String getShowName() {
                return TextUtils.isEmpty(cname) ? license : cname;
            }

            @Override
            public int compare(Items a, Items b) {
                return PinyinCompareUtils.compare(a.getShowName(), b.getShowName());
            }

            @Override
            public int getSegment(Items item) {
                return item.isauth == 1 ? 0 : 1;
            }
        }
    }

    public GetGroupCarsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_CARS, queryParams, true, ResJO.class, callback);
    }
}
