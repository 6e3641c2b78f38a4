package cn.obnotra.iov.app.discovery.activity.model;

import java.util.ArrayList;

/**
 * One person signed up for an activity, with how many chose to go together with them.
 */
public class ParticipantEntity {
    public String uid;
    public String pic;
    public String nickname;
    public String remark;
    public String mobile;
    public String des;
    /**
     * 1 male, else female.
     */
    public int gender;
    public String vip;
    public int lv;
    public double lat;
    public double lng;
    public int togethercnt;
    /**
     * 1 when I chose to go together with this person.
     */
    public int metogether;
    public ArrayList<CarInfo> cars = new ArrayList<>();

    public static class CarInfo {
        public String id;
        public String nickname;
        public String license;
        public String cbrand;
        public int online;
        public int verify_state;
    }
}
