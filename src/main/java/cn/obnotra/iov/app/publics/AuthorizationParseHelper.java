/*
 * Maps public-data codes to the value class that represents each one, and defines those value
 * classes. Each ComplexVal carries a code, a display name and a typed val. Three overridable
 * methods decide its display text, whether it is editable and whether it can be shown. Most
 * null-val cases display the shared "no data" string resource. All value classes are inner
 * classes, so creating one needs an enclosing AuthorizationParseHelper instance.
 */
package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationParseHelper {
    /**
     * Per their comments, codes starting with 1 describe the user and codes starting with 2
     * describe the car.
     */
    public static final String PUBLIC_TRUE_NAME = "10001"; //真实姓名
    public static final String PUBLIC_PHONE_NUMBER = "10002"; //手机号码
    public static final String PUBLIC_USER_ADDRESS = "10003"; //联系地址
    public static final String PUBLIC_USER_POSITION = "10004"; //位置信息
    public static final String PUBLIC_DRIVING_LICENCE_BASIC_INFO = "10005"; //驾驶证基本信息
    public static final String PUBLIC_CAR_BASIC_INFO = "20001"; //车辆基本信息
    public static final String PUBLIC_CAR_PLATE_NUMBER = "20002"; //车牌号码
    public static final String PUBLIC_CAR_TOTAL_MILEAGE = "20003"; //车辆总里程数
    public static final String PUBLIC_TRAVEL_CARD_INFO = "20004"; //行驶证基本信息
    public static final String PUBLIC_MAINTAIN_INFO = "20005";    //保养信息
    public static final String PUBLIC_INSURE_INFO = "20006";    //保险信息
    public static final String PUBLIC_CURRENT_CAR_POSITION = "20007"; //当前位置
    public static final String PUBLIC_LAST_500M_TRACK = "20008";  //轨迹
    public static final String PUBLIC_BREAK_RULE_DETAIL = "20009"; //违规明细
    public static final String PUBLIC_TROUBLE_CODE = "20010"; //故障明细
    public static final String PUBLIC_OBD_TABLE = "20011"; //车况诊断
    public static final String PUBLIC_SAFE_STATE = "20012"; //安全状态
    public static final String PUBLIC_CAR_ADDRESS = "20013";//车的所在地址

    /**
     * Filled once in the static block and only read afterwards, through getClassByCode.
     */
    private static final Map<String,Class> classMap = new HashMap<>();

    static {
        classMap.put(PUBLIC_TRUE_NAME, StringVal.class);
        classMap.put(PUBLIC_PHONE_NUMBER, StringVal.class);
        classMap.put(PUBLIC_USER_ADDRESS, StringVal.class);
        classMap.put(PUBLIC_USER_POSITION, AddressVal.class);
        classMap.put(PUBLIC_DRIVING_LICENCE_BASIC_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_BASIC_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_PLATE_NUMBER, StringVal.class);
        classMap.put(PUBLIC_CAR_TOTAL_MILEAGE, StringVal.class);
        classMap.put(PUBLIC_TRAVEL_CARD_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_MAINTAIN_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_INSURE_INFO, PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CURRENT_CAR_POSITION, AddressVal.class);
        classMap.put(PUBLIC_LAST_500M_TRACK, TraceVal.class);
        classMap.put(PUBLIC_BREAK_RULE_DETAIL, BreakRuleVal.class);
        classMap.put(PUBLIC_TROUBLE_CODE, PublicFaultEntityListVal.class);
        classMap.put(PUBLIC_OBD_TABLE, CarConditionDetailVal.class);
        classMap.put(PUBLIC_CAR_ADDRESS, StringVal.class);
    }

    /**
     * Returns null for a code with no entry. For example, PUBLIC_SAFE_STATE is not in the map.
     */
    public static Class getClassByCode(String code){
        return classMap.get(code);
    }

    /**
     * The defaults are editable true and showable false. Subclasses override whichever differs.
     */
    public abstract class ComplexVal<DATA>{
        public String code;
        public String name;
        public DATA val;

        public abstract String getShowDesc();

        public boolean isEnableEdit(){
            return true;
        }
        public boolean isEnableShow(){
            return false;
        }
    }

    /**
     * Has no inline text but is always showable. It keeps the default editable value of true.
     */
    public class PublicAuthorizationDetailEntityListVal extends ComplexVal<ArrayList<PublicAuthorizationDetailEntity>>{
        @Override
        public String getShowDesc() {
            return "";
        }

        @Override
        public boolean isEnableShow() {
            return true;
        }
    }

    public class StringVal extends ComplexVal <String>{
        @Override
        public String getShowDesc() {
            // May return null when val was never set.
            return val;
        }

        @Override
        public boolean isEnableEdit() {
            // Equals is called on the constants, so a null code is treated as editable. For
            // example, code "20003" gives false.
            return !AuthorizationParseHelper.PUBLIC_CAR_TOTAL_MILEAGE.equals(code)
                    && !AuthorizationParseHelper.PUBLIC_CAR_PLATE_NUMBER.equals(code);
        }
    }

    public class AddressVal extends ComplexVal<Address>{
        @Override
        public String getShowDesc() {
            // Gives the "no data" string from the application context when val is missing, and
            // otherwise the server-provided status text.
            return val == null ? AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no) : val.status;
        }

        @Override
        public boolean isEnableShow() {
            // The empty checks run before parseDouble and short-circuit it. Both coordinates must
            // exceed 1, so "0.0" fails. Non-numeric text makes parseDouble throw
            // NumberFormatException.
            return val != null && MyTextUtils.isNotEmpty(val.lat) && MyTextUtils.isNotEmpty(val.lng)
                    && Double.parseDouble(val.lat) > 1 && Double.parseDouble(val.lng) > 1;
        }
    }

    public class BreakRuleVal extends ComplexVal<BreakRule>{
        @Override
        public String getShowDesc() {
            return val == null ? AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no) : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            // Editable and showable only when there is at least one break-rule item. An empty list
            // counts the same as null.
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }


    /**
     * Pairs a status text with the raw security result. CarSecurityVal wraps it.
     */
    public class Security {
        public String status; //描述状态字
        public GetCarSecurityTask.ResJO.Result item ;
    }

    public class CarConditionDetailVal extends ComplexVal<GetCarConditionDetailTask.ResJO.Result>{
        @Override
        public String getShowDesc() {
            // Reversed from the other classes: empty text when data exists, and the "no data"
            // string only when val is null.
            return val != null ? "" : AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }

    public class CarSecurityVal extends ComplexVal<Security>{
        @Override
        public String getShowDesc() {
            return val == null ? AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no) : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }

    /**
     * Coordinates are kept as strings and parsed only in AddressVal.isEnableShow.
     */
    public class Address {
        public String status;
        public String lat;
        public String lng;
    }

    public class FaultEntity {
        public String status;
        public ArrayList<PublicFaultEntity> items;
    }

    public class PublicFaultEntityListVal extends ComplexVal<FaultEntity>{
        @Override
        public String getShowDesc() {
            return val == null ? AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no) : val.status;
        }

        @Override
        public boolean isEnableEdit() {
            // Like BreakRuleVal, it needs a non-empty item list to be editable or showable.
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }

    public class BreakRule {
        public String status;
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> items;
    }

    /**
     * Holds four double coordinates and two int fields. TraceVal only checks whether the whole
     * object is null.
     */
    public class Trace {
        public double slat;
        public double slng;
        public double elat;
        public double elng;
        public int sti;
        public int eti;
    }

    public class TraceVal extends ComplexVal<Trace>{
        @Override
        public String getShowDesc() {
            // Shows no text when a trace exists, and the "no data" string otherwise.
            return val == null ? AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no) : "";
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }

}
