/*
 * Holds a static table that gives each short vehicle-condition key a title, a description and a
 * unit for display. Two static blocks run in textual order: the first fills UNIT_DATA, and the
 * second builds DESCRIPTION_DATA through putDescItem, which reads UNIT_DATA. The text is resolved
 * from the application's string resources once, when the class loads, so later lookups return
 * those same objects. getItemDesc is a plain map lookup.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.util.HashMap;

public class CarConditionDataUtils {
    public static final String KEY_LVE = "lve";//电池电压
    public static final String KEY_OFC = "ofc";//机油温度
    public static final String KEY_ENC = "enc";//引擎冷却液温度
    public static final String KEY_EFP = "efp";//引擎燃油压力
    public static final String KEY_AIRP = "airp";//进气歧管压力
    public static final String KEY_AFL = "afl";//空气流量
    public static final String KEY_TVP = "tvp";//节气门位置
    public static final String KEY_EAP = "eap";//加速踏板位置
    public static final String KEY_EPL = "epl";//引擎负载
    public static final String KEY_LTR = "ltr";//长期燃油修正
    public static final String KEY_MIL = "mil";
    public static final String KEY_EFC = "efc";//引擎瞬时油耗
    public static final String KEY_EATM = "eatm";//累积驾驶距离ECU
    public static final String KEY_RPM = "rpm";//引擎转速
    public static final String KEY_AFET = "afet";//累积怠速时间
    public static final String KEY_ENO = "eno";//汽车故障码（DTCs）数量
    public static final String KEY_SPE = "spe";//当前速度
    public static final String KEY_ENV = "env";//环境气温
    public static final String KEY_PRF = "prf";//燃油剩余盈余
    public static final String KEY_RFL = "rfl";//剩余燃油
    public static final String KEY_CIAA = "ciaa";//指令节气门开度

    /**
     * Maps each of the 21 KEY_ constants to a display unit; every key has an entry.
     */
    private static final HashMap<String, String> UNIT_DATA = new HashMap<String, String>();
    /**
     * Assigned in the second static block; it is declared final, so it is set exactly once.
     */
    private static final HashMap<String, ConditionItemDesc> DESCRIPTION_DATA;

    static {
        UNIT_DATA.put(KEY_LVE, "V");
        UNIT_DATA.put(KEY_OFC, "℃");
        UNIT_DATA.put(KEY_ENC, "℃");
        UNIT_DATA.put(KEY_EFP, "kPa");
        UNIT_DATA.put(KEY_AIRP, "kPa");
        UNIT_DATA.put(KEY_AFL, "g/s");
        UNIT_DATA.put(KEY_TVP, "%");
        UNIT_DATA.put(KEY_EAP, "%");
        UNIT_DATA.put(KEY_EPL, "%");
        UNIT_DATA.put(KEY_LTR, "%");
        UNIT_DATA.put(KEY_MIL, "km");
        UNIT_DATA.put(KEY_EFC, "L");
        UNIT_DATA.put(KEY_EATM, "km");
        UNIT_DATA.put(KEY_RPM, "rpm");
        UNIT_DATA.put(KEY_AFET, "min");
        // Resolved through PeldenoApplication.getInstance() while the class loads, so that instance
        // must be usable before first use of this class.
        UNIT_DATA.put(KEY_ENO, getString(R.string.common_text_unit_number));
        UNIT_DATA.put(KEY_SPE, "km/h");
        UNIT_DATA.put(KEY_ENV, "℃");
        UNIT_DATA.put(KEY_PRF, "%");
        UNIT_DATA.put(KEY_RFL, "L");
        UNIT_DATA.put(KEY_CIAA, "°");
    }

    static {
        // This block must stay below the unit block. If it ran first, putDescItem would find no
        // units and every item would get an empty unit.
        DESCRIPTION_DATA = new HashMap<String, ConditionItemDesc>();
        putDescItem(KEY_LVE, getString(R.string.data_item_title_lve), getString(R.string.data_item_des_lve));
        putDescItem(KEY_OFC, getString(R.string.data_item_title_ofc), getString(R.string.data_item_des_ofc));
        putDescItem(KEY_ENC, getString(R.string.data_item_title_enc), getString(R.string.data_item_des_enc));
        putDescItem(KEY_EFP, getString(R.string.data_item_title_efp), getString(R.string.data_item_des_efp));
        putDescItem(KEY_AIRP, getString(R.string.data_item_title_airp), getString(R.string.data_item_des_airp));
        putDescItem(KEY_AFL, getString(R.string.data_item_title_afl), getString(R.string.data_item_des_afl));
        putDescItem(KEY_TVP, getString(R.string.data_item_title_tvp), getString(R.string.data_item_des_tvp));
        putDescItem(KEY_EAP, getString(R.string.data_item_title_eap), getString(R.string.data_item_des_eap));
        putDescItem(KEY_EPL, getString(R.string.data_item_title_epl), getString(R.string.data_item_des_epl));
        putDescItem(KEY_LTR, getString(R.string.data_item_title_ltr), getString(R.string.data_item_des_ltr));
        putDescItem(KEY_MIL, getString(R.string.data_item_title_mil), getString(R.string.data_item_des_mil));
        putDescItem(KEY_EFC, getString(R.string.data_item_title_efc), getString(R.string.data_item_des_efc));
        putDescItem(KEY_EATM, getString(R.string.data_item_title_eatm), getString(R.string.data_item_des_eatm));
        putDescItem(KEY_RPM, getString(R.string.data_item_title_rpm), getString(R.string.data_item_des_rpm));
        putDescItem(KEY_AFET, getString(R.string.data_item_title_afet), getString(R.string.data_item_des_afet));
        putDescItem(KEY_ENO, getString(R.string.data_item_title_eno), getString(R.string.data_item_des_eno));
        putDescItem(KEY_SPE, getString(R.string.data_item_title_spe), getString(R.string.data_item_des_spe));
        putDescItem(KEY_ENV, getString(R.string.data_item_title_env), getString(R.string.data_item_des_env));
        putDescItem(KEY_PRF, getString(R.string.data_item_title_prf), getString(R.string.data_item_des_prf));
        putDescItem(KEY_RFL, getString(R.string.data_item_title_rfl), getString(R.string.data_item_des_rfl));
        putDescItem(KEY_CIAA, getString(R.string.data_item_title_ciaa), getString(R.string.data_item_des_ciaa));
    }

    private static void putDescItem(String key, String title, String desc) {
        // A key with no unit entry gets an empty string, so the unit is never null even if a new
        // key is added without a unit.
        String unit = UNIT_DATA.get(key);
        if (unit == null) {
            unit = "";
        }
        ConditionItemDesc item = new ConditionItemDesc(title, desc, unit);
        // Putting a key twice replaces the earlier description.
        DESCRIPTION_DATA.put(key, item);
    }

    /**
     * The result comes only from the prebuilt table. An unknown or null key returns null, so
     * callers must check before reading fields.
     */
    public static ConditionItemDesc getItemDesc(Context context, String key) {
        return DESCRIPTION_DATA.get(key);
    }


    /**
     * Each field defaults to "".
     */
    public static final class ConditionItemDesc {
        public String title = "";
        public String description = "";
        public String unit = "";

        /**
         * The unit keeps its empty default here. The title and description are taken as given,
         * even if null.
         */
        public ConditionItemDesc(String title, String desc) {
            this.title = title;
            this.description = desc;
        }

        public ConditionItemDesc(String title, String desc, String unit) {
            this.title = title;
            this.description = desc;
            this.unit = unit;
        }
    }

    /**
     * This depends on PeldenoApplication.getInstance() returning a live instance, since the static
     * blocks call it during class loading.
     */
    private static String getString(int id) {
        return PeldenoApplication.getInstance().getString(id);
    }
}
