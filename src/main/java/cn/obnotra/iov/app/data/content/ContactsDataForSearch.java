package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;

/** What the contact screen's search looks through: the contacts already matched, all circles, the followed public accounts. */
public class ContactsDataForSearch {
    public ArrayList<ContactForSearch> contacts = new ArrayList<>();
    public ArrayList<CircleInfoForSearch> circles = new ArrayList<>();
    public ArrayList<PublicInfo> publicAccounts = new ArrayList<>();
}
