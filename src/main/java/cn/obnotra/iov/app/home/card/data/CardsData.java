/*
 * Gathers one load of card data into lookup maps that the cards share. The maps are filled outside
 * this class and the factory methods bind each new card to this instance. When a card's update
 * runs, it looks up its chat and group info by group id, its last message by message id and its
 * pair member by member id. CardsController then reads the four card maps to build the home list.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One load of the home card list from the user database: the chats with their group info, last
 * messages and pair members, the notify summaries, the groups in a team, and the cards made from
 * them. Cards read their data back from this object when updated.
 */
public class CardsData {

    /**
     * Keyed by group id; GroupChatCard.update finds its chat here with its own group id.
     */
    public final LinkedHashMap<String, GroupChat> groupIdToGroupChat = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToGroupChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToCarCard = new LinkedHashMap<>();
    /**
     * Cards here reach the home list only when their pair member id matches a stick
     * configuration's public id.
     */
    public final LinkedHashMap<String, GroupChatCard> groupIdToStickPublicChatCard = new LinkedHashMap<>();
    public final ArrayList<String> publicIdsForStickPublicChat = new ArrayList<>();

    /**
     * Keyed by group id, like the chat map, not by a group info id of its own.
     */
    public final HashMap<String, GroupInfo> idToGroupInfo = new HashMap<>();
    /**
     * Keyed by message id: a card looks up its chat's lastMsgId here.
     */
    public final HashMap<String, Message> idToLastMessage = new HashMap<>();
    /**
     * The user, car, 4S and public maps are keyed by the pair member id of a chat.
     */
    public final HashMap<String, UserInfo> idToUser = new HashMap<>();
    /**
     * A LinkedHashMap, so iterating its values gives the cars in insertion order.
     */
    public final LinkedHashMap<String, CarInfo> idToCar = new LinkedHashMap<>();
    public final HashMap<String, MerchantInfo> idTo4S = new HashMap<>();
    public final HashMap<String, PublicInfo> idToPublic = new HashMap<>();

    /**
     * Keyed by notify type, the same string a NotifyCard is created with.
     */
    public final LinkedHashMap<String, NotifySummary> typeToNotify = new LinkedHashMap<>();
    public final LinkedHashMap<String, NotifyCard> typeToNotifyCard = new LinkedHashMap<>();

    public final Set<String> groupIdsForNeedSync = new HashSet<>();
    public final Set<String> groupIdsForUnknownType = new HashSet<>();
    /**
     * Holds group ids, not a map; GroupChatCard.isInTeam checks its group id against it.
     */
    public final Set<String> groupIdToTeam = new HashSet<>();

    public int cardsTotalUnreadCount;

    /**
     * Each factory ties the new card to this load; the card reads nothing until its update() is
     * called.
     */
    public GroupChatCard createCircleChatCard(String groupId) {
        return new GroupChatCard(this, groupId, GroupChatCard.TYPE_CIRCLE);
    }

    public GroupChatCard createPersonToPersonChatCard(String groupId) {
        return new GroupChatCard(this, groupId, GroupChatCard.TYPE_PERSON);
    }

    /**
     * Returns a CarCard, whose update adds the car's name and avatar from idToCar.
     */
    public GroupChatCard createCarCard(String groupId) {
        return new CarCard(this, groupId);
    }

    public GroupChatCard createPersonTo4SChatCard(String groupId) {
        return new GroupChatCard(this, groupId, GroupChatCard.TYPE_4S);
    }

    public GroupChatCard createPersonToPublicChatCard(String groupId) {
        return new GroupChatCard(this, groupId, GroupChatCard.TYPE_PUBLIC);
    }

    /**
     * A notification card has no group id and reads only typeToNotify.
     */
    public NotifyCard createNotifyCard(String notifyType) {
        return new NotifyCard(this, notifyType);
    }
}
