package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicInfo;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

/** Followed public accounts and merchants. */
public final class PublicData {

    private static PublicData sInstance;

    public static synchronized PublicData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicData();
        }
        return sInstance;
    }

    /** The stored account; an empty PublicInfo when there is none. */
    public PublicInfo getPublicInfo(String myUserId, String publicId) {
        PublicInfo info = DbHelperPublicInfo.getPublicInfo(myUserId, publicId);
        return info == null ? new PublicInfo() : info;
    }

    public boolean updatePublicInfo(String myUserId, String publicId, ContentValues data) {
        return DbHelperPublicInfo.updatePublicInfo(myUserId, publicId, data);
    }

    /** Followed accounts and merchants whose name matches query (all when query is blank). */
    public ArrayList<PublicListItemData> getPublicListFollowed(String myUserId, String query) {
        return DbHelperPublicInfo.getPublicListFollowed(myUserId, query);
    }

    /** Replaces the followed list with the server's: items with a merchant type are merchants, the others public accounts. */
    public boolean savePublicListFollowed(String myUserId, ArrayList<GetPublicListFollowedTask.ResJO.ResultItem> items) {
        ArrayList<ContentValues> merchants = new ArrayList<>();
        ArrayList<ContentValues> publics = new ArrayList<>();
        if (items != null) {
            for (GetPublicListFollowedTask.ResJO.ResultItem item : items) {
                if (item != null && item.type != null && !item.type.isEmpty()) {
                    merchants.add(item.toMerchantInfoContentValues());
                } else if (item != null) {
                    publics.add(item.toPublicInfoContentValues());
                }
            }
        }
        return DbHelperPublicInfo.savePublicListFollowed(myUserId, merchants, publics);
    }

    /** Drops the account and its chat after the user stopped following it. */
    public boolean onPublicUnfollow(String myUserId, String publicId, String groupId) {
        boolean ok = DbHelperPublicInfo.deletePublicInfo(myUserId, publicId);
        if (groupId != null && !groupId.isEmpty()) {
            DbHelperGroupChat.deleteGroupChat(myUserId, groupId);
            DbHelperMessage.deleteGroupAllMessage(myUserId, groupId);
        }
        return ok;
    }
}
