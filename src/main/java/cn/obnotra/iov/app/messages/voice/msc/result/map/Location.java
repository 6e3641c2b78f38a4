package cn.obnotra.iov.app.messages.voice.msc.result.map;

/**
 * A place in an understanding: LOC_POI (poi) or LOC_BASIC (areaAddr), with its city and area.
 */
public class Location {
    public String type;
    public String poi;
    public String city;
    public String area;
    public String areaAddr;
}
