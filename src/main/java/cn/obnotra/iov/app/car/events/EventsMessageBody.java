/*
 * Holds three plain message-body shapes that are filled from JSON strings: ReceivedCntBreakRule
 * with a list of string-field items, HasInsure and HasMainTain. Each shape's static parse method
 * goes through the shared parseReceivedInstructCnt.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

public class EventsMessageBody {

    public static final class ReceivedCntBreakRule {

        public List<ReceivedCntBreakRuleItem> lists;

        public static final class ReceivedCntBreakRuleItem {

            public String act;

            public String area;

            public String date;

            public String fen;

            public String money;
        }

        public static ReceivedCntBreakRule parse(String cntString) {
            return parseReceivedInstructCnt(cntString, ReceivedCntBreakRule.class);
        }


    }

    public static final class HasInsure {

        public String iltd;

        public String itime;

        public String ibuytime;

        public static HasInsure parse(String cntString) {
            return parseReceivedInstructCnt(cntString, HasInsure.class);
        }
    }

    public static final class HasMainTain {

        public String mitem;

        public String mtime;

        public String mmile;

        public static HasMainTain parse(String cntString) {
            return parseReceivedInstructCnt(cntString, HasMainTain.class);
        }
    }

    /**
     * If jsonToBean throws, the stack trace is printed and an empty instance from the no-argument
     * constructor is returned, with all fields null. If that construction also throws, null is
     * returned, so callers may receive null or an object with every field null.
     */
    private static <T> T parseReceivedInstructCnt(String msgBody, Class<T> clazz) {

        T t = null;
        try {
            t = MyJsonUtils.jsonToBean(msgBody, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                t = clazz.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return t;
    }
}
