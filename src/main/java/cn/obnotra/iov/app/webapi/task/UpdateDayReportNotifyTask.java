/*
 * Sends changes to a car's daily-report reminders in one POST. BodyJO holds the car, opt, and the
 * reminder fields, all of them Strings. The reply is ResJO, which adds nothing to AppServerResJO
 * but gives this task's callback a reply type of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Updates the data of a daily-report reminder (insurance, inspection, maintenance, mileage): opt (CarConstants) tells a done reminder from edited data. Dates are epoch seconds in text.
 */
public class UpdateDayReportNotifyTask extends AppServerRequest<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO> {

    /**
     * Passes ResJO.class so the superclass parses the reply into this task's own type.
     */
    public UpdateDayReportNotifyTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO> callback) {
        super(Method.POST, CarAppServerUrl.UPDATE_DAY_REPORT_NOTIFY, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The car whose reminders change.
         */
        public String cid;
        /**
         * Kind of update as named on the class; its values come from CarConstants.
         */
        public int opt;
        public String insurance;
        public String bxcity;
        public String bxcitycode;
        public String bxexpiretime;
        public String bxthistime;
        public String bxlasttime;
        public String register;
        public String nsexpiretime;
        public String nsthistime;
        /**
         * Every value is a String, so numbers such as the mileage go out as text, for example
         * "12000" rather than 12000.
         */
        public String mile;
        public String mmile;
        public String mlast;
        public String lastmiletime;
        public String repairtime;
        public String repairmile;
        public String repairdec;
    }

    /**
     * An empty subclass, declared so the callback type can name this task's reply on its own.
     */
    public static class ResJO extends AppServerResJO {
    }
}
