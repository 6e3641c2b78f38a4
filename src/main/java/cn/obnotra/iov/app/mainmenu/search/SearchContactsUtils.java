/*
 * Builds the hits for the contact screen's search: contacts are taken as given, while circles and
 * public accounts are filtered here with StringSearchUtils.matchByContain and turned into
 * ContactForSearch rows that carry what matched. Each method returns a new list, empty rather than
 * null when the search text is empty or its input is null.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import java.util.ArrayList;

/**
 * Matches search text (also by the initials of Chinese names) against circles and public accounts,
 * and gathers the hits of the contact screen's search.
 */
public final class SearchContactsUtils {

    private SearchContactsUtils() {
    }

    /** Contacts as found in the data, then the circles and public accounts that match. */
    public static SearchContactsResult searchContacts(String search, ContactsDataForSearch data) {
        SearchContactsResult result = new SearchContactsResult();
        if (MyTextUtils.isEmpty(search) || data == null) {
            return result;
        }
        // data.contacts is copied without any test against search.
        result.contacts.addAll(data.contacts);
        result.groups.addAll(searchCirclesData(search, data.circles));
        result.publicAccounts.addAll(searchPublicAccountData(search, data.publicAccounts));
        return result;
    }

    /** Circles whose name, or the name of one of whose members, matches. */
    public static ArrayList<ContactForSearch> searchCirclesData(String search, ArrayList<CircleInfoForSearch> circles) {
        ArrayList<ContactForSearch> list = new ArrayList<>();
        if (MyTextUtils.isEmpty(search) || circles == null) {
            return list;
        }
        for (CircleInfoForSearch circle : circles) {
            ContactForSearch hit = new ContactForSearch();
            hit.type = ContactForSearch.TYPE_CIRCLE;
            hit.id = circle.groupId;
            hit.groupId = circle.groupId;
            hit.name = circle.groupName;
            hit.avatarPath = circle.groupHead;
            // The circle's own name is tried first; on a match the member names are skipped, so
            // matchType stays MATCH_NAME with no matchContent.
            if (StringSearchUtils.matchByContain(circle.groupName, search, true)) {
                hit.matchType = ContactForSearch.MATCH_NAME;
                list.add(hit);
                continue;
            }
            // Only the first matching member is recorded and the break stops the scan, so each
            // circle is added at most once.
            for (String member : circle.memberNames) {
                if (StringSearchUtils.matchByContain(member, search, true)) {
                    hit.matchType = ContactForSearch.MATCH_MEMBER;
                    hit.matchContent = member;
                    list.add(hit);
                    break;
                }
            }
        }
        return list;
    }

    /** Public accounts whose name or number matches. */
    public static ArrayList<ContactForSearch> searchPublicAccountData(String search, ArrayList<PublicInfo> publicInfos) {
        ArrayList<ContactForSearch> list = new ArrayList<>();
        if (MyTextUtils.isEmpty(search) || publicInfos == null) {
            return list;
        }
        for (PublicInfo info : publicInfos) {
            boolean byName = StringSearchUtils.matchByContain(info.publicName, search, true);
            // The number is matched with the last flag false, unlike names; an entry matching
            // neither is skipped.
            if (!byName && !StringSearchUtils.matchByContain(info.publicNum, search, false)) {
                continue;
            }
            ContactForSearch hit = new ContactForSearch();
            hit.type = ContactForSearch.TYPE_PUBLIC_ACCOUNT;
            hit.id = info.merchantId;
            hit.groupId = info.chatGroupId;
            hit.name = info.publicName;
            hit.avatarPath = info.merchantLogo;
            hit.number = info.publicNum;
            // Name wins over number. With name "Auto Club", number "1234" and search "12", the
            // name fails and the number matches, giving MATCH_NUMBER and matchContent "1234",
            // which the row then shows highlighted.
            hit.matchType = byName ? ContactForSearch.MATCH_NAME : ContactForSearch.MATCH_NUMBER;
            hit.matchContent = byName ? null : info.publicNum;
            list.add(hit);
        }
        return list;
    }
}
