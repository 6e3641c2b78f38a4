/*
 * Describes the car condition check request and the shape of its result. The task gives its URL,
 * asks for a checksum, and builds query params from the user and session token, a timestamp and
 * the car id. ResJO.result holds one CommonItem per checked area plus a total score and OBD common
 * data. Each CommonItem keeps notices and deals whose data is an untyped HashMap. The many nested
 * classes are typed views of such data: each one's static parse turns its input into a bean
 * through parseMsgBody, which gives null when parsing fails.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCarConditionTask extends AppServerTask<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> {


    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETECTION;
    }

    /**
     * sessionId and userId go in through putTokenData rather than as plain keys, and putTimestamp
     * adds the current time. Only cid is put under an explicit name; the other key names are
     * chosen by QueryParamBuilder.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    // Returns null when the JSON cannot be parsed
    private static <T> T parseMsgBody(String msgBody, Class<T> type) {
        // Every parse method in this file goes through here. The exception is printed and
        // swallowed, so callers get null for bad input and must check for it before reading
        // fields.
        T bean = null;
        try {
            bean = MyJsonUtils.jsonToBean(msgBody, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * These fields carry no QueryParam annotations, because processQueryParams maps them by hand.
     */
    public static class QueryParams {
        public String sessionId;
        public String userId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Each CommonItem field matches one check area, named in its inline comment. A field stays
         * null when it does not appear in the parsed reply. totalscore is a plain int score, and
         * commondata holds the OBD readings.
         */
        public static class Result implements Serializable {
            public CommonItem oil;//油量
            public CommonItem maint;//保养
            public CommonItem coolant;//防冻液
            public CommonItem battery;//电池
            public CommonItem fault;//故障
            public CommonItem violation;//违章
            public CommonItem inspection;//检车
            public CommonItem license;//驾照
            public CommonItem insurance;//保险

            public CommonItem security;//安防互动
            public CommonItem safedriving;//安全驾驶
            public CommonItem caredriving;

            public int totalscore;
            public CommonData commondata;
        }
    }

    /**
     * notices and deals are lists of Item, and normal is a raw HashMap. An Item's data is a raw
     * HashMap whose shape differs between the typed views below. For example,
     * NowAndLimitData.parse(item.data) turns a map with now and limit entries into an object with
     * those two string fields.
     */
    public static class CommonItem implements Serializable {
        public ArrayList<Item> notices;
        public ArrayList<Item> deals;
        public HashMap normal;

        public static class Item implements Serializable {
            public String type;
            public String des;
            public String url;
            public HashMap data;
        }
    }

    // commondata
    public static class CommonData implements Serializable {
        public OBDData obd;

        public static class OBDData implements Serializable {
            /**
             * Unlike most parse methods here, it takes a JSON string rather than a map; it gives
             * null for malformed JSON.
             */
            public static OBDData parse(String msgBody) {
                return parseMsgBody(msgBody, OBDData.class);
            }

            /**
             * A single OBD reading. abnormal flags it, while value, range and unit are kept as
             * strings, so numeric comparisons need parsing first.
             */
            public static class Item implements Serializable {
                public boolean abnormal;
                public String name;
                public String value;
                public String type;
                public String range;
                public String unit;
            }

            /**
             * accitems and nonaccitems are two separate lists of readings next to the int acc
             * value.
             */
            public int acc;
            public ArrayList<Item> accitems;
            public ArrayList<Item> nonaccitems;
        }
    }

    public static class CarNormal implements Serializable {
        /**
         * Takes a JSON string, like OBDData.parse, and gives null when parsing fails.
         */
        public static CarNormal parse(String msgBody) {
            return parseMsgBody(msgBody, CarNormal.class);
        }

        public static class Item implements Serializable {
            public String label;
            public String content;
        }

        public ArrayList<Item> items;
    }

    public static class LicenseNormal implements Serializable {
        public static LicenseNormal parse(String msgBody) {
            return parseMsgBody(msgBody, LicenseNormal.class);
        }

        public String url;
        public String now;
        public String limit;
    }

    public static class DealAndNoticeFault implements Serializable {
        /**
         * The Map-taking parse methods first serialize the map with beanToJson and then parse that
         * JSON into the target class. This round trip is how an untyped Item.data map becomes a
         * typed object.
         */
        public static DealAndNoticeFault parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), DealAndNoticeFault.class);
        }

        public String advice;
        public String effect;
        public String cause;
    }

    public static class NoticeObd implements Serializable {
        public static NoticeObd parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeObd.class);
        }

        public static class Item implements Serializable {
            public String name;
            public String value;
            public String type;
            public String range;
            public String unit;
        }

        public ArrayList<Item> abnormals;
    }

    public static class NowAndLimitData implements Serializable {
        public static NowAndLimitData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NowAndLimitData.class);
        }

        public String now;
        public String limit;
    }

    public static class LicenseAndInspectionData implements Serializable {
        public static LicenseAndInspectionData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), LicenseAndInspectionData.class);
        }


        public static class Item implements Serializable {
            public String act;
            public String area;
            /**
             * date is a long while fen and money are strings, so they are read as text, not
             * numbers.
             */
            public long date;
            public String fen; //      记分
            public String money; //     罚款金额

        }

        public ArrayList<Item> untreateds;
        public String des;
    }

    public static class IllegalFireTowCrashOpenDoorData implements Serializable {
        public static IllegalFireTowCrashOpenDoorData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), IllegalFireTowCrashOpenDoorData.class);
        }

        public double lng;
        public double lat;
        public long time;
    }

    public static class NoticeIllegalFireTowData implements Serializable {
        public static NoticeIllegalFireTowData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeIllegalFireTowData.class);
        }

        public static class Item implements Serializable {
            public double lng;

            public double lat;
            public long time;
            public double distance;
            public long duration;
        }

        public ArrayList<Item> events;
    }

    public static class NoticeCrashIllegalOpenDoorData implements Serializable {
        public static NoticeCrashIllegalOpenDoorData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeCrashIllegalOpenDoorData.class);
        }

        public static class Item implements Serializable {
            public double lng;
            public double lat;
            public long time;
        }

        public ArrayList<Item> events;
    }

    /**
     * Holds a position, a time, a heading and a set of int status fields, all read from one
     * security deal's data map.
     */
    public static class DealSecurityData implements Serializable {

        public static DealSecurityData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), DealSecurityData.class);
        }

        public double lng;
        public double lat;
        public long time;
        public int lfd;
        public int rfd;
        public int lbd;
        public int rbd;
        public int lst;
        public int acc;
        public double head;
        public int light;
        public int bd;

    }

    public static class NoticeSecurity implements Serializable {

        public static NoticeSecurity parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeSecurity.class);
        }

        public static class Item implements Serializable {
            public double lng;
            public double lat;
            public long time;
            public String des;
        }

        public ArrayList<Item> events;
    }

    public static class NoticeSafeAndCareDrivingData implements Serializable {
        public static NoticeSafeAndCareDrivingData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeSafeAndCareDrivingData.class);
        }

        public static class Item implements Serializable {
            public double lng;
            public double lat;
            public long time;
            public int type;
        }

        /**
         * starttime and endtime are longs next to an events list, each event with its own
         * position, time and int type.
         */
        public long starttime;
        public long endtime;
        public ArrayList<Item> events;
    }

    public static class NoticeViolationUntreatedData implements Serializable {
        public static NoticeViolationUntreatedData parse(Map msgBody) {
            return parseMsgBody(MyJsonUtils.beanToJson(msgBody), NoticeViolationUntreatedData.class);
        }

        public static class Item implements Serializable {
            public long date;
            public String act; // 违章行为
            public String fen; // 记分
            public String money; // 罚款金额
            public String area; // 交通地点
            public String id; // 违章编号
            /**
             * isnew marks a violation as new, per its inline comment.
             */
            public boolean isnew; // 是否是新违章
        }

        public ArrayList<Item> untreateds;
    }
}
