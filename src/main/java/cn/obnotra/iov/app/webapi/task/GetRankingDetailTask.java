package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One measure of a car's ranking (type "1" fuel to "5" comfort): the car's place on the friends
 * board and on the board of everyone, with each board's top list. value1 is the measure (-1: no
 * data); for comfort value2 is the mileage it was scored over.
 */
public class GetRankingDetailTask extends AppServerRequest<GetRankingDetailTask.QueryParams, Void, GetRankingDetailTask.ResJO> {

    public GetRankingDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_RANK_DETAIL, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public RankingDetailResult result;

        public static class RankingDetailResult implements Serializable {
            /** Start of the ranked period, seconds. */
            public long date;
            public Friend friend;
            public Peldeno peldeno;

            public static class Friend implements Serializable {
                /** The car owner's uid. */
                public String uid;
                public int rank;
                public int rankdiff;
                /** The owner's avatar. */
                public String path;
                public FriendValue values;
                public ArrayList<FriendRank> top;

                public static class FriendValue implements Serializable {
                    public double value1;
                    public double value2;
                }

                public static class FriendRank implements Serializable {
                    public int rank;
                    public String uid;
                    public String cid;
                    public String name;
                    public String path;
                    public FriendValue values;
                }
            }

            public static class Peldeno implements Serializable {
                public String uid;
                public int rank;
                public int rankdiff;
                public String path;
                public PeldenoValue values;
                public ArrayList<KatorRank> top;

                public static class PeldenoValue implements Serializable {
                    public double value1;
                    public double value2;
                }

                /** A place on the board of everyone, as a place on the friends board. */
                public static class KatorRank extends Friend.FriendRank {
                }
            }
        }
    }
}
