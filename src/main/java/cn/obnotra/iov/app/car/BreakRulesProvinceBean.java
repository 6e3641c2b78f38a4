package cn.obnotra.iov.app.car;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the violation city picker. A bean with only an acronym is a letter header row.
 */
public class BreakRulesProvinceBean implements Serializable {

    public String province;
    public String acronym;
    public ArrayList<BreakRulesCityBean> citys;
}
