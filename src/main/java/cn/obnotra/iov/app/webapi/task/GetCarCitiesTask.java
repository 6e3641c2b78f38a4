package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * Provinces and their cities where violations can be queried, with the numbers each city needs.
 */
public class GetCarCitiesTask extends AppServerRequest<Void, Void, GetCarCitiesTask.ResJO> {

    public GetCarCitiesTask( AppServerTaskCallback<Void, Void, GetCarCitiesTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_CITIES, false, GetCarCitiesTask.ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Province> provinces;
        }

        public static class Province {
            public String name;
            public String acronym;
            public List<City> cities;
        }

        /** vin, ein, rin: "1" when the frame, engine or register number is needed. */
        public static class City {
            public String city;
            public String citycode;
            public String vin;
            public String ein;
            public String rin;
        }
    }
}
