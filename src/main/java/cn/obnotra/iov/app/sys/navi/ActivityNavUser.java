package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;

import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.car.LockScreenNotifyActivity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.AboutClauseActivity;
import cn.obnotra.iov.app.setting.KPlaySettingActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.user.AddInterestTagActivity;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.user.EditUserInfoActivity;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;
import cn.obnotra.iov.app.user.UpdateFriendRemarkActivity;
import cn.obnotra.iov.app.mainmenu.DetailFriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.mainmenu.FriendListActivity;
import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.SearchResultActivity;
import cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.user.GetVerityCodeUpdateMobileActivity;
import cn.obnotra.iov.app.user.IdentityInfoActivity;
import cn.obnotra.iov.app.user.MyAccountActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoBindActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoInputActivity;
import cn.obnotra.iov.app.user.UpdatePasswordActivity;
import cn.obnotra.iov.app.user.UserInfoPrefectActivity;
import cn.obnotra.iov.app.user.UserInterestListActivity;
import cn.obnotra.iov.app.user.VerifyIdentityActivity;
import cn.obnotra.iov.app.user.ViewAvatarPhotoActivity;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;
import cn.cstonline.peldeno3.R;

/**
 * Navigation to the account, login and user screens (ActivityNav.user()).
 */
public class ActivityNavUser {

    private static ActivityNavUser sInstance;

