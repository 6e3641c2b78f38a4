/*
 * Builds explicit intents for the public-account screens and starts them. Each public method gets
 * its intent from the private intent helper, which attaches the PageInfo and adds the new-task
 * flag when needed. The method then sets that screen's extras through IntentExtra and starts the
 * screen, either plainly or for a result. One lazily created instance is shared through
 * getInstance. It holds no other state, so the methods can be called in any order.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity;
import cn.obnotra.iov.app.publics.AuthorizationListActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchListActivity;
import cn.obnotra.iov.app.publics.PublicAuthorizationDetailEntity;
import cn.obnotra.iov.app.publics.PublicBreakRulesActivity;
import cn.obnotra.iov.app.publics.PublicDetailActivity;
import cn.obnotra.iov.app.publics.PublicFaultCodeActivity;
import cn.obnotra.iov.app.publics.PublicFaultEntity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.PublicPhotoGridActivity;
import cn.obnotra.iov.app.publics.PublicSelectCarActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;

import java.util.ArrayList;

/**
 * Navigation to the public-account screens (ActivityNav.publicAccount()).
 */
public class ActivityNavPublicAccount {

    /**
     * Set on the first getInstance call and never cleared. It is the class's only field.
     */
    private static ActivityNavPublicAccount sInstance;

    /**
     * Synchronized so that two threads making the first call together cannot create two instances.
     * Every later call returns the same object.
     */
    public static synchronized ActivityNavPublicAccount getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavPublicAccount();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ActivityNavPublicAccount() {
    }

