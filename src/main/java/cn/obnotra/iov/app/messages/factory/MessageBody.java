/*
 * Plain serializable beans mirror each JSON body and are read or written through MyJsonUtils.
 * Instructs are handled with org.json instead, so their cnt can stay as raw text until the caller
 * knows the code and picks a Received or Cnt class to parse it. Every parse goes through
 * parseBody, which turns any exception into null. The public parse methods for text, news cards
 * and instructs then replace null with a usable default. Outgoing bodies are built by
 * createInstructBody and the toString helpers.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The JSON bodies of chat messages. Text ("1"): {txt}; voice ("2") and image ("3"):
 * {cnt:{path, len}}; instruct ("4"): {code, txt, spare, cnt:{...}, btns:[...]}, where cnt depends
 * on the code; news card ("5"): {type, url, from, cnt:[...], btns:[...], extra_cards:[...]}.
 * Field names must match the JSON keys.
 */
public class MessageBody {

    public static class Text implements Serializable {
        public String txt;

        /**
         * Serializes the bean with MyJsonUtils; readers get it back through parseTextMsgBody.
         */
        public static String toString(Text text) {
            return MyJsonUtils.beanToJson(text);
        }
    }

    /** An attachment (image or voice): server path, or local path before upload; len in seconds. */
    public static class Image implements Serializable {
        public Cnt cnt;

        public static class Cnt implements Serializable {
            public String path;
            /**
             * The length passed to createExtraMessage; image messages pass 0.
             */
            public int len;
        }

        /**
         * Returns null for an unparsable body, via parseBody.
         */
        public static Image parse(String msgBody) {
            return parseBody(msgBody, Image.class);
        }

        public static String toString(Image image) {
            return MyJsonUtils.beanToJson(image);
        }
    }

    /** A button under an instruct or card: what it shows (title), what it does (type + param). */
    public static class CommonButton implements Serializable {
        public String title;
        public String type;
        public String param;
    }

    /** An instruct: code, shown text txt (spare when txt holds GPS placeholders), cnt as JSON text. */
    public static class ReceivedInstruct implements Serializable {
        public String code;
        public String txt;
        public String spare;
        /**
         * The cnt value kept as text: JSON text for an object or array, otherwise the value's
         * string form. The caller picks the Received class by code and parses it.
         */
        public String cntString;
        public ArrayList<CommonButton> btns;
        /**
         * The body this instruct was parsed from. Only parseReceivedInstruct sets it, so toString
         * can keep any keys the fields do not model.
         */
        private String raw;

        public static String toString(ReceivedInstruct instruct) {
            try {
                // Starting from raw keeps unmodelled keys. For example, raw {"code":"A","ext":1}
                // with txt set to "B" serializes with code "A", txt "B" and ext 1.
                JSONObject o = instruct.raw == null ? new JSONObject() : new JSONObject(instruct.raw);
                // org.json's put removes the key when the value is null, so a null code, txt or
                // spare drops that key instead of writing null.
                o.put("code", instruct.code);
                o.put("txt", instruct.txt);
                o.put("spare", instruct.spare);
                // Only object-shaped text replaces cnt; otherwise any cnt already in raw stays as
                // it was.
                if (instruct.cntString != null && instruct.cntString.trim().startsWith("{")) {
                    o.put("cnt", new JSONObject(instruct.cntString));
                }
                if (instruct.btns != null) {
                    // Buttons go through MyJsonUtils and back into a JSONArray, so they nest as an
                    // array rather than as a quoted string.
                    o.put("btns", new org.json.JSONArray(MyJsonUtils.beanToJson(instruct.btns)));
                }
                return o.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any JSON or serialization error yields an empty body.
                return "";
            }
        }
    }

    /** The car of a command: cnt of outgoing instructs. */
    public static class CntCar implements Serializable {
        public String cid;
    }

    public static class CntCarScene extends CntCar {
        /**
         * Set to -1 by OutgoingMessageFactory when the speech matched no scene.
         */
        public int scene;
        public String key;
        public String txt;
    }

    public static class CntCarStartPk extends CntCar {
        /**
         * The PK kind passed to createInstructCarStartPk.
         */
        public int type;
    }

    public static class CntPersonPosition implements Serializable {
        public double lat;
        public double lng;
        public String address;
    }

    public static class CntDriveReportShare extends CntCar {
        public String shareid;
        public int datetype;
    }

    public static class CntEventShare implements Serializable {
        public String title;
        public String img;
        public long stime;
        public long etime;
        public String addr;
        public String stitle;
        public String type;
        public String actid;
    }

    /** A car position answer: where the car is (${gps} in txt). */
    public static class ReceivedCntPosition implements Serializable {
        public String cid;
        public double lat;
        public double lng;
        public long time;

        public static ReceivedCntPosition parse(String cntString) {
            return parseBody(cntString, ReceivedCntPosition.class);
        }
    }

    public static class ReceivedCntTrace implements Serializable {
        public String cid;
        public Point start_gps;
        public Point end_gps;
        public ArrayList<Point> trace;

        public static class Point implements Serializable {
            public double lat;
            public double lng;
        }

        public static ReceivedCntTrace parse(String cntString) {
            return parseBody(cntString, ReceivedCntTrace.class);
        }
    }

    public static class ReceivedCntDriveReport implements Serializable {
        public String cid;
        public YesterdayReport yesterday;
        public LastmonthReport lastmonth;

        public static class YesterdayReport implements Serializable {
            public String day;
            public long duration;
            public double fuel;
            public double mile;
            public double hfuel;
            public double price;
            public double kmph;
        }

