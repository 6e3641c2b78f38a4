/*
 * ActivityNavChat is a lazily created singleton with one method for each chat, team, circle, map,
 * ranking or sharing screen. Each method builds an explicit Intent for its screen and fills it
 * through IntentExtra setters. It then starts the screen with startActivity, or with
 * startActivityForResult when a requestCode is taken, so the result reaches the caller's
 * onActivityResult under that code. The private intent helper is used by many of the group-scoped
 * methods: it sets the group id and page info, and the caller adds its own extras before starting.
 * Only startGroupMsgDetail and startRankDetailShare do more than copy arguments. The first reads
 * and parses a stored notification, and the second converts a rank through JSON.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;

import cn.obnotra.iov.app.car.ImportCarMessageActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.chat.CarChatSettingActivity;
import cn.obnotra.iov.app.chat.CircleAddFriendActivity;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.CircleChooseCarActivity;
import cn.obnotra.iov.app.chat.DevicePositionActivity;
import cn.obnotra.iov.app.chat.FriendChatSettingActivity;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.chat.UpdateCarPermissionActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.notify.groupmsg.GroupMsg;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.sys.AppHelper;

import cn.obnotra.iov.app.chat.CircleMembersActivity;
import cn.obnotra.iov.app.home.team.DestinationActivity;
import cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.home.team.TeamTransferActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation to the chat screens (ActivityNav.chat()).
 */
public class ActivityNavChat {

    /**
     * Created on the first getInstance call and never cleared, so every caller shares this one
     * instance.
     */
    private static ActivityNavChat sInstance;

    /**
     * The synchronized lock stops two threads calling this for the first time at once from each
     * creating an instance. Later calls also take the lock.
     */
    public static synchronized ActivityNavChat getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavChat();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the navigator.
     */
    private ActivityNavChat() {
    }

