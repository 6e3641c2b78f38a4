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
 * A car's driving ranking of the current period: for fuel, mileage, duration, speed and comfort
 * its value (-1: no data), its rank among friends and among everyone (0: not ranked) and how the
 * rank moved since the period before (positive: up).
 */
public class GetUserRankingTask extends AppServerRequest<GetUserRankingTask.QueryParams, Void, GetUserRankingTask.ResJO> {

    public GetUserRankingTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_USER_RANK, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public RankingResult result;

        public static class RankingResult implements Serializable {
            /** Start of the ranked period, seconds. */
            public long date;
            /** L/100km. */
            public double fuel;
            public int fuelfriend;
            public int fuelkartor;
            public int fuelfrienddiff;
            public int fuelkartordiff;
            /** km. */
            public double mile;
            public int milefriend;
            public int milekartor;
            public int milefrienddiff;
            public int milekartordiff;
            /** Seconds. */
            public double duration;
            public int durationfriend;
            public int durationkartor;
            public int durationfrienddiff;
            public int durationkartordiff;
            /** km/h. */
            public double kmph;
            public int kmphfriend;
            public int kmphkartor;
            public int kmphfrienddiff;
            public int kmphkartordiff;
            /** Stars, 0 to 5. */
            public double comfort;
            public int comfortfriend;
            public int comfortkartor;
            public int comfortfrienddiff;
            public int comfortkartordiff;
            /** The comfort score, 0 to 100. */
            public Double comfortdrive;
            public ArrayList<Events> events;

            /** event: 1 rapid acceleration, 2 braking, 3 sharp turn; count as shown ("02"). */
            public static class Events implements Serializable {
                public int event;
                public String count;
            }
        }
    }
}
