/*
 * Gives screens one entry point to group, member and car-permission-template data, keyed by the
 * user's id. Most methods pass straight through to DbHelperGroup, DbHelperCarInfo,
 * DbHelperUserInfo or DbHelperCircleCarPermission. The rest scan a group's member list to find the
 * other party of a one-to-one chat, or filter the template list by type. Member type "1" marks a
 * user and "2" a car throughout.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleCarPermission;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;

/** Groups, their members and the circle car-permission templates. */
public final class GroupData {

    /**
     * The single instance created by getInstance; the class holds no other state.
     */
    private static GroupData sInstance;

    /**
     * Lazily created and synchronized, so concurrent first calls share one object.
     */
    public static synchronized GroupData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupData();
        }
        return sInstance;
    }

    public GroupInfo getGroupInfo(String myUserId, String groupId) {
        return DbHelperGroup.getGroupInfo(myUserId, groupId);
    }

    public boolean saveGroupInfoAndMember(String myUserId, GetGroupInfoAndMemberTask.ResJO.Result data) {
        return DbHelperGroup.saveGroupInfoAndMember(myUserId, data);
    }

    public boolean isCarInGroup(String myUserId, String carId, String groupId) {
        // The car is checked as a member of type "2" in the group.
        return DbHelperGroup.isMemberInGroup(myUserId, carId, "2", groupId);
    }

    public ArrayList<CarInfo> getCarListInGroup(String myUserId, String groupId, boolean containMyCar) {
        return DbHelperGroup.getCarListInGroup(myUserId, groupId, containMyCar);
    }

    /** The other user of a person-to-person chat; an empty UserInfo when unknown. */
    public UserInfo getUserInfoInPersonToPersonGroup(String myUserId, String groupId) {
        for (GroupMember member : DbHelperGroup.getGroupMemberList(myUserId, groupId)) {
            // Takes the first user-type member that is not me, in member-list order. Members with
            // a null id are skipped rather than compared.
            if ("1".equals(member.memberType) && member.memberId != null && !member.memberId.equals(myUserId)) {
                return DbHelperUserInfo.getUserInfo(myUserId, member.memberId);
            }
        }
        return new UserInfo();
    }

    /** The car of a person-to-car chat; an empty CarInfo when unknown. */
    public CarInfo getCarInfoInPersonToCarGroup(String myUserId, String groupId) {
        // The first car-type member wins, in member-list order.
        for (GroupMember member : DbHelperGroup.getGroupMemberList(myUserId, groupId)) {
            if ("2".equals(member.memberType)) {
                return DbHelperCarInfo.getCarInfo(myUserId, member.memberId);
            }
        }
        // Members not fetched yet: my car whose chat group this is.
        for (CarInfo car : DbHelperCarInfo.getMyCarList(myUserId)) {
            // A null groupId never matches, so the fallback finds nothing and an empty CarInfo is
            // returned.
            if (groupId != null && groupId.equals(car.groupId)) {
                return car;
            }
        }
        return new CarInfo();
    }

    public ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(String myUserId) {
        return DbHelperCircleCarPermission.getCircleCarPermissionTemplateList(myUserId);
    }

    /** The templates the user made (type "2"). */
    public ArrayList<CircleCarPermissionTemplate> getCarPermissionCustomTemplateList(String myUserId) {
        ArrayList<CircleCarPermissionTemplate> list = new ArrayList<>();
        // Reads the full list through the method above and keeps only templates whose type is "2";
        // all other types are left out.
        for (CircleCarPermissionTemplate t : getCircleCarPermissionTemplateList(myUserId)) {
            if ("2".equals(t.templateType)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Stores a new user template; returns its id, or null on failure. */
    public String addCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        return DbHelperCircleCarPermission.addCircleCarPermissionTemplate(myUserId, template);
    }

    public boolean saveCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        // The template is written as the content values it builds itself, so template must not be
        // null.
        return DbHelperCircleCarPermission.saveCircleCarPermissionTemplate(myUserId, template.getAllContentValues());
    }

    public boolean deleteCircleCarPermissionTemplate(String myUserId, String templateId) {
        return DbHelperCircleCarPermission.deleteCircleCarPermissionTemplate(myUserId, templateId);
    }
}
