/*
 * Assembles one statistics log line from up to six parts kept in a map keyed 0 to 5. Each build
 * method replaces one part and returns this for chaining, so the methods can be called in any
 * order. build then joins parts 0 to 4 with ";" and adds part 5. A missing or blank part is left
 * out entirely rather than kept as an empty field, so the later fields shift left.
 */
package cn.obnotra.iov.statistics;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录日志的工具类
 */

public class StatisticBuilder implements Serializable {

    public static final String SEPARATE_1 = ";";
    public static final String SEPARATE_2 = "|";
    /**
     * Reassigned by every build() call, so its content reflects only the most recent build.
     */
    public StringBuilder mBuilder = new StringBuilder();
    /**
     * key:0，类型
     * key:1，公共数据
     * key:2，EVENTID名
     * key:3，时间戳
     * key:4，业务数据
     * key:5，加回车(\n)
     */
    public Map<Integer, StringBuilder> mMap = new HashMap<Integer, StringBuilder>();


    /**
     * Same as the constructor; each instance starts with an empty map.
     */
    public static StatisticBuilder create() {
        return new StatisticBuilder();
    }

    /**
     * @return format like this：6;2|3.0.1|1.0.0.1|11|111;823203823p23;1476340582;a|b
     */
    public String build() {
        createBuilder();
        return mBuilder.toString();
    }

    /**
     * 编号为0
     * 日志类型
     */
    public StatisticBuilder buildStatisticType(int type) {
        StringBuilder commonBuilder = new StringBuilder();
        commonBuilder.append(type);
        mMap.put(0, commonBuilder);
        return this;
    }

    /**
     * 编号为1
     * 公共数据
     * 格式 客户端类型|操作系统版本|APP版本号|用户日志序号|用户事件序号
     * 1|3.0.1|1.0.0.1|11|111
     */
    public StatisticBuilder buildCommonData(int clientType, String phoneVersion, String appVersion,
                                            long userLogSeqNo, long userEventSeqNo) {
        StringBuilder commonBuilder = new StringBuilder();
        commonBuilder.append(clientType).append(SEPARATE_2)
                .append(phoneVersion).append(SEPARATE_2)
                .append(appVersion).append(SEPARATE_2)
                .append(userLogSeqNo).append(SEPARATE_2)
                .append(userEventSeqNo);
        mMap.put(1, commonBuilder);
        return this;
    }

    /**
     * 编号为2
     * 格式 EVENTID名
     */
    public StatisticBuilder buildEventId(String eventId) {
        // A null eventId throws NullPointerException in the StringBuilder constructor.
        StringBuilder commonBuilder = new StringBuilder(eventId);
        mMap.put(2, commonBuilder);
        return this;
    }

    /**
     * 编号为3
     * 格式 时间戳
     * 1982389129
     */
    public StatisticBuilder buildTimeStamp(long timeStamp) {
        StringBuilder commonBuilder = new StringBuilder();
        commonBuilder.append(timeStamp);
        mMap.put(3, commonBuilder);
        return this;
    }

    /**
     * 编号为4 业务数据
     * eg：model型号|氧气|气压
     */
    public StatisticBuilder buildBusinessData(String... businessData) {
        // Joins the values with "|" and turns null elements into empty strings, so positions are
        // kept: ("a", null, "b") gives "a||b". A null array leaves any earlier part 4 in place.
        StringBuilder builder = new StringBuilder();
        if (businessData != null) {
            for (String aBusinessData : businessData) {
                if (aBusinessData == null) {
                    aBusinessData = "";
                }
                builder.append(aBusinessData)
                        .append(SEPARATE_2);
            }

            // The loop appends "|" after every value, so a non-empty result always ends with one,
            // which is removed here; for example, "a|b|" becomes "a|b".
            if (builder.length() > 0) {
                String s = builder.toString();
                String lastStr = s.charAt(builder.length() - 1) + "";
                if (SEPARATE_2.equals(lastStr)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            }
            mMap.put(4, builder);
        }
        return this;
    }

    public StatisticBuilder buildNewLine() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        mMap.put(5, builder);
        return this;
    }


    /**
     * 构造字符串
     */
    private StringBuilder createBuilder() {
        // Starts from a fresh builder, so calling build twice does not duplicate the line.
        mBuilder = new StringBuilder("");
        int index = 0;
        //依次拼接编号0~4的非空部分，每部分后加 ";"
        StringBuilder s1;
        while (index < 5) {
            s1 = mMap.get(index);
            if (MyTextUtils.isNotBlank(s1)) {
                mBuilder.append(s1).append(SEPARATE_1);
            }
            index++;
        }

        // Every appended part is followed by ";", so this strips the last one: parts "6", "e1" and
        // "100" give "6;e1;100;" and then "6;e1;100".
        if (mBuilder.length() > 0) {
            String s = mBuilder.toString();
            String lastStr = s.charAt(mBuilder.length() - 1) + "";
            if (SEPARATE_1.equals(lastStr)) {
                mBuilder.deleteCharAt(mBuilder.length() - 1);
            }
        }
        // If buildNewLine was never called, nothing is appended after the line.
        s1 = mMap.get(5);
        if (s1 != null) {
            mBuilder.append(s1);
        }
        return mBuilder;
    }


}
