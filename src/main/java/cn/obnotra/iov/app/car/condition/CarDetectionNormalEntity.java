package cn.obnotra.iov.app.car.condition;

/**
 * A row of the normal section of a detection result: icon, title and a description.
 */
public class CarDetectionNormalEntity {
    public int drawable;
    public String title;
    public String des;
}