        public static class LastmonthReport implements Serializable {
            public String day;
            public double price;
            public double mile;
            public double fuel;
            public double pricekm;
        }

        public static ReceivedCntDriveReport parse(String cntString) {
            return parseBody(cntString, ReceivedCntDriveReport.class);
        }
    }

    /** A condition check answer: the check (score, errors by node), its OBD table and when it was made (s). */
    public static class ReceivedCntCarCondition implements Serializable {
        public String cid;
        public CarConditionScoreModel check;
        public GetCarConditionDetailTask.ResJO.Result detail;
        public long time;

        public static ReceivedCntCarCondition parse(String cntString) {
            return parseBody(cntString, ReceivedCntCarCondition.class);
        }
    }

    /** A shared ranking: the car, the rank kind and the values of a friend's car. */
    public static class CntCarReceiveRankDetailShare implements Serializable {
        public String cid;
        /**
         * Also appended to CODE_RANK_SHARE to form the instruct code.
         */
        public int type;
        public String id;
        public String url;
        public Rank rank;

        public static class Rank implements Serializable {
            public Item friend;
            public Item peldeno;

            public static class Item implements Serializable {
                public String uid;
                public int rank;
                public Values values;
            }

            public static class Values implements Serializable {
                public double value1;
                public double value2;
            }
        }

        public static CntCarReceiveRankDetailShare parse(String cntString) {
            return parseBody(cntString, CntCarReceiveRankDetailShare.class);
        }
    }

    /** The result of a PK between two cars. winner: 1 win, 2 lost, 3 draw (for the challenger). */
    public static class CntCarReceivePkResult implements Serializable {
        public String pkid;
        public String pkbatch;
        public int type;
        public long time;
        public int winner;
        public Actor champion;
        public Actor defier;

        public static class Actor implements Serializable {
            public String uid;
            public String cid;
            public String carname;
            public String carpath;
            public String manpath;
            public String dtype;
            public Value values;

            public static class Value implements Serializable {
                public double value1;
                public double value2;
            }
        }

        public static CntCarReceivePkResult parse(String cntString) {
            return parseBody(cntString, CntCarReceivePkResult.class);
        }
    }

    public static class NewsCard implements Serializable {
        public String type;
        public String url;
        public int from;
        public ArrayList<CardData> cnt;
        public ArrayList<Button> btns;
        public ArrayList<ExtraCard> extra_cards;

        public static class CardData implements Serializable {
            public String id;
            public String title;
            public String summary;
            public String img;
        }

        public static class Button implements Serializable {
            public String title;
            public String type;
            public Param param;

            public static class Param implements Serializable {
                public String url;
            }
        }

        public static class ExtraCard implements Serializable {
            public String type;
            public String url;
            public int from;
            public ArrayList<CardData> cnt;
        }
    }

    public static Text parseTextMsgBody(String msgBody) {
        // Falls back to treating the whole body as plain text: a non-JSON body hello gives txt
        // hello. A JSON body without txt gives a Text whose txt is null.
        Text text = parseBody(msgBody, Text.class);
        if (text == null) {
            text = new Text();
            text.txt = msgBody;
        }
        return text;
    }

    public static NewsCard parseNewsCardBody(String msgBody) {
        NewsCard card = parseBody(msgBody, NewsCard.class);
        // Never null; an unparsable body gives a card with every field unset.
        return card == null ? new NewsCard() : card;
    }

    /** Never null: a bad body gives an instruct with no fields. */
    public static ReceivedInstruct parseReceivedInstruct(String msgBody) {
        ReceivedInstruct instruct = new ReceivedInstruct();
        try {
            JSONObject o = new JSONObject(msgBody);
            // Set only after the body parsed as JSON, so a failed parse leaves raw null and
            // toString starts from an empty object.
            instruct.raw = msgBody;
            // The null fallback makes an absent key read as null rather than "".
            instruct.code = o.optString("code", null);
            instruct.txt = o.optString("txt", null);
            instruct.spare = o.optString("spare", null);
            Object cnt = o.opt("cnt");
            instruct.cntString = cnt == null ? null : cnt.toString();
            Object btns = o.opt("btns");
            if (btns != null) {
                // The Gson TypeToken supplies the generic list type. If this conversion throws,
                // the fields set above stay set and only btns is missing.
                instruct.btns = MyJsonUtils.jsonToBean(btns.toString(),
                        new com.google.gson.reflect.TypeToken<ArrayList<CommonButton>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instruct;
    }

    /** "" when the body has no code. */
    public static String getInstructCode(String msgBody) {
        // Works on any string: an unparsable body gives a null code and so "".
        String code = parseReceivedInstruct(msgBody).code;
        return code == null ? "" : code;
    }

    /** Builds an instruct body; cnt is serialized as an object. */
    public static String createInstructBody(String code, String txt, Object cnt) {
        try {
            JSONObject o = new JSONObject();
            // A null code or txt leaves that key out, since put removes a key on null.
            o.put("code", code);
            o.put("txt", txt);
            if (cnt != null) {
                // The round trip through MyJsonUtils and JSONObject nests cnt as an object rather
                // than a quoted string, so a CntCar with cid c1 becomes the cnt object holding cid
                // c1.
                o.put("cnt", new JSONObject(MyJsonUtils.beanToJson(cnt)));
            }
            return o.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any error, including a cnt that does not serialize to a JSON object, yields "".
            return "";
        }
    }

    /** Bad JSON gives null, never an exception. */
    private static <T> T parseBody(String json, Class<T> clazz) {
        try {
            // Every parse helper relies on this to treat any exception as no result.
            return MyJsonUtils.jsonToBean(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
