/*
 * Builds display lists for the contact, circle-member and search screens from data stored per user
 * id. Each public method takes the signed-in user's id and reads friends, own cars, circles,
 * members or followed public accounts through the DbHelper classes or a raw query. It then wraps
 * each row in a display object. The object keeps nothing between calls, so every call queries
 * again and returns a fresh list. getContactsDataForSearch joins the three search readers into one
 * result, and getContactsSearchResult filters contacts through the private addHit before sorting
 * and paging them.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.database.Cursor;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The user's contacts (friends and own cars), circles and followed public accounts, as lists. */
public final class ContactData {

    /**
     * The one instance handed out by getInstance. The class has no other fields, so each call
     * works only from its arguments and the stored data.
     */
    private static ContactData sInstance;

    /**
     * Created on first use; synchronized so two threads making the first call at the same moment
     * still get the same object.
     */
    public static synchronized ContactData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactData();
        }
        return sInstance;
    }

    /** Friends and my own cars. */
    public ArrayList<PeldenoContact> getPeldenoContactList(String myUserId) {
        // Friends are added before cars, each group in the order its DbHelper returns it; nothing
        // is sorted here.
        ArrayList<PeldenoContact> list = new ArrayList<>();
        for (UserInfo info : DbHelperUserInfo.getFriendsList(myUserId)) {
            list.add(PeldenoContact.fromFriend(info));
        }
        for (CarInfo car : DbHelperCarInfo.getMyCarList(myUserId)) {
            list.add(PeldenoContact.fromCar(car));
        }
        return list;
    }

    /** Friends to share with, none chosen yet. */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForShare(String myUserId) {
        // Every entry starts with its flag false, since sharing has no existing membership to
        // show.
        ArrayList<PeldenoContactForAddMember> list = new ArrayList<>();
        for (UserInfo info : DbHelperUserInfo.getFriendsList(myUserId)) {
            list.add(PeldenoContactForAddMember.fromFriend(info, false));
        }
        return list;
    }

    /**
     * Candidates for a circle: my cars, and my friends too unless adding cars; those already in the
     * circle are marked as members.
     */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForAddMember(String myUserId, String circleId,
                                                                                  boolean isAddCar) {
        ArrayList<PeldenoContactForAddMember> list = new ArrayList<>();
        // Cars come first. Each candidate costs one isMemberInGroup lookup, with member type "2"
        // for a car and "1" for a user, the same codes read from GroupMember below.
        for (CarInfo car : DbHelperCarInfo.getMyCarList(myUserId)) {
            list.add(PeldenoContactForAddMember.fromCar(car,
                    DbHelperGroup.isMemberInGroup(myUserId, car.carId, "2", circleId)));
        }
        // When isAddCar is true the list holds only my cars.
        if (!isAddCar) {
            for (UserInfo info : DbHelperUserInfo.getFriendsList(myUserId)) {
                list.add(PeldenoContactForAddMember.fromFriend(info,
                        DbHelperGroup.isMemberInGroup(myUserId, info.userId, "1", circleId)));
            }
        }
        return list;
    }

    /** Every circle with the display names of its user and car members. */
    public ArrayList<CircleInfoForSearch> getGroupDataForSearch(String myUserId) {
        ArrayList<CircleInfoForSearch> list = new ArrayList<>();
        for (GroupInfo group : DbHelperGroup.getAllCircleInfo(myUserId)) {
            // One entry per circle, added even when no member name resolves, so circles without
            // named members still appear.
            CircleInfoForSearch circle = new CircleInfoForSearch();
            circle.groupId = group.groupId;
            circle.groupName = group.groupName;
            circle.groupHead = group.groupHead;
            for (GroupMember member : DbHelperGroup.getGroupMemberList(myUserId, group.groupId)) {
                String name = null;
                // Type "1" is a user: a non-empty friend remark wins, otherwise the nickname is
                // used, so an empty remark falls back to the nickname.
                if ("1".equals(member.memberType)) {
                    UserInfo user = DbHelperUserInfo.getUserInfo(myUserId, member.memberId);
                    name = user.friendRemark != null && !user.friendRemark.isEmpty() ? user.friendRemark : user.nickname;
                } else if ("2".equals(member.memberType)) {
                    name = DbHelperCarInfo.getCarInfo(myUserId, member.memberId).getDisplayName();
                }
                // Null or empty names are dropped, so memberNames can be shorter than the member
                // list.
                if (name != null && !name.isEmpty()) {
                    circle.memberNames.add(name);
                }
            }
            list.add(circle);
        }
        return list;
    }

    /** Followed public accounts. */
    public ArrayList<PublicInfo> getPublicAccountDataForSearch(String myUserId) {
        ArrayList<PublicInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only rows whose follow_status equals the bound argument "1" are read. The value is
            // passed as a bound argument rather than written into the SQL text.
            cursor = OpenHelperUserData.getReadableDb(myUserId).rawQuery(
                    "SELECT * FROM public_info WHERE follow_status=?;", new String[]{"1"});
            while (cursor.moveToNext()) {
                PublicInfo info = new PublicInfo();
                // restore fills the new object from the cursor's current row.
                info.restore(cursor);
                list.add(info);
            }
        } catch (Exception e) {
            // Any failure, including one part way through the rows, is only printed; the method
            // then returns the rows read so far, possibly none.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. If rawQuery itself threw, cursor is still null when
            // it is passed here.
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Friends and my cars whose name (remark, nickname), peldeno number, mobile or plate matches
     * search (names also by initials), friends first, by name; rows offset to offset + size.
     */
    public ArrayList<ContactForSearch> getContactsSearchResult(String myUserId, String search, int offset, int size) {
        ArrayList<ContactForSearch> hits = new ArrayList<>();
        // A friend is tested against nickname, peldeno number and mobile number in that order, and
        // shows its peldeno number.
        for (UserInfo info : DbHelperUserInfo.getFriendsList(myUserId)) {
            addHit(hits, ContactForSearch.TYPE_FRIEND, PeldenoContact.fromFriend(info), info.peldenoNum, search,
                    info.nickname, info.peldenoNum, info.mobileNum);
        }
        // A car is tested against its plate alone, which is also the number it shows.
        for (CarInfo car : DbHelperCarInfo.getMyCarList(myUserId)) {
            addHit(hits, ContactForSearch.TYPE_CAR, PeldenoContact.fromCar(car), car.plateNum, search, car.plateNum);
        }
        Collections.sort(hits, new Comparator<ContactForSearch>() {
            @Override
            public int compare(ContactForSearch a, ContactForSearch b) {
                // Orders by the numeric TYPE_ constant first, so which kind leads depends on the
                // values of TYPE_FRIEND and TYPE_CAR; within a type, PinyinCompareUtils orders by
                // display name.
                return a.type != b.type ? a.type - b.type : PinyinCompareUtils.compare(a.name, b.name);
            }
        });
        // Pages after sorting: start is max(offset, 0) capped at the hit count, and end is that
        // value plus size, also capped. With 25 hits, offset 20 and size 10 give rows 20 to 24.
        // Offset 30 gives an empty list, and offset -3 counts as 0. size must not be negative: end
        // below start makes subList throw. The copy detaches the page from hits.
        return new ArrayList<>(hits.subList(Math.min(Math.max(offset, 0), hits.size()),
                Math.min(Math.max(offset, 0) + size, hits.size())));
    }

    /** Adds the hit of contact when its name or one of others matches. */
    private static void addHit(ArrayList<ContactForSearch> hits, int type, PeldenoContact contact, String number,
                               String search, String... others) {
        // The hit is filled before any test; if nothing matches it is simply discarded.
        ContactForSearch hit = new ContactForSearch();
        hit.type = type;
        hit.id = contact.contactId;
        hit.name = contact.getContactListDisplayName();
        hit.avatarPath = contact.avatarPath;
        hit.number = number;
        // The name is tested first with the third argument true, the other fields with false. A
        // name match records MATCH_NAME and returns at once, so matchContent stays unset for name
        // matches.
        if (StringSearchUtils.matchByContain(hit.name, search, true)) {
            hit.matchType = ContactForSearch.MATCH_NAME;
            hits.add(hit);
            return;
        }
        // The first field that matches, in the order passed, wins and is kept as matchContent;
        // later fields are not tested.
        for (String other : others) {
            if (StringSearchUtils.matchByContain(other, search, false)) {
                hit.matchType = ContactForSearch.MATCH_NUMBER;
                hit.matchContent = other;
                hits.add(hit);
                return;
            }
        }
    }

    /** The first size contacts matching search (from offset), all circles and the followed public accounts. */
    public ContactsDataForSearch getContactsDataForSearch(String myUserId, String search, int offset, int size) {
        ContactsDataForSearch data = new ContactsDataForSearch();
        // Only the contacts are filtered by search and paged; circles and public accounts come
        // back in full whatever the search text.
        data.contacts = getContactsSearchResult(myUserId, search, offset, size);
        data.circles = getGroupDataForSearch(myUserId);
        data.publicAccounts = getPublicAccountDataForSearch(myUserId);
        return data;
    }
}
