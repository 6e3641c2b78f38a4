package cn.obnotra.iov.app.mainmenu.search;

import java.io.Serializable;

/**
 * One search hit on the contact screens: a friend, one of my cars, a circle or a followed public
 * account, with the text that matched when it is not the name.
 */
public class ContactForSearch implements Serializable {

    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_CAR = 2;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_PUBLIC_ACCOUNT = 4;

    /** What matched: the name, the number (peldeno number, plate, public account number), a member's name. */
    public static final int MATCH_NAME = 0;
    public static final int MATCH_NUMBER = 1;
    public static final int MATCH_MEMBER = 2;

    public int type;
    /** User, car, circle or merchant id. */
    public String id;
    public String name;
    public String avatarPath;
    /** Peldeno number of a friend, plate of a car, number of a public account. */
    public String number;
    /** The chat of a circle or public account. */
    public String groupId;
    public int matchType;
    public String matchContent;
}