    public static synchronized ActivityNavUser getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavUser();
        }
        return sInstance;
    }

    private ActivityNavUser() {
    }

    public void startLogin(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, LoginActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Login as the only screen of a new task (after logout). */
    public void startLoginClearTask(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The welcome pages just to look at them (from About). */
    public void startWelcome(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The welcome pages of a first launch; their last page goes on to home or login. */
    public void startWelcomeFirstLaunch(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.setAction(WelcomeActivity.ACTION_FIRST_LAUNCH);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** The lock-screen card of an important car message. */
    public void starLockMessageActivity(Context context, PushLockEntity lockEntity) {
        Intent intent = new Intent(context, LockScreenNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entity", lockEntity);
        if (lockEntity != null && lockEntity.entity != null) {
            IntentExtra.setCarId(intent, lockEntity.entity.car_id);
        }
        context.startActivity(intent);
    }

    private static Intent intent(Activity activity, Class<?> screen, PageInfo pageInfo) {
        Intent intent = new Intent(activity, screen);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    private static Intent clearTop(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** After registering: how to add the first car. */
    public void startRegisterNavAddCarActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterNavAddCarActivity.class));
    }

    /** Completing a missing nickname; bindType 3 goes home afterwards. */
    public void startUserInfoPrefect(Activity activity, int bindType, PageInfo pageInfo) {
        Intent intent = intent(activity, UserInfoPrefectActivity.class, pageInfo);
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    public void startMyAccount(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, MyAccountActivity.class, pageInfo));
    }

    /** Back to My account, closing the screens opened above it. */
    public void startMyAccountClearTop(Activity activity, PageInfo pageInfo) {
        activity.startActivity(clearTop(intent(activity, MyAccountActivity.class, pageInfo)));
    }

    /** The bound mobile, with the way to change it. */
    public void startBindMobileNoUpdate(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, UpdateMobileNoBindActivity.class, pageInfo));
    }

    public void startBindMobileNoUpdateCleanTop(Activity activity, PageInfo pageInfo) {
        activity.startActivity(clearTop(intent(activity, UpdateMobileNoBindActivity.class, pageInfo)));
    }

    /** Binding a mobile with an SMS code; bindType is one of UpdateMobileNoActivity's TYPE_*. */
    public void startUpdateMobileNo(Activity activity, String title, int bindType, PageInfo pageInfo) {
        Intent intent = intent(activity, UpdateMobileNoActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setMobileBindType(intent, bindType);
        activity.startActivity(intent);
    }

    /** Changing the bound mobile: the new number first. */
    public void startUpdateMobileWithoutVerity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, UpdateMobileNoInputActivity.class, pageInfo));
    }

    /** Changing the bound mobile: the SMS code sent to the new number. */
    public void startUpdateMobileGetVerity(Activity activity, String mobileNo, PageInfo pageInfo) {
        Intent intent = intent(activity, GetVerityCodeUpdateMobileActivity.class, pageInfo);
        IntentExtra.setMobileNo(intent, mobileNo);
        activity.startActivity(intent);
    }

    public void startUpdateLoginPawVerifyIdentity(Activity activity, PageInfo pageInfo) {
        Intent intent = intent(activity, VerifyIdentityActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, VerifyIdentityActivity.UPDATE_LOGIN_PAW);
        activity.startActivity(intent);
    }

    public void startUpdatePayPawVerifyIdentity(Activity activity, PageInfo pageInfo) {
        Intent intent = intent(activity, VerifyIdentityActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, VerifyIdentityActivity.UPDATE_PAY_PAW);
        activity.startActivity(intent);
    }

    /** A new login password, with the mobile and the SMS code checked just before. */
    public void startUpdateLoginPassword(Activity activity, String mobileNo, String verify, PageInfo pageInfo) {
        Intent intent = intent(activity, UpdatePasswordActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, UpdatePasswordActivity.UPDATE_LOGIN_PAW);
        IntentExtra.setMobileNo(intent, mobileNo);
        IntentExtra.setVerify(intent, verify);
        activity.startActivity(intent);
    }

    public void startUpdatePayPassword(Activity activity, String mobileNo, String verify, PageInfo pageInfo) {
        Intent intent = intent(activity, UpdatePasswordActivity.class, pageInfo);
        IntentExtra.setRequestMsg(intent, UpdatePasswordActivity.UPDATE_PAY_PAW);
        IntentExtra.setMobileNo(intent, mobileNo);
        IntentExtra.setVerify(intent, verify);
        activity.startActivity(intent);
    }

    public void startIdentityInfo(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, IdentityInfoActivity.class, pageInfo));
    }

    public void startUpdateDriverLicense(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, UpdateDriverLicenseActivity.class, pageInfo));
    }

    /** The driving licence editor for result; requestCode also tells it what to do when saved. */
    public void startDayReportUpdateDriverLicense(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, UpdateDriverLicenseActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Editing one text item (requestCode names it); the result's content is the new text. */
    public void starCommonUserItemEditActivity(Activity activity, int requestCode, String content,
                                               boolean isNeedSync, PageInfo pageInfo) {
        Intent intent = intent(activity, CommonItemUserEditActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setIsNeedSync(intent, isNeedSync);
        activity.startActivityForResult(intent, requestCode);
    }

    /** My profile editor, for result. */
    public void startUserInfo(Activity activity, PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(intent(activity, EditUserInfoActivity.class, pageInfo), requestCode);
    }

    /** Someone's profile; goHomeAfterDelFriend: deleting the friend there leaves to home (its chat is gone). */
    public void startUserInfo(Activity activity, String userId, String nickname, boolean goHomeAfterDelFriend,
                              PageInfo pageInfo) {
        Intent intent = intent(activity, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setGroupRemark(intent, nickname);
        IntentExtra.setShouldGoHomeAfterDelFriend(intent, goHomeAfterDelFriend);
        activity.startActivity(intent);
    }

    /** A profile page shown as its owner's (my own). */
    public void startMyInfo(Activity activity, PageInfo pageInfo, String userId) {
        Intent intent = intent(activity, FriendHomeActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        activity.startActivity(intent);
    }

    /** A picture full screen; without one, the default user (or car) avatar. */
    public void startAvatarView(Activity activity, String photoPath, boolean isUserAvatar, PageInfo pageInfo) {
        Intent intent = intent(activity, ViewAvatarPhotoActivity.class, pageInfo);
        intent.putExtra(ViewAvatarPhotoActivity.INTENT_EXTRA_PHOTO_PATH, photoPath);
        intent.putExtra(ViewAvatarPhotoActivity.INTENT_EXTRA_DRAWABLE_ID,
                isUserAvatar ? R.drawable.icon_def_ring_avatar_user : R.drawable.icon_def_avatar_car);
        activity.startActivity(intent);
    }

    /** Picking interest tags after registering; saved, then my profile opens. */
    public void startInterestTag(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, UserInterestListActivity.class, pageInfo));
    }

    /** Adding an interest tag of one's own, for result. */
    public void startAddInterest(Activity activity, PageInfo pageInfo, int requestCode) {
        activity.startActivityForResult(intent(activity, AddInterestTagActivity.class, pageInfo), requestCode);
    }

    /** A user's latest topics and activities. */
    public void startLatestNewsActivity(Activity activity, String userId, PageInfo pageInfo) {
        Intent intent = intent(activity, LatestNewsActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        activity.startActivity(intent);
    }

    /** My published and commented topics. */
    public void startMyTopic(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, MyTopicActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /** Help and feedback, an H5 page. */
    public void startFeedbackActivity(Activity activity, PageInfo pageInfo) {
        ActivityNavCommon.getInstance().startCommonWebView(activity, PeldenoServiceServerUrl.FEEDBACK, pageInfo);
    }

    public void startSetting(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, SettingActivity.class, pageInfo));
    }

    public void starNewsNotificationActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, NewsNotificationActivity.class, pageInfo));
    }

    public void starPrivacy(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, PrivacyActivity.class, pageInfo));
    }

    /** Back to Privacy, closing the screens opened above it (after hiding a car). */
    public void starPrivacyClearTop(Activity activity, PageInfo pageInfo) {
        activity.startActivity(clearTop(intent(activity, PrivacyActivity.class, pageInfo)));
    }

    public void startKplaySetting(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, KPlaySettingActivity.class, pageInfo));
    }

    public void startOfflineMapActivity(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, OfflineMapActivity.class, pageInfo));
    }

    public void starAbout(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, AboutActivity.class, pageInfo));
    }

    /** The terms page (from About and from login). */
    public void startMoreAboutClause(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, AboutClauseActivity.class, pageInfo));
    }

    /** The KPlay copyright page (from the KPlay settings). */
    public void startCopyrightStatement(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, CopyRightStatementActivity.class, pageInfo));
    }

    // ---- friends and phone contacts

    private static Intent friendHome(Context context, String userId, String nickname, PageInfo pageInfo) {
        Intent intent = new Intent(context, FriendHomeActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setDisplayName(intent, nickname);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** A user's profile opened from the app's own lists; jumpType is the ad event source (-1: none). */
    public void startFriendHomeNotFromPublic(Context context, String userId, String nickname, PageInfo pageInfo,
                                             int jumpType) {
        Intent intent = friendHome(context, userId, nickname, pageInfo);
        IntentExtra.setIsFromPublic(intent, false);
        IntentExtra.setAdEventJumpType(intent, jumpType);
        context.startActivity(intent);
    }

    /** A user's profile for result: the result tells whether the user is a friend now. */
    public void startFriendHomeForResult(Activity activity, String userId, String nickname, int requestCode,
                                         PageInfo pageInfo) {
        Intent intent = friendHome(activity, userId, nickname, pageInfo);
        IntentExtra.setAdEventJumpType(intent, FriendHomeActivity.NOT_RECORDE_JUMP_TYPE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The profile of the sender of a friend request (or recommendation) message. */
    public void startFriendHomeFromNewFriend(Activity activity, String userId, String nickname, String messageId,
                                             PageInfo pageInfo) {
        Intent intent = friendHome(activity, userId, nickname, pageInfo);
        IntentExtra.setMessageId(intent, messageId);
        IntentExtra.setAdEventJumpType(intent, FriendHomeActivity.NOT_RECORDE_JUMP_TYPE);
        activity.startActivity(intent);
    }

    /** Adding a friend: search, QR card, scan, phone contacts; fromType shows the contacts hint dot. */
    public void startAddFriend(Activity activity, PageInfo pageInfo, boolean fromType) {
        Intent intent = intent(activity, FriendSearchActivity.class, pageInfo);
        IntentExtra.setAddFriendFromType(intent, fromType);
        activity.startActivity(intent);
    }

    /** The users found by peldeno number, mobile or nickname. */
    public void startFriendSearch(Activity activity, String searchContent, PageInfo pageInfo) {
        Intent intent = intent(activity, FriendSearchListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        activity.startActivity(intent);
    }

    /** The friend request with a validation message, to a user who asks for one. */
    public void startFriendValidation(Context context, String userId, PageInfo pageInfo) {
        Intent intent = new Intent(context, FriendValidationActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setUserId(intent, userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The remark of a friend, for result; the result's content is the new remark. */
    public void startUpdateRemark(Activity activity, String userId, String remark, PageInfo pageInfo, int requestCode) {
        Intent intent = intent(activity, UpdateFriendRemarkActivity.class, pageInfo);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setFriendRemark(intent, remark);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startFriendList(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, FriendListActivity.class, pageInfo));
    }

    /** The friend requests and recommendations received. */
    public void startFriendRequest(Activity activity, PageInfo pageInfo) {
        activity.startActivity(intent(activity, FriendRequestActivity.class, pageInfo));
    }

    public void startNewFriendDetailActvity(Activity activity, Message message, PageInfo pageInfo) {
        Intent intent = intent(activity, DetailFriendRequestActivity.class, pageInfo);
        IntentExtra.setChatMessage(intent, message);
        activity.startActivity(intent);
    }

    /** The phone contacts matched with users; isSyncAll uploads the whole address book first. */
    public void startMobileContact(Activity activity, boolean isSyncAll, PageInfo pageInfo) {
        Intent intent = intent(activity, MobileContactActivity.class, pageInfo);
        IntentExtra.setIsNeedSync(intent, isSyncAll);
        activity.startActivity(intent);
    }

    /** A phone contact who is no user yet, to invite by SMS. */
    public void startMobileContactHome(Activity activity, MobileContact contact, PageInfo pageInfo) {
        Intent intent = intent(activity, MobileContactHomeActivity.class, pageInfo);
        IntentExtra.setMobileContact(intent, contact);
        activity.startActivity(intent);
    }

    /** One of my circles, for result (its id, name and type). */
    public void startFocusCircles(Activity activity, int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(intent(activity, FocusCirclesActivity.class, pageInfo), requestCode);
    }

    /** My circles; choosing one opens its chat and closes the friend chooser. */
    public void startFocusCirclesForAddfriend(Activity activity, PageInfo pageInfo) {
        Intent intent = intent(activity, FocusCirclesForTeamActivity.class, pageInfo);
        IntentExtra.setIsSelectCircle(intent, false);
        activity.startActivity(intent);
    }

    /** All contacts, circles or public accounts matching searchString; searchTag is one of SearchResultActivity's. */
    public void startMoreResultActivity(Activity activity, String searchString, String searchTag, int requestCode,
                                        PageInfo pageInfo) {
        Intent intent = intent(activity, SearchResultActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchString);
        IntentExtra.setSearchTag(intent, searchTag);
        activity.startActivityForResult(intent, requestCode);
    }
}