    /** Picks the chat or circle to start a team (location sharing) with the car in. */
    public void startSelectCircleForTeam(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectCircleForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The followed circles whose team has ended; the chosen one comes back for requestCode. */
    public void startFocusCirclesForTeam(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, FocusCirclesForTeamActivity.class);
        // The select-circle flag is set to true here, and FocusCirclesForTeamActivity reads it,
        // since this screen is opened for a choice that comes back under requestCode.
        IntentExtra.setIsSelectCircle(intent, true);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The team's destination and pass points; the saved ones come back for requestCode. */
    public void startTeamDestination(Activity activity, String groupId, ArrayList<PassPointResJo> passPoints, int requestCode) {
        Intent intent = new Intent(activity, DestinationActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPassPoints(intent, passPoints);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The team's members (headId leads, marked with headSign); the tapped uid comes back. */
    public void startTeamMember(Activity activity, String groupId, String headId, String headSign, int gxSwitch,
                                List<GetGroupTeamMemberListTask.ResJO.Member> teamList, int requestCode) {
        Intent intent = new Intent(activity, TeamMemberActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        // The leader's id goes in the general user id extra, so TeamMemberActivity must read the
        // lead from that key.
        IntentExtra.setUserId(intent, headId);
        IntentExtra.setTeamMemberHeaderSign(intent, headSign);
        IntentExtra.setPositionShareSwitch(intent, gxSwitch);
        // Copies the List into a new ArrayList for the extra. A null list stays null rather than
        // becoming empty, so the screen gets no list at all in that case.
        IntentExtra.setTeamMemberList(intent, teamList == null ? null : new ArrayList<>(teamList));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands the team's lead over to one of its members. */
    public void startTeamTransfer(Activity activity, String groupId, String headId,
                                  List<GetGroupTeamMemberListTask.ResJO.Member> teamList, int requestCode) {
        Intent intent = new Intent(activity, TeamTransferActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setUserId(intent, headId);
        // Uses the same copy-or-null rule as startTeamMember, so both screens receive the member
        // list in the same form.
        IntentExtra.setTeamMemberList(intent, teamList == null ? null : new ArrayList<>(teamList));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The members of a circle (group). */
    public void startCircleMembers(Activity activity, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CircleMembersActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** A news card's page with a share button that shares the card. */
    public void startCardNewsDetailAbleToShare(Activity activity, String title, String url, String summary,
                                               MessageBody.NewsCard card, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ShareWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setContent(intent, summary);
        IntentExtra.setNewsCardObj(intent, card);
        // The NEWS share type goes with the news card set just above. The summary travels in the
        // content extra beside the title and url.
        IntentExtra.setWebViewShareType(intent, ShareWebViewActivity.ShareType.NEWS);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * Builds an Intent for cls carrying groupId and pageInfo, then returns it unstarted so the
     * caller can add extras and choose between startActivity and startActivityForResult.
     * startCircleChooseCar and startServiceProviderChat pass a null pageInfo here.
     */
    private static Intent intent(Context context, Class<?> cls, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /** Talking to my car carId in its chat groupId. */
    public void startCarChat(Context context, String groupId, String carId, PageInfo pageInfo) {
        // The car id is added after the helper's group id and page info, so the car chat screen
        // gets all three.
        Intent intent = intent(context, CarChatActivity.class, groupId, pageInfo);
        IntentExtra.setCarId(intent, carId);
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as startCarChat but needs an Activity, and opens the settings screen
     * of that car chat.
     */
    public void startCarChatSettingActivity(Activity activity, String groupId, String carId, PageInfo pageInfo) {
        Intent intent = intent(activity, CarChatSettingActivity.class, groupId, pageInfo);
        IntentExtra.setCarId(intent, carId);
        activity.startActivity(intent);
    }

    /** The important messages of my car. */
    public void startCarImportMessageActivity(Activity activity, String carId, String userId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ImportCarMessageActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Picks friends (and cars) for a new circle, or (group type "6") my cars to add to the circle. */
    public void startCircleAddFriendActivity(Activity activity, String groupId, String groupType, PageInfo pageInfo) {
        Intent intent = intent(activity, CircleAddFriendActivity.class, groupId, pageInfo);
        IntentExtra.setGroupType(intent, groupType);
        activity.startActivity(intent);
    }

    /** What a circle sees of my car; from (a screen's TAG) says who asks; the result comes back for requestCode. */
    public void startCircleCarPermission(Activity activity, String carId, String groupId, String from, int requestCode,
                                         PageInfo pageInfo) {
        // The caller's tag is stored in the activity description extra, so the permission screen
        // can tell which screen opened it. The result returns under requestCode.
        Intent intent = intent(activity, CircleCarPermissionActivity.class, groupId, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setActivityDescription(intent, from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the same extras as the overload above but uses startActivity, so the caller gets no
     * result back.
     */
    public void startCircleCarPermission(Activity activity, String carId, String groupId, String from, PageInfo pageInfo) {
        Intent intent = intent(activity, CircleCarPermissionActivity.class, groupId, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setActivityDescription(intent, from);
        activity.startActivity(intent);
    }

    /** For a car not yet in a circle (the circle is being made). */
    public void startCircleCarPermission(Activity activity, String carId, String from, int requestCode, PageInfo pageInfo) {
        // Passes a null groupId to the six-argument overload, so the screen starts for a result
        // with no group id in its intent.
        startCircleCarPermission(activity, carId, null, from, requestCode, pageInfo);
    }

    /** The chat of a group: a friend's (type "1") or a circle's. */
    public void startCircleChat(Context context, String groupId, String groupType, PageInfo pageInfo) {
        // "1".equals is safe on a null groupType. For example, "1" opens ManChatActivity, while
        // "2", null or any other value opens CircleChatActivity.
        Intent intent = intent(context, "1".equals(groupType) ? ManChatActivity.class : CircleChatActivity.class,
                groupId, pageInfo);
        // The group type is stored on whichever screen was chosen, so that screen can still read
        // it.
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /** A circle's chat opened on its team map. */
    public void startCircleChatStartMap(Context context, String groupId, String groupType, PageInfo pageInfo) {
        // Always opens CircleChatActivity whatever groupType is. Unlike startCircleChat, it does
        // not branch to ManChatActivity.
        Intent intent = intent(context, CircleChatActivity.class, groupId, pageInfo);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsStartMap(intent, true);
        context.startActivity(intent);
    }

    /** Picks a car of the circle; its id comes back for requestCode. */
    public void startCircleChooseCar(Activity activity, String groupId, int requestCode) {
        // No page info is passed. The chosen car comes back through onActivityResult under
        // requestCode.
        activity.startActivityForResult(intent(activity, CircleChooseCarActivity.class, groupId, null), requestCode);
    }

    public void startFriendChatSetting(Activity activity, String groupId, String groupType, PageInfo pageInfo) {
        Intent intent = intent(activity, FriendChatSettingActivity.class, groupId, pageInfo);
        IntentExtra.setGroupType(intent, groupType);
        activity.startActivity(intent);
    }

    /**
     * Opens ManChatActivity directly without checking groupType, unlike startCircleChat.
     */
    public void startManChat(Context context, String groupId, String groupType, PageInfo pageInfo) {
        Intent intent = intent(context, ManChatActivity.class, groupId, pageInfo);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /** Sends where I am into the chat. */
    public void startManPos(Activity activity, String groupId, String groupType, PageInfo pageInfo) {
        Intent intent = intent(activity, DevicePositionActivity.class, groupId, pageInfo);
        IntentExtra.setGroupType(intent, groupType);
        activity.startActivity(intent);
    }

    /** A place on the map; type: a MapLocationActivity.LOCATION_TYPE_*. */
    public void startMapLocation(Context context, String displayName, double lat, double lng, int type, PageInfo pageInfo) {
        // Delegates with a null carId, so the map screen gets a position but no car.
        startMapLocation(context, displayName, lat, lng, type, null, pageInfo);
    }

    public void startMapLocation(Context context, String displayName, double lat, double lng, int type, String carId,
                                 PageInfo pageInfo) {
        Intent intent = new Intent(context, MapLocationActivity.class);
        IntentExtra.setDisplayName(intent, displayName);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, type);
        // carId may be null here when the call comes from the shorter overload.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** For a result (a quote of the car's position comes back as CommentQuoteData in extra "data"). */
    public void startMapLocation(Activity activity, String displayName, double lat, double lng, int type, String carId,
                                 int requestCode, PageInfo pageInfo) {
        // Puts the same extras as the Context overload but starts for a result, so any new extra
        // must be added to both.
        Intent intent = new Intent(activity, MapLocationActivity.class);
        IntentExtra.setDisplayName(intent, displayName);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setPositionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The chat with a merchant (of merchantType) in its group. */
    public void startServiceProviderChat(Context context, String merchantId, String groupId, String merchantType,
                                         String merchantName) {
        // The merchant type is stored in the group-type extra, and no page info is sent.
        Intent intent = intent(context, ServiceProviderChatActivity.class, groupId, null);
        IntentExtra.setGroupType(intent, merchantType);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setMerchantName(intent, merchantName);
        context.startActivity(intent);
    }

    /** Edits a permission template. */
    public void startUpdateCarPermission(Activity activity, CircleCarPermissionTemplate template, PageInfo pageInfo) {
        Intent intent = new Intent(activity, UpdateCarPermissionActivity.class);
        IntentExtra.setCarPermissionModel(intent, template);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The pictures of a chat (or of the public helper), from msgId. */
    public void startViewChatPhotos(Context context, ChatType chatType, String groupId, String msgId) {
        Intent intent = new Intent(context, ViewChatPhotosActivity.class);
        IntentExtra.setChatType(intent, chatType);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMessageId(intent, msgId);
        context.startActivity(intent);
    }

    /** The circle a circle notification is about. */
    public void startGroupMsgDetail(Activity activity, String msgId, PageInfo pageInfo) {
        // Looks up the notification stored for the signed-in user id and this msgId. If nothing is
        // found, message is null.
        Message message = DbHelperNotifyMsg.getMessage(AppHelper.getInstance().getUserId(), msgId);
        GroupMsg groupMsg = null;
        try {
            // Parses the message body JSON into a GroupMsg. Any parse failure is printed and
            // leaves groupMsg null instead of throwing to the caller.
            groupMsg = message == null ? null : MyJsonUtils.jsonToBean(message.msgBody, GroupMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the message is missing, the parse failed, or data or gid is null, nothing opens and
        // the caller is not told.
        if (groupMsg != null && groupMsg.data != null && groupMsg.data.gid != null) {
            // Navigation is handed to ActivityNavDiscovery with the circle's gid taken from the
            // notification.
            ActivityNavDiscovery.getInstance().startGroupDetailActivity(activity, groupMsg.data.gid, pageInfo);
        }
    }

    /** The ranking a shared ranking card holds, as it was shared (SnapshootRankDetailActivity). */
    public void startRankDetailShare(Context context, String carId, int type, String id, String url,
                                     MessageBody.CntCarReceiveRankDetailShare.Rank rank, PageInfo pageInfo) {
        Intent intent = new Intent(context, cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The int type is stored as text, for example 3 becomes "3", the same form
        // startRankMileageActivity passes.
        IntentExtra.setRankType(intent, String.valueOf(type));
        IntentExtra.setShareId(intent, id);
        IntentExtra.setShareUrl(intent, url);
        try {
            // Converts the shared rank into a RankingDetailResult by writing it to JSON and
            // parsing it back. Only fields whose JSON names match carry over. A null rank puts
            // null, and a failure is printed, sets no rank extra and still lets the screen start.
            IntentExtra.setRankDetailResult(intent, rank == null ? null : MyJsonUtils.jsonToBean(MyJsonUtils.beanToJson(rank),
                    cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so page info is set and the screen opens even when the rank
        // conversion fails.
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** A ranking shared as a whole (RankingShareActivity): its owner, data, share id and url. */
    public void startRankingShare(Context context, String carId, String userId, String shareId, String shareUrl,
                                  cn.obnotra.iov.app.webapi.task.GetUserRankingTask.ResJO.RankingResult result, PageInfo pageInfo) {
        Intent intent = new Intent(context, cn.obnotra.iov.app.ranking.RankingShareActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        // The ranking result is passed in as given, with no conversion, unlike
        // startRankDetailShare.
        IntentExtra.setRankResult(intent, result);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** A PK result with its batch's history (PKDetailActivity); the share id and url may be null. */
    public void startPkDetail(Context context, String carId, MessageBody.CntCarReceivePkResult pkResult, String shareId,
                              String shareUrl, PageInfo pageInfo) {
        Intent intent = new Intent(context, cn.obnotra.iov.app.ranking.PKDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The share id and url just below may be null when the PK result was not shared.
        IntentExtra.setPkResult(intent, pkResult);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setShareUrl(intent, shareUrl);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** One kind of ranking ("1" to "5") of my car. */
    public void startRankMileageActivity(Activity activity, String carId, String type, PageInfo pageInfo) {
        Intent intent = new Intent(activity, RankDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The type text is passed unchanged. Unlike startRankDetailShare, it is already a String.
        IntentExtra.setRankType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Pictures another app shared (pics: their paths), to send to a chat picked on the share chat picker. */
    public void startPublishPicToFriendActivity(Activity activity, java.util.ArrayList<CharSequence> pics,
                                                PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The picture paths go into the pic list extra, with the chat-list flag set to true just
        // below, for the share chat picker.
        IntentExtra.setPicList(intent, pics);
        IntentExtra.setChatListType(intent, true);
        activity.startActivity(intent);
    }
}
