package cn.obnotra.iov.app.bean;

/** One car appearance picture offered on the car-shape screen, and whether it is chosen. */
public class CarShapeBean {
    public String caroutline;
    public boolean isChecked;
}
