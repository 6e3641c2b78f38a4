// Stand-in for the Baidu location SDK's LocationClientOption: keeps the options; the stand-in client reads the coordinate type.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps;
    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean autoNotify;

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    public boolean isAutoNotify() {
        return autoNotify;
    }
}
