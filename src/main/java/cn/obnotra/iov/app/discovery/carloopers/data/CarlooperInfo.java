package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.List;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;

/**
 * A car friend as the nearby list and search show it. lat, lng and lastlogintime (ms) come as
 * text; sex 1 man, 2 woman.
 */
public class CarlooperInfo {
    public String uid;
    public String nickname;
    public String path;
    public String des;
    public int sex;
    public int lv;
    public String vip;
    public String lat;
    public String lng;
    public String lastlogintime;
    public List<BindCarResJo> cars;
    public List<LabelResJo> labels;
    public String match;
}