    /**
     * Android only lets a non-Activity context (an Application or Service, say) start an activity
     * when FLAG_ACTIVITY_NEW_TASK is set. Here only startPublicDetailActivity,
     * startPublicChatActivity and startPhotoDetailActivity accept a plain Context, so only they
     * can reach the flag branch.
     */
    private static Intent intent(Context context, Class<?> cls, PageInfo pageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setPageInfo(intent, pageInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** My followed public accounts; isShowAll: opened as a list of its own (not while choosing a chat). */
    public void startPublicAccount(Activity activity, String searchContent, PageInfo pageInfo, boolean isShowAll) {
        // The search text and the show-all switch travel as two separate extras. The list screen
        // decides how to combine them.
        Intent intent = intent(activity, PublicAccountListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setIsShowAllView(intent, isShowAll);
        activity.startActivity(intent);
    }

    /** Searching all public accounts; a searchContent is searched at once. */
    public void startPublicAccountSearchList(Activity activity, String searchContent, PageInfo pageInfo) {
        Intent intent = intent(activity, PublicAccountSearchListActivity.class, pageInfo);
        IntentExtra.setSearchContent(intent, searchContent);
        activity.startActivity(intent);
    }

    /**
     * Takes a Context rather than an Activity, so this screen can be opened from outside an
     * activity; intent() then adds the new-task flag.
     */
    public void startPublicDetailActivity(Context context, String publicId, String publicName, PageInfo pageInfo) {
        Intent intent = intent(context, PublicDetailActivity.class, pageInfo);
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPublicName(intent, publicName);
        context.startActivity(intent);
    }

    /** My chat groupId with merchantId's public account. */
    public void startPublicChatActivity(Context context, String merchantId, String groupId, String merchantName,
                                        PageInfo pageInfo) {
        Intent intent = intent(context, PublicAccountChatActivity.class, pageInfo);
        // The merchant goes under the merchant-id key here. startAuthorizationList sends the same
        // merchant under the public-id key, so a screen reading one key will not see the other.
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        context.startActivity(intent);
    }

    /** Asking merchantId's service serviceId in chat groupId: the data to authorise. */
    public void startAuthorizationList(Activity activity, String merchantId, String serviceId, String groupId, String groupType,
                                       String requestMsg, String serviceName, String serviceDes, PageInfo pageInfo) {
        Intent intent = intent(activity, AuthorizationListActivity.class, pageInfo);
        // The merchant is stored under the public-id extra, the same key that
        // startPublicDetailActivity uses for publicId.
        IntentExtra.setPublicId(intent, merchantId);
        IntentExtra.setPublicServiceId(intent, serviceId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setRequestMsg(intent, requestMsg);
        IntentExtra.setRequestServiceName(intent, serviceName);
        IntentExtra.setRequestServiceDes(intent, serviceDes);
        activity.startActivity(intent);
    }

    /** One of my cars, returned for requestCode (car id and plate). */
    public void startPublicSelectCarActivity(Activity activity, int requestCode, PageInfo pageInfo) {
        // No extras are set, so the chooser learns nothing from the caller but the PageInfo. A
        // negative requestCode makes Android start it without returning any result.
        activity.startActivityForResult(intent(activity, PublicSelectCarActivity.class, pageInfo), requestCode);
    }

    /** Editing one text item of an authorisation (codes 2015, 2016, 2018, 2020), returned for code. */
    public void startCommonItemEditForResult(Activity activity, int code, String content, String title, PageInfo pageInfo) {
        Intent intent = intent(activity, CommonItemEditForResultActivity.class, pageInfo);
        // The same code goes in as an extra and as the request code. The editor can tell which
        // item it edits, and onActivityResult gets that code back. For example, code 2016 arrives
        // both as the extra and as the result's request code.
        IntentExtra.setRequestCode(intent, code);
        IntentExtra.setContent(intent, content);
        IntentExtra.setTitle(intent, title);
        activity.startActivityForResult(intent, code);
    }

    /** A point on the map: shown (isOperate false) or picked and returned for requestCode. */
    public void startPublicLocation(Activity activity, String title, int type, double lat, double lng, boolean isOperate,
                                    int requestCode, PageInfo pageInfo) {
        Intent intent = intent(activity, PublicLocationActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPositionType(intent, type);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setLocationOperate(intent, isOperate);
        // Only pick mode expects an answer. In view mode requestCode is ignored: isOperate false
        // with requestCode 5 starts the map plainly, and onActivityResult is never called.
        if (isOperate) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a title and a prepared list only. It is started without a request code, so nothing
     * comes back to the caller.
     */
    public void startAuthorizationDetailListInfo(Activity activity, String title, ArrayList<PublicAuthorizationDetailEntity> list,
                                                 PageInfo pageInfo) {
        Intent intent = intent(activity, AuthorizationDetailListInfoActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPublicAuthorizationDetailList(intent, list);
        activity.startActivity(intent);
    }

    /**
     * The elements are the nested body type of the break-rule query task's response, so that
     * task's results can be handed over as they are.
     */
    public void startPublicBreakRules(Activity activity, String title, ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> list,
                                      PageInfo pageInfo) {
        Intent intent = intent(activity, PublicBreakRulesActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPublicBreak(intent, list);
        activity.startActivity(intent);
    }

    /**
     * Same pattern as the two list screens above: title plus list, no result.
     */
    public void startPublicFaultCode(Activity activity, String title, ArrayList<PublicFaultEntity> list, PageInfo pageInfo) {
        Intent intent = intent(activity, PublicFaultCodeActivity.class, pageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPublicFaultCodeList(intent, list);
        activity.startActivity(intent);
    }

    /** The public-helper inbox: the public accounts I run. */
    public void startPublicHelperChatListActivity(Activity activity, PageInfo pageInfo) {
        // Only the PageInfo is passed; the inbox screen loads its own accounts.
        activity.startActivity(intent(activity, PublicHelperChatListActivity.class, pageInfo));
    }

    /** The users' chats with the public accounts publicIds (comma separated). */
    public void startPublicMessageListActivity(Activity activity, String publicIds, PageInfo pageInfo) {
        Intent intent = intent(activity, PublicMessageListActivity.class, pageInfo);
        // publicIds is passed as one unsplit string extra.
        IntentExtra.setPublicIds(intent, publicIds);
        activity.startActivity(intent);
    }

    /** Answering a user's chat groupId (user name) as the public account publicIds. */
    public void startPublicHelperChatActivity(Activity activity, String publicIds, String groupId, String name, PageInfo pageInfo) {
        Intent intent = intent(activity, PublicHelperChatActivity.class, pageInfo);
        // Uses the same public-ids key as startPublicMessageListActivity. The user's name is sent
        // under the public-name key.
        IntentExtra.setPublicIds(intent, publicIds);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setPublicName(intent, name);
        activity.startActivity(intent);
    }

    /** Pictures full screen, from photosData.currentItemIndex. */
    public void startPhotoDetailActivity(Context context, BasePhotoViewActivity.PhotosData photosData, PageInfo pageInfo) {
        // photosData is passed unchanged to the viewer. Like startPublicDetailActivity, this
        // method accepts any Context.
        Intent intent = intent(context, BasePhotoViewActivity.class, pageInfo);
        IntentExtra.setPhotosData(intent, photosData);
        context.startActivity(intent);
    }

    /** All pictures of a public account (its album). */
    public void startPhotoGridActivity(Activity activity, String[] photos, PageInfo pageInfo) {
        // Only filePath is filled in. Every other field of PhotosData keeps what its no-argument
        // constructor gives it.
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        photosData.filePath = photos;
        Intent intent = intent(activity, PublicPhotoGridActivity.class, pageInfo);
        // The grid reads the same photos-data extra as the full-screen viewer, so both screens
        // share one data shape.
        IntentExtra.setPhotosData(intent, photosData);
        activity.startActivity(intent);
    }
}
