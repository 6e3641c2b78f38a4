/*
 * Turns a popup-message JSON string into a typed card object. jsonToData first parses only the
 * shared header (CardMsg) to read its instruct code, then parses the same JSON a second time into
 * the subclass that matches that code. Every parse goes through parseMsgBody, which returns null
 * on any conversion error instead of throwing. Each subclass adds its own nested content or button
 * classes. getLayoutId maps the same instruct codes to a dialog layout resource, so a card's class
 * and its layout are both chosen from one string.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupMsgBody {
    /**
     * Instruct codes compared against CardMsg.instruct. A new code needs a branch both in
     * jsonToData, to get a subclass, and in getLayoutId, to get a layout.
     */
    public static final String INSTRUCT_COMMON = "G0001";
    public static final String INSTRUCT_HTML = "G0002";//网页跳转

    public static final String INSTRUCT_ACCIDENT = "C0001";
    public static final String INSTRUCT_BREAK = "C0002";
    public static final String INSTRUCT_MALFUNCTION = "C0003";
    public static final String INSTRUCT_PELDENO = "C0004";
    public static final String INSTRUCT_BEAN = "LB0001";

    /**
     * Returns null when the JSON fails to parse, has no instruct, or carries a code not listed
     * here. For example, an instruct of "X9" gives null, not a plain CardMsg. The header parse is
     * only used to choose the branch; the returned object always comes from the second, subclass
     * parse.
     */
    public static CardMsg jsonToData(String jsonData) {
        CardMsg newMessage = null;
        CardMsg card = CardMsg.parse(jsonData);
        // Guarding on instruct means every equals call below runs on a non-null string.
        if (card != null && card.instruct != null) {
            if (card.instruct.equals(INSTRUCT_COMMON)) {
                newMessage = CommonMsg.parse(jsonData);
            } else if (card.instruct.equals(INSTRUCT_ACCIDENT)) {
                newMessage = AccidentMsg.parse(jsonData);
            } else if (card.instruct.equals(INSTRUCT_BREAK)) {
                newMessage = BreakMsg.parse(jsonData);
            } else if (card.instruct.equals(INSTRUCT_MALFUNCTION)) {
                newMessage = MalfunctionMsg.parse(jsonData);
            } else if (card.instruct.equals(INSTRUCT_PELDENO)) {
                newMessage = PeldenoMsg.parse(jsonData);
            } else if (card.instruct.equals(INSTRUCT_BEAN)) {
                newMessage = BeadMsg.parse(jsonData);
            } else if (INSTRUCT_HTML.equals(card.instruct)) {
                newMessage = HtmlMsg.parse(jsonData);
            }
        }
        return newMessage;
    }

    /**
     * Shared by every parse method. Any exception from MyJsonUtils.jsonToBean is printed and
     * turned into null, so callers must check for null rather than catch.
     */
    private static <T> T parseMsgBody(String jsonData, Class<T> claz) {
        try {
            return MyJsonUtils.jsonToBean(jsonData, claz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Header fields common to all popup cards; every card class extends it and inherits
     * getLayoutId.
     */
    public static class CardMsg implements Serializable {
        public String msgId;        //消息ID
        public String instruct;        //指令
        public String title;        //标题
        public String txt;        //提要


        /**
         * Returns 0 when instruct is null or matches no code. Android never assigns 0 as a
         * resource id, so a caller must test for 0 before inflating.
         */
        public int getLayoutId(){
            int resultId=0;
            if (INSTRUCT_BREAK.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_break_new_1;
            } else if (INSTRUCT_MALFUNCTION.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_fault_new_1;
            } else if (INSTRUCT_ACCIDENT.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_account_new_1;
            } else if (INSTRUCT_COMMON.equals(instruct)) {
                resultId=R.layout.dialog_notify_dynamic_common_new;
            } else if (INSTRUCT_PELDENO.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_state_new_1;
            } else if (INSTRUCT_BEAN.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_bean_new_1;
            } else if (INSTRUCT_HTML.equals(instruct)) {
                resultId=R.layout.dialog_notify_fixed_webpoint;
            }
            return resultId;
        }

        /**
         * Used by jsonToData to read instruct before the subclass is known.
         */
        public static CardMsg parse(String jsonData) {
            return parseMsgBody(jsonData, CardMsg.class);
        }
    }



    /**
     * Card with a list of buttons. The OPERATE_* constants are the codes expected in
     * BtnData.operate; nothing in this class checks them. parm holds a url, a phone number and
     * query pairs for whichever operation reads it.
     */
    public static class CommonMsg extends CardMsg {
        public ArrayList<BtnData> button;

        public static final String OPERATE_CLOSE = "G0001001";
        public static final String OPERATE_LINK = "G0001002";
        public static final String OPERATE_CALLPHONE = "G0001003";
        public static final String OPERATE_CALLAPI = "G0001004";

        public static CommonMsg parse(String jsonData) {
            return parseMsgBody(jsonData, CommonMsg.class);
        }

        public static class BtnData implements Serializable {
            public String operate;    //功能代码
            public String title;    //按钮显示文本
            public Parameter parm;

            public static class Parameter implements Serializable {
                public String url;
                public String tel;
                public Map<String, String> query;
            }

        }
    }

    /**
     * Card for INSTRUCT_ACCIDENT; its details sit in the nested cnt object, not at the top level.
     */
    public static class AccidentMsg extends CardMsg {
        public CntData cnt;

        public static AccidentMsg parse(String jsonData) {
            return parseMsgBody(jsonData, AccidentMsg.class);
        }

        public static class CntData implements Serializable {
            public String cid;    //用于保存事故卡片的ID，供监听查看卡片回执是否已读
            public String html;     //一键报警URL
            public String type;        //事故类型
            public String status;      //事故状态
            public String time;        //事故时间
            public String eid;      //事故id
            public String txt;
            /**
             * Primitive doubles, so they hold 0.0 unless the JSON supplies a value.
             */
            public double lng;    //经度
            public double lat;    //纬度
        }
    }

    /**
     * Card for INSTRUCT_BREAK; all cnt values, including points and fine amount, are kept as
     * strings exactly as received.
     */
    public static class BreakMsg extends CardMsg {
        public CntData cnt;

        public static BreakMsg parse(String jsonData) {
            return parseMsgBody(jsonData, BreakMsg.class);
        }


        public static class CntData implements Serializable {
            public String cid;    //用于保存违章卡片的ID，供监听查看卡片回执是否已读
            public String html;    //追销网址地址
            public String area;    //发生地点
            public String plate;    //车牌号
            public String date;    //违章发生的日期
            public String act;    //违章发生行为
            public String handled;        //有无处理，handled「0：未处理」「1：已处理」
            public String fen;        //分数
            public String money;        //罚款金额
        }

    }

    /**
     * Card for INSTRUCT_MALFUNCTION; its content is only a card id and an html string.
     */
    public static class MalfunctionMsg extends CardMsg {
        public CntData cnt;

        public static MalfunctionMsg parse(String jsonData) {
            return parseMsgBody(jsonData, MalfunctionMsg.class);
        }


        public static class CntData implements Serializable {
            public String cid;    //用于保存故障卡片的ID，供监听查看卡片回执是否已读
            public String html;    //接口提供的一种故障html格式用于显示
        }
    }

    /**
     * Card for INSTRUCT_PELDENO; cnt carries just one html value.
     */
    public static class PeldenoMsg extends CardMsg {
        public CntData cnt;

        public static PeldenoMsg parse(String jsonData) {
            return parseMsgBody(jsonData, PeldenoMsg.class);
        }

        public static class CntData implements Serializable {
            public String html;   //大善检结果url
        }

    }

    /**
     * Card for INSTRUCT_BEAN; jsonToData maps that code to this class.
     */
    public static class BeadMsg extends CardMsg {
        public CntData cnt;

        public static BeadMsg parse(String jsonData) {
            return parseMsgBody(jsonData, BeadMsg.class);
        }

        public static class CntData implements Serializable {
            public Parameter bdparm;    //奖励签到的url的接口
            /**
             * Primitive int, so it reads 0 when the JSON does not supply it.
             */
            public int bdcount;        //用于展示我的奖豆数量

            public static class Parameter implements Serializable {
                public String url;
                public Map<String, String> query;
            }
        }

    }

    /**
     * Card for INSTRUCT_HTML. It has a cnt with type and html plus its own button list. The
     * buttons have the same fields as CommonMsg.BtnData but are declared as separate nested
     * classes.
     */
    public static class HtmlMsg extends CardMsg {
        public CntData cnt;
        public List<PopButton> button;

        public static HtmlMsg parse(String jsonData) {
            return parseMsgBody(jsonData, HtmlMsg.class);
        }

        public static class CntData {
            public String type;
            public String html;
        }

        public static class Parm {
            public String url;
            public String tel;
            public Map<String, String> query;
        }

        public static class PopButton {
            public String operate;
            public String title;
            public Parm parm;
        }
    }
}
