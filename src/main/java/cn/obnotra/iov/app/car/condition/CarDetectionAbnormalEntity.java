package cn.obnotra.iov.app.car.condition;

import java.util.HashMap;

/**
 * One thing a detection found in a category (pType): type names the finding (deal_... or
 * notice_...), data holds its details, url an optional page about it.
 */
public class CarDetectionAbnormalEntity {
    public String des;
    public String type;
    public HashMap data;
    public String url;
    public int drawable;
    public String pType;
    public String title;
}
