/*
 * A plain serializable holder of a server-matched phone contact, with getters and setters. The two
 * status flags are stored as strings and read back as booleans. The nested classes serve list
 * sorting: one orders contacts by the pinyin of the contact name. The other puts app users into
 * segment 0, ahead of other numbers in segment 1.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;

/** A phone contact matched by the server: whether the number is a user ("1") and already a friend ("1"). */
public class MobileContact implements Serializable {

    private String contactName;
    private String contactPhone;
    private String contactPeldeno;
    /**
     * Kept as the server's string. The boolean getter below treats only "1" as true.
     */
    private String peldenoUser;
    private String peldenoFriend;
    private String avatarPath;
    private String userId;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPeldeno() {
        return contactPeldeno;
    }

    public void setContactPeldeno(String contactPeldeno) {
        this.contactPeldeno = contactPeldeno;
    }

    /**
     * Null or any value other than "1" reads as false, so a contact whose flag was never set
     * counts as not a user.
     */
    public boolean isPeldenoUser() {
        return "1".equals(peldenoUser);
    }

    public void setPeldenoUser(String peldenoUser) {
        this.peldenoUser = peldenoUser;
    }

    public boolean isPeldenoFriend() {
        return "1".equals(peldenoFriend);
    }

    public void setPeldenoFriend(String peldenoFriend) {
        this.peldenoFriend = peldenoFriend;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class NickNameComparator implements Comparator<MobileContact> {
        @Override
        public int compare(MobileContact a, MobileContact b) {
            // Compares by contact name only, reading the private field directly from the nested
            // class. The phone number plays no part.
            return PinyinCompareUtils.compare(a.contactName, b.contactName);
        }
    }

    /** Users of the app first, then the other numbers. */
    public static class ContactSegmentor implements ListSortUtils.Segmentor<MobileContact> {
        @Override
        public int getSegment(MobileContact c) {
            // Lower segments sort first; the only values returned are 0 and 1.
            return c.isPeldenoUser() ? 0 : 1;
        }
    }
}
