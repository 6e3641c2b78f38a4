package cn.obnotra.iov.app.navi.searchhistory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A navigation address: a saved home/company/common address, a recommended place, or a search
 * history entry. address is the place name, sub_address its street address; type is the
 * coordinate type of lat/lng (1 GPS/WGS84, 2 Baidu). id is the server's id (-1 or 0 when not
 * saved).
 */
public class NaviAddrInfo implements Serializable {
    public long id;
    public String address;
    public String sub_address;
    public double lat;
    public double lng;
    public String cityName;
    public String cityCode;
    public int type;

    public NaviAddrInfo() {
    }

    public NaviAddrInfo(long id, String name, double lat, double lng, String addr, String city, String cityCode, int type) {
        this.id = id;
        this.address = name;
        this.lat = lat;
        this.lng = lng;
        this.sub_address = addr;
        this.cityName = city;
        this.cityCode = cityCode;
        this.type = type;
    }

    public JSONObject getJsonObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        jo.put("address", address);
        jo.put("sub_address", sub_address);
        jo.put("lat", lat);
        jo.put("lng", lng);
        jo.put("cityName", cityName);
        jo.put("cityCode", cityCode);
        jo.put("type", type);
        return jo;
    }

    public static NaviAddrInfo jsonToData(JSONObject jo) throws JSONException {
        return new NaviAddrInfo(jo.optLong("id", -1), jo.optString("address", ""), jo.getDouble("lat"), jo.getDouble("lng"),
                jo.optString("sub_address", ""), jo.optString("cityName", ""), jo.optString("cityCode", ""), jo.optInt("type", 2));
    }
}
