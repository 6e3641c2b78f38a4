/*
 * Extends the contact row with a selection state, set at creation from whether the friend or car
 * is already a circle member. Both factories go through the parent's fill helpers.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A contact offered when adding members to a circle. contactStatus: "1" already a member, "2" not
 * chosen, "3" chosen.
 */
public class PeldenoContactForAddMember extends PeldenoContact {

    public static final String STATUS_MEMBER = "1";
    public static final String STATUS_UNSELECTED = "2";
    public static final String STATUS_SELECTED = "3";

    public String contactStatus;

    public static PeldenoContactForAddMember fromFriend(UserInfo info, boolean isMember) {
        PeldenoContactForAddMember c = fill(new PeldenoContactForAddMember(), info);
        // Creation only ever gives member or unselected. Moving to and from the selected state
        // happens on the public field.
        c.contactStatus = isMember ? STATUS_MEMBER : STATUS_UNSELECTED;
        return c;
    }

    public static PeldenoContactForAddMember fromCar(CarInfo car, boolean isMember) {
        PeldenoContactForAddMember c = fill(new PeldenoContactForAddMember(), car);
        c.contactStatus = isMember ? STATUS_MEMBER : STATUS_UNSELECTED;
        return c;
    }
}
