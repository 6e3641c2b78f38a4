package cn.obnotra.iov.app.mainmenu.search;

import java.util.ArrayList;

/** The hits of one search on the contact screen, by section. */
public class SearchContactsResult {
    public ArrayList<ContactForSearch> contacts = new ArrayList<>();
    public ArrayList<ContactForSearch> groups = new ArrayList<>();
    public ArrayList<ContactForSearch> publicAccounts = new ArrayList<>();

    public boolean isEmpty() {
        return contacts.isEmpty() && groups.isEmpty() && publicAccounts.isEmpty();
    }
}
