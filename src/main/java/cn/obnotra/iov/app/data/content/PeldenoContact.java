/*
 * One contact-list row, built from a friend's UserInfo or one of the user's CarInfo through the
 * fill helpers. The add-member subclass reuses these helpers through their generic type. The
 * display name prefers the friend remark. The nested classes sort rows by the pinyin of that name
 * and put car rows ahead of all other rows.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One row of the contact list: a friend (contactType 1), one of my cars (2), or a section header
 * (3, its letter in friendRemark).
 */
public class PeldenoContact implements Serializable {

    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_CAR = 2;
    public static final int CONTACT_TYPE_HEADER = 3;

    public String contactId;
    public int contactType;
    public String nickname;
    public String friendRemark;
    public String avatarPath;
    public String signature;
    /** The car of a car row. */
    public CarInfo carInfo;

    /** Remark, else nickname. */
    public String getContactListDisplayName() {
        // An empty remark also falls back to the nickname. When the remark is empty and the
        // nickname is null, the result is null.
        return friendRemark != null && !friendRemark.isEmpty() ? friendRemark : nickname;
    }

    public static PeldenoContact fromFriend(UserInfo info) {
        return fill(new PeldenoContact(), info);
    }

    public static PeldenoContact fromCar(CarInfo car) {
        return fill(new PeldenoContact(), car);
    }

    /**
     * Generic so that a subclass instance comes back with its own type. Signature and remark come
     * from the friend, and carInfo stays null.
     */
    static <T extends PeldenoContact> T fill(T c, UserInfo info) {
        c.contactId = info.userId;
        c.contactType = CONTACT_TYPE_FRIEND;
        c.nickname = info.nickname;
        c.friendRemark = info.friendRemark;
        c.avatarPath = info.avatarPath;
        c.signature = info.signature;
        return c;
    }

    /**
     * friendRemark and signature are not set here, so a freshly filled car row shows the car's
     * display name.
     */
    static <T extends PeldenoContact> T fill(T c, CarInfo car) {
        c.contactId = car.carId;
        c.contactType = CONTACT_TYPE_CAR;
        c.nickname = car.getDisplayName();
        c.avatarPath = car.avatarPath;
        c.carInfo = car;
        return c;
    }

    public static class DisplayNamePinyinComparator implements Comparator<PeldenoContact> {
        @Override
        public int compare(PeldenoContact a, PeldenoContact b) {
            return PinyinCompareUtils.compare(a.getContactListDisplayName(), b.getContactListDisplayName());
        }
    }

    /** Cars first, then friends. */
    public static class ContactTypeSegmentor implements ListSortUtils.Segmentor<PeldenoContact> {
        @Override
        public int getSegment(PeldenoContact c) {
            // Friends and header rows share segment 1, so this segmentor does not separate headers
            // from friends.
            return c.contactType == CONTACT_TYPE_CAR ? 0 : 1;
        }
    }
}
