package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The OBD table of a car condition check as it was stored with a snapshot or an authorization:
 * the ignition state then and the items unrelated and related to the ignition.
 */
public class GetCarConditionDetailTask {

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result implements Serializable {
            public int acc;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> accitems;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> nonaccitems;
        }
    }
}
