package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * A city where violations can be queried. Class, engine and regist are "1" when the city needs
 * the frame (class) number, the engine number or the register number; classno, engineno and
 * registno say how many of their last characters (0: all); verify "1" asks for a picture code.
 * searchtype names the query source the city uses.
 */
public class BreakRulesCityBean implements Serializable {

    public String city_name;
    public String city_code;
    public String abbr;
    public String Class;
    public String classno;
    public String engine;
    public String engineno;
    public String regist;
    public String registno;
    public String verify;
    public String searchtype;

    public boolean isNeedClassNo() {
        return "1".equals(Class);
    }

    public boolean isNeedEngineNo() {
        return "1".equals(engine);
    }

    public boolean isNeedRegistNo() {
        return "1".equals(regist);
    }

    public boolean isNeedVerifyNo() {
        return "1".equals(verify);
    }

    public boolean isNeedWholeClassNo() {
        return isWhole(classno);
    }

    public boolean isNeedWholeEngineNo() {
        return isWhole(engineno);
    }

    public boolean isNeedWholeRegistNo() {
        return isWhole(registno);
    }

    private static boolean isWhole(String len) {
        return len == null || len.trim().isEmpty() || "0".equals(len.trim());
    }
}
