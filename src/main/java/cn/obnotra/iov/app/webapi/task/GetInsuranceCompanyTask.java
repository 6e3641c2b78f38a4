/*
 * Lists insurance companies with a GET to CarAppServerUrl.GET_INSURANCE_COMPANY, sending uid and
 * sid, and parses the reply into ResJO. The constructor writes Method.GET with no import of
 * Request, so Method resolves as a member type inherited through the class hierarchy.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The insurance companies to choose from.
 */
public class GetInsuranceCompanyTask extends AppServerRequest<GetInsuranceCompanyTask.QueryParams, Void, GetInsuranceCompanyTask.ResJO> {

    public GetInsuranceCompanyTask(QueryParams queryParams, AppServerTaskCallback<GetInsuranceCompanyTask.QueryParams, Void, GetInsuranceCompanyTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_INSURANCE_COMPANY, queryParams, true, GetInsuranceCompanyTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * A bare list of entries, each carrying only a name, so the name string is all a caller
         * gets.
         */
        public ArrayList<Result> result;

        public static class Result {
            public String name;
        }
    }
}
