package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.activity.SearchResultActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.group.AdminGroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity;
import cn.obnotra.iov.app.discovery.group.GroupAlterAddressSearchActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarMsgSettingActivity;
import cn.obnotra.iov.app.discovery.group.GroupCarsActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateSuccessActivity;
import cn.obnotra.iov.app.discovery.group.GroupDescActivity;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.GroupEditorActivity;
import cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity;
import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSiftingActivity;
import cn.obnotra.iov.app.discovery.group.GroupTagActivity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.discovery.group.MyGroupsActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Navigation to the discovery screens: topics, activities, groups (ActivityNav.discovery()).
 */
public class ActivityNavDiscovery {

    private static ActivityNavDiscovery sInstance;

    public static synchronized ActivityNavDiscovery getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavDiscovery();
        }
        return sInstance;
    }

    private ActivityNavDiscovery() {
    }

    /** The introduction page of an activity (event) of the given id and type. */
    public void startActivityIntro(Context context, long activityId, int activityType, PageInfo pageInfo) {
        Intent intent = ActivityIntroActivity.newIntent(context, activityId, activityType, pageInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Adding cars to a group (circle). */
    public void startGroupAddCar(Activity activity, PageInfo pageInfo, String groupId) {
        Intent intent = new Intent(activity, AddGroupCarActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    private static Intent groupIntent(Context context, Class<?> screen, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(context, screen);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPageInfo(intent, pageInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The user's groups. */
    public void startMyGroupsActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(groupIntent(activity, MyGroupsActivity.class, null, pageInfo));
    }

    /** pageFrom: 0 elsewhere, 1 from the My tab, 2 from the contacts. */
    public void startCreateGroupActivity(Activity activity, PageInfo pageInfo, int pageFrom) {
        Intent intent = groupIntent(activity, GroupCreateActivity.class, null, pageInfo);
        IntentExtra.setPageFrom(intent, pageFrom);
        activity.startActivity(intent);
    }

    public void startCreateGroupSuccessActivity(Activity activity, GetGroupDetailTask.GroupInfo groupInfo) {
        Intent intent = groupIntent(activity, GroupCreateSuccessActivity.class, groupInfo.gid, null);
        IntentExtra.setGroupInfo(intent, groupInfo);
        activity.startActivity(intent);
    }

    /** A group's profile. */
    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo) {
        startGroupDetailActivity(context, groupId, pageInfo, GroupActivity.NOT_RECORDE_JUMP_TYPE);
    }

    /** from: GroupActivity.GROUP_ACTIVITY when opened from a tag's group list, else -1. */
    public void startGroupDetailActivity(Context context, String groupId, PageInfo pageInfo, int from) {
        Intent intent = groupIntent(context, GroupDetailActivity.class, groupId, pageInfo);
        IntentExtra.setPageFrom(intent, from);
        context.startActivity(intent);
    }

    /** The groups carrying a tag (the first tag when none is given). */
    public void startGroupActivity(Context context, PageInfo pageInfo) {
        startGroupActivity(context, pageInfo, null);
    }

    public void startGroupActivity(Context context, PageInfo pageInfo, String labelId) {
        Intent intent = groupIntent(context, GroupActivity.class, null, pageInfo);
        IntentExtra.setSearchTag(intent, labelId);
        context.startActivity(intent);
    }

    public void startGroupSiftingTagActivity(Activity activity, PageInfo pageInfo, int requestCode, String tag) {
        Intent intent = groupIntent(activity, GroupSiftingActivity.class, null, pageInfo);
        IntentExtra.setSearchTag(intent, tag);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The group editor of a managed group. */
    public void startGroupEditActivity(Activity activity, GetGroupDetailTask.GroupInfo groupInfo, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, GroupEditorActivity.class, groupInfo.gid, pageInfo);
        IntentExtra.setGroupInfo(intent, groupInfo);
        activity.startActivity(intent);
    }

    /** The group's address search; the chosen address comes back for request 2040. */
    public void startGroupEditAddressActivity(Activity activity, String groupId, PageInfo pageInfo) {
        activity.startActivityForResult(groupIntent(activity, GroupAlterAddressSearchActivity.class, groupId, pageInfo), 2040);
    }

    /** The places found for key near location (or in city); the saved address comes back for 2042. */
    public void startGroupEditAddressResultActivity(Activity activity, String groupId, String key, String city,
                                                    PeldenoMapLatLng location, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, GroupAlterAddressResultActivity.class, groupId, pageInfo);
        IntentExtra.setSearchContent(intent, key);
        IntentExtra.setContent(intent, city);
        if (location != null) {
            IntentExtra.setPositionLat(intent, location.lat);
            IntentExtra.setPositionLng(intent, location.lng);
        }
        activity.startActivityForResult(intent, 2042);
    }

    /** The group's tags; the saved ones come back for request 2039. */
    public void startGroupEditTagActivity(Activity activity, String groupId, List<Label> labels, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, GroupTagActivity.class, groupId, pageInfo);
        IntentExtra.setGroupLabels(intent, labels == null ? null : new java.util.ArrayList<>(labels));
        activity.startActivityForResult(intent, 2039);
    }

    /** The group's intro; the saved text comes back for requestCode. */
    public void startUpdateGroupDesc(Activity activity, String groupId, String content, boolean isNeedSync,
                                     PageInfo pageInfo, int requestCode) {
        Intent intent = groupIntent(activity, GroupDescActivity.class, groupId, pageInfo);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The common text editor for a group's name (requestCode 2037). */
    public void starCommonUserItemEditActivity(Activity activity, String groupId, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, CommonItemUserEditActivity.class, groupId, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    /** mode: 2 remove members, 3 set admins, 4 hand the group over; role is the user's own. */
    public void startGroupMemberManagerActivity(Activity activity, String groupId, int mode, int role, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, GroupMemberManagerActivity.class, groupId, pageInfo);
        IntentExtra.setType(intent, mode);
        IntentExtra.setGroupRole(intent, role);
        activity.startActivity(intent);
    }

    /** typeFrom: GroupInvitedMemberActivity.VALUE_INVITED_TYPE_*. */
    public void startInvitedMemberActivity(Activity activity, String typeFrom, GetGroupDetailTask.GroupInfo groupInfo,
                                           PageInfo pageInfo) {
        Intent intent = groupIntent(activity, GroupInvitedMemberActivity.class, groupInfo.gid, pageInfo);
        IntentExtra.setTypeName(intent, typeFrom);
        IntentExtra.setGroupInfo(intent, groupInfo);
        activity.startActivity(intent);
    }

    public void startAdminGroupActivity(Activity activity, GetGroupDetailTask.GroupInfo groupInfo, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, AdminGroupActivity.class, groupInfo.gid, pageInfo);
        IntentExtra.setGroupInfo(intent, groupInfo);
        activity.startActivity(intent);
    }

    public void startGroupCarsActivity(Activity activity, String groupId, PageInfo pageInfo) {
        activity.startActivity(groupIntent(activity, GroupCarsActivity.class, groupId, pageInfo));
    }

    public void startGroupCarMsgSettingActivity(Activity activity, String groupId, PageInfo pageInfo) {
        activity.startActivity(groupIntent(activity, GroupCarMsgSettingActivity.class, groupId, pageInfo));
    }

    /** The join request with a message, for a group that checks who joins. */
    public void startJoinGroupActivity(Activity activity, String groupId, PageInfo pageInfo) {
        activity.startActivity(groupIntent(activity, JoinGroupActivity.class, groupId, pageInfo));
    }

    /** Reports a group. */
    public void startGroupInformActivity(Activity activity, String groupId, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, PublicInformActivity.class, groupId, pageInfo);
        IntentExtra.setInformType(intent, PublicInformActivity.VALUE_INFORM_TYPE_GROUP);
        activity.startActivity(intent);
    }

    /** Reports a user (type "5"). */
    public void startUserInformActivity(Activity activity, String type, String userId, PageInfo pageInfo) {
        Intent intent = groupIntent(activity, PublicInformActivity.class, null, pageInfo);
        IntentExtra.setInformType(intent, type);
        IntentExtra.setUserId(intent, userId);
        activity.startActivity(intent);
    }

    /** Reports a topic ("0"), activity ("1") or comment ("2", "3") of the given id. */
    public void startDiscoveryInformActivity(Context context, String type, String discoveryId, PageInfo pageInfo) {
        Intent intent = groupIntent(context, PublicInformActivity.class, null, pageInfo);
        IntentExtra.setInformType(intent, type);
        IntentExtra.setDiscoveryId(intent, discoveryId);
        context.startActivity(intent);
    }

    /** The detail of an activity (page, counters, comments). */
    public void startActivityDetails(Context context, long activityId, int activityType, PageInfo pageInfo) {
        start(context, ActivityDetailsActivity.newIntent(context, activityId, activityType, pageInfo));
    }

    /** Activities found for a keyword (a tag or typed text), in city when it is given. */
    public void startSearchResultActivity(Activity activity, String city, String keywords, PageInfo pageInfo) {
        activity.startActivity(SearchResultActivity.newIntent(activity, city, keywords, pageInfo));
    }

    /** The search over all of discovery (car friends, groups, activities, topics). */
    public void startSearchAll(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        start(context, intent);
    }

    /**
     * The full results of one kind (tag: DiscoverySearchResultActivity.MORE_*), searching for
     * filter at once when it is not empty.
     */
    public void startDiscoveryResultActivity(Context context, String filter, String tag, PageInfo pageInfo) {
        Intent intent = new Intent(context, DiscoverySearchResultActivity.class);
        IntentExtra.setSearchContent(intent, filter);
        IntentExtra.setSearchTag(intent, tag);
        IntentExtra.setPageInfo(intent, pageInfo);
        start(context, intent);
    }

    /** Car friends with a label: the car-friend search for the label's name. */
    public void startCarlooperListActivity(Context context, String labelType, String labelName, PageInfo pageInfo) {
        startDiscoveryResultActivity(context, labelName, DiscoverySearchResultActivity.MORE_CARLOOPER_RESULT, pageInfo);
    }

    /** Topics matching condition (e.g. {"type":"6","label":...}), under title. */
    public void startTopicList(Context context, String title, HashMap condition, PageInfo pageInfo) {
        Intent intent = new Intent(context, TopicListActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setSearchCondition(intent, condition);
        IntentExtra.setPageInfo(intent, pageInfo);
        start(context, intent);
    }

    public void startTopicDetail(Context context, String topicId, PageInfo pageInfo) {
        start(context, TopicDetailActivity.newIntent(context, topicId, pageInfo));
    }

    /** The topic editor: mode 0 text only, 1 camera first, 2 album first. */
    public void startPublishTopic(Context context, String text, int mode, PageInfo pageInfo) {
        start(context, PublishTopicActivity.newIntent(context, text, mode, null, pageInfo));
    }

    /** The topic editor with a quote already in it (mode 5, sharing into discovery). */
    public void startPublishTopic(Activity activity, String text, int mode, CommentQuoteData quote, PageInfo pageInfo) {
        activity.startActivity(PublishTopicActivity.newIntent(activity, text, mode, quote, pageInfo));
    }

    /** The topic editor with pictures shared in from another app. */
    public void startPublishTopicActivity(Activity activity, ArrayList<CharSequence> pics) {
        activity.startActivity(PublishTopicActivity.newIntent(activity, pics));
    }

    /** Quoting a car's condition; the quote comes back for requestCode. */
    public void startQuoteCarCondition(Activity activity, String carId, int requestCode) {
        Intent intent = new Intent(activity, QuoteCarConditionWebViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The page of a PK challenge quoted in a topic; its URL names the batch, the PK, the
     * challenged car, the champion's car and the winner (pkbatch, pkid, cid, championcid, winner).
     */
    public void startQuotePkDetail(Context context, String url, PageInfo pageInfo) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(context, QuotePkDetailWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        intent.putExtra(IntentExtra.KEY_PKBATCH, uri.getQueryParameter("pkbatch"));
        intent.putExtra(IntentExtra.KEY_PK_ID, uri.getQueryParameter("pkid"));
        intent.putExtra(IntentExtra.KEY_CHAMPION_CID, uri.getQueryParameter("championcid"));
        intent.putExtra(IntentExtra.KEY_WINNER, uri.getQueryParameter("winner"));
        IntentExtra.setCarId(intent, uri.getQueryParameter("cid"));
        IntentExtra.setPageInfo(intent, pageInfo);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** My favourites: services, merchants, topics, activities. */
    public void startFavoriteActivity(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The activities of a user (userId null: mine) of one kind, an H5 page. */
    public void startUserActivity(Activity activity, int type, String userId, PageInfo pageInfo) {
        Uri.Builder url = Uri.parse(PeldenoServiceServerUrl.MY_ACTIVITY).buildUpon()
                .appendQueryParameter("type", String.valueOf(type));
        if (userId != null) {
            url.appendQueryParameter("uid", userId);
        }
        ActivityNavCommon.getInstance().startCommonWebView(activity, url.toString(), pageInfo);
    }
}
