package cn.obnotra.iov.app.car.typechoose;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One series (type) of a brand: its id, name and the maker it is listed under.
 */
public class CarTypeBean {

    private String tid;
    private String tna;
    private String maker;

    public String getTid() {
        return tid;
    }

    public String getTna() {
        return tna;
    }

    public String getMaker() {
        return maker;
    }

    /**
     * Reads the series list: [{"name": maker, "types": [{"tid", "tna"}]}], in that order.
     */
    public static ArrayList<CarTypeBean> parseCarTypeJson(String json) throws JSONException {
        ArrayList<CarTypeBean> list = new ArrayList<>();
        JSONArray makers = new JSONArray(json);
        for (int i = 0; i < makers.length(); i++) {
            JSONObject maker = makers.getJSONObject(i);
            JSONArray types = maker.optJSONArray("types");
            for (int j = 0; types != null && j < types.length(); j++) {
                JSONObject type = types.getJSONObject(j);
                CarTypeBean bean = new CarTypeBean();
                bean.maker = maker.optString("name");
                bean.tid = type.optString("tid");
                bean.tna = type.optString("tna");
                list.add(bean);
            }
        }
        return list;
    }
}
