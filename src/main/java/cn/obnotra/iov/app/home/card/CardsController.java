/*
 * Builds and holds the single ordered list of cards behind the home list. resetAllData rebuilds
 * the list from a CardsData load. It first puts the stuck public-account cards in the order of the
 * given configuration, then the chat, car and notification cards, each one refreshed and then
 * sorted newest first. The other methods read or trim that list by position and are only valid
 * until the next rebuild.
 */
package cn.obnotra.iov.app.home.card;

import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the cards that the home list shows, in order: the stuck public accounts in their configured
 * order, then every other chat, car and notification card, newest first.
 */
public class CardsController {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares this one instance and
     * its card list.
     */
    private static CardsController sInstance;

    private final List<GroupChatCard> mCards = new ArrayList<>();

    public static synchronized CardsController getInstance() {
        if (sInstance == null) {
            sInstance = new CardsController();
        }
        return sInstance;
    }

    private CardsController() {
    }

    /**
     * Each call starts from an empty list, so cards that removeCard took out come back if they are
     * still in the data; a null data leaves the list empty.
     */
    public void resetAllData(CardsData data, List<PublicConfigureInfo> stickInfos) {
        mCards.clear();
        if (data == null) {
            return;
        }
        if (stickInfos != null) {
            for (PublicConfigureInfo info : stickInfos) {
                for (GroupChatCard card : data.groupIdToStickPublicChatCard.values()) {
                    // Runs before the match because getPairMemberId reads the chat that update
                    // looks up; a card is refreshed once for each stick info.
                    card.update();
                    if (info != null && info.publicid != null && info.publicid.equals(card.getPairMemberId())) {
                        // The outer loop over stickInfos sets the order. A stuck card whose pair
                        // member matches no info is never added, and one that matches two infos is
                        // added twice.
                        mCards.add(card);
                    }
                }
            }
        }
        List<GroupChatCard> others = new ArrayList<>();
        others.addAll(data.groupIdToGroupChatCard.values());
        others.addAll(data.groupIdToCarCard.values());
        others.addAll(data.typeToNotifyCard.values());
        for (GroupChatCard card : others) {
            card.update();
        }
        // Newest first: times 300, 100 and 200 come out as 300, 200, 100. Collections.sort is
        // stable, so on equal times group chats stay before cars and cars before notifications.
        Collections.sort(others, new Comparator<GroupChatCard>() {
            @Override
            public int compare(GroupChatCard a, GroupChatCard b) {
                // Long.compare avoids the overflow that subtracting two long times and narrowing
                // to int could cause.
                return Long.compare(b.getLastUpdateTime(), a.getLastUpdateTime());
            }
        });
        mCards.addAll(others);
    }

    public int getCount() {
        return mCards.size();
    }

    public GroupChatCard getCard(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return mCards.get(position);
    }

    public void removeCard(GroupChatCard card) {
        // Only this list changes, not the CardsData maps, and only the first equal card is
        // removed.
        mCards.remove(card);
    }
}
