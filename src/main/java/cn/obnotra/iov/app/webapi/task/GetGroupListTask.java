/*
 * Fetches the signed-in user's own groups with a GET to GET_MY_GROUP_LIST, sending only uid and
 * sid, and has the reply parsed into ResJO. Each returned Items also implements Comparator and
 * ListSortUtils.Segmentor, so any one Items instance can be handed to ListSortUtils as both the
 * segment rule and the ordering within a segment, without a separate sorter class.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * The groups (circles) the user belongs to.
 */
public class GetGroupListTask extends AppServerRequest<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        /**
         * One group. As a sorter it orders by the pinyin of the name, names starting with a letter
         * before the others.
         */
        public static class Items implements Serializable, Comparator<Items>, ListSortUtils.Segmentor<Items> {
            public String gid;
            public String gname;
            public String gnumber;
            public String gpic;
            public String gtype;

            /**
             * Delegates to PinyinCompareUtils on the two names only; the instance's own fields
             * play no part, so any Items object, even an empty one, can serve as the comparator.
             */
            @Override
            public int compare(Items a, Items b) {
                return PinyinCompareUtils.compare(a.gname, b.gname);
            }

            /**
             * Takes the first-letter spelling of the name and upper-cases it with Locale.ENGLISH,
             * so the result does not shift with the device locale (the Turkish dotted i, for
             * example). It then tests the first character with MyRegExUtils.checkCharacterIndex:
             * segment 0 when that passes, 1 otherwise. An empty spelling lands in 1, because the
             * isEmpty check runs first and keeps substring(0, 1) from throwing.
             */
            @Override
            public int getSegment(Items item) {
                String spell = PingYinUtil.converterToFirstSpell(item.gname).toUpperCase(Locale.ENGLISH);
                return !spell.isEmpty() && MyRegExUtils.checkCharacterIndex(spell.substring(0, 1)) ? 0 : 1;
            }
        }
    }

    public GetGroupListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_MY_GROUP_LIST, queryParams, true, ResJO.class, callback);
    }
}
