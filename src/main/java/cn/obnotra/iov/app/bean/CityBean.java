package cn.obnotra.iov.app.bean;

import java.io.Serializable;

/** A city of the city pickers: its code, name and pinyin (py, its first letter indexes the list). */
public class CityBean implements Serializable {
    public String city_code;
    public String city_name;
    public String py;
}
