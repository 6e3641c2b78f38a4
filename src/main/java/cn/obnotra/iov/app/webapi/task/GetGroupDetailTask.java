package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group's profile as the viewer sees it: names, album, tags, a few members and cars, the latest
 * activity, counters, the viewer's role and the group's settings.
 */
public class GetGroupDetailTask extends AppServerRequest<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public GroupInfo result;
    }

    public static class GroupInfo implements Serializable {
        public String gid;
        public String gname;
        public String gnumber;
        public String gpic;
        public String gType;
        /** Background picture. */
        public String gback;
        public String gdes;
        public String glocation;
        public ArrayList<GroupPicture> galbum;
        public List<Label> glabel;
        public List<GroupMember> gmember;
        public List<GroupCar> gcar;
        public int gcarnum;
        public int male;
        public int fmale;
        public Activity new_activities;
        public int activities_times;
        public int participant_count;
        /** Seconds. */
        public long create_date;
        /** The viewer's role: 0 not joined, 1 member, 2 admin, 3 owner. */
        public int role;
        /** How joining is checked: 1 anyone may join, 2 the owner checks, 3 nobody may join. */
        public int needcheck;
        public int ispublic;
        /** 1 members may share their position in a team. */
        public int gx_switch;
        /** 1 members are told when a member's car starts. */
        public int dxhuo_switch;
        /** 1 the viewer does not want to be disturbed by the group's messages. */
        public int remind;
        /** Text of the group's QR code (scanning it offers to join). */
        public String qrcode;
        /** The viewer's card (name) in this group. */
        public String nickname;
        public List<Merchant> relate_merchant;
        /** Only sent when a group is created with members; never part of a reply. */
        public transient ArrayList<RequestMembers> members;

        /** True for the group's owner. */
        public boolean isMonster() {
            return role == 3;
        }
    }

    public static class GroupPicture implements Serializable {
        public String id;
        public String url;
        public String album_url;
    }

    public static class GroupMember implements Serializable {
        public String uid;
        public String upic;
    }

    public static class GroupCar implements Serializable {
        public String cid;
        public String cpic;
    }

    public static class Activity implements Serializable {
        public long actid;
        public int acttype;
        public String title;
        public long stime;
        public long etime;
        public String addr;
        public double lat;
        public double lng;
        public int applycnt;
    }

    /** A merchant (public account) related to the group. */
    public static class Merchant implements Serializable {
        public String merchantid;
        public String name;
        public String logo;
    }

    public GetGroupDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_DETAIL, queryParams, true, ResJO.class, callback);
    }
}
