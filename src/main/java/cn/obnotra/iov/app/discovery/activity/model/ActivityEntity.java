package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;

/**
 * An activity with the user's own state in it (applied, collected, group), as the intro, detail
 * and list screens read it.
 */
public class ActivityEntity implements Serializable {
    public long actid;
    /**
     * 1 offline, 2 custom (car matched), 3 online.
     */
    public int acttype;
    public String orgid;
    public String title;
    public String pic;
    public String toppic;
    public String addr;
    public double lat;
    public double lng;
    public long stime;
    public long etime;
    /**
     * 0 not applied, else applied.
     */
    public int applied;
    /**
     * 1 not started, 2 running, 3 over.
     */
    public int actst;
    public int collected;
    public int applycnt;
    public int applylimit;
    /**
     * 0 open, 1 application closed.
     */
    public int applyended;
    public String merchant;
    public String rankurl;
    public Group group;
    public Organizer organizer;
    public double lcost;
    public double ucost;
    /**
     * 1 when the fee is paid online, on the page merchandiseid names.
     */
    public int onlinepaid;
    public String merchandiseid;
    public String gid;
    public int ismem;
    public String detailurl;
    public int vnum;
    public int znum;
    public int rnum;
    public int iszan;

    public static class Group implements Serializable {
        public String id;
        /**
         * 0 not a member, 1 member.
         */
        public int ismem;
        public int male;
        public int female;
    }

    public static class Organizer implements Serializable {
        public String uid;
        public String nickname;
        public String remark;
        public String mobile;
    }
}
