package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import android.app.Fragment;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.discovery.activity.ChooseCCityActivity;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;
import com.google.zxing.client.android.CaptureCodeActivity;
import java.util.ArrayList;

/**
 * Navigation to the shared screens: web pages and pickers (ActivityNav.common()).
 */
public class ActivityNavCommon {

    private static ActivityNavCommon sInstance;

    public static synchronized ActivityNavCommon getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavCommon();
        }
        return sInstance;
    }

    private ActivityNavCommon() {
    }

    public void startCommonWebView(Activity activity, String url, PageInfo pageInfo) {
        startCommonWebView(activity, url, pageInfo, null);
    }

    /** An H5 page; headerController sets the close button and the title (null: defaults). */
    public void startCommonWebView(Activity activity, String url, PageInfo pageInfo,
                                   CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPageInfo(intent, pageInfo);
        if (headerController != null) {
            IntentExtra.setHeaderController(intent, headerController);
        }
        activity.startActivity(intent);
    }

    /** An offline H5 app: its cached page at once, then the downloaded one. */
    public void startXPWebView(Context context, OfflineH5AppData xpData) {
        Intent intent = new Intent(context, XPWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentExtra.setXPData(intent, xpData);
        context.startActivity(intent);
    }

    /** The score-task H5 page. */
    public void startScoreTaskWebView(Activity activity, String url, PageInfo pageInfo,
                                      CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        startCommonWebView(activity, url, pageInfo, headerController);
    }

    /**
     * Drawing a new track password from the settings.
     */
    public void startCreatePattern(Activity activity, PageInfo pageInfo) {
        activity.startActivity(patternIntent(activity, LockPatternActivity.TYPE_CREATE, pageInfo));
    }

    /**
     * Drawing a new track password, then on to the car's track list from time (seconds).
     */
    public void startCreatePattern(Activity activity, String carId, long time, TrackListActivity.StartType startType, PageInfo pageInfo) {
        Intent intent = patternIntent(activity, LockPatternActivity.TYPE_CREATE, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setTrackListStartType(intent, startType);
        activity.startActivity(intent);
    }

    /**
     * Drawing a new track password, then on to the car's track list for a chat.
     */
    public void startCreatePattern(Activity activity, String carId, String groupId, String groupType,
                                   TrackListActivity.StartType startType, PageInfo pageInfo) {
        Intent intent = patternIntent(activity, LockPatternActivity.TYPE_CREATE, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        activity.startActivity(intent);
    }

    /**
     * Checking the current track password (status: GesturePasswordActivity.VALUE_STATUS_TYPE_*)
     * before drawing a new one.
     */
    public void startComparePattern(Activity activity, int status, PageInfo pageInfo) {
        Intent intent = patternIntent(activity, LockPatternActivity.TYPE_COMPARE, pageInfo);
        IntentExtra.setLockPatternStatus(intent, status);
        activity.startActivity(intent);
    }

    /** Turning the track password off (needs the login password); status as for startComparePattern. */
    public void startClearPattern(Activity activity, int status, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ClearPatternActivity.class);
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    private static Intent patternIntent(Activity activity, int type, PageInfo pageInfo) {
        Intent intent = new Intent(activity, LockPatternActivity.class);
        IntentExtra.setLockPatternType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /** The city picker for result (city name and code); title heads it. */
    public void startSelectCityActivity(Activity activity, int requestCode, String title, PageInfo pageInfo) {
        Intent intent = ChooseCityActivity.newIntent(activity, title, null);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The city picker offering the cities my cars are in first. */
    public void startSelectCityActivity(Activity activity, ArrayList<String> carCities, int requestCode, PageInfo pageInfo) {
        activity.startActivityForResult(ChooseCCityActivity.newIntent(activity, carCities, pageInfo), requestCode);
    }

    /** Scanning a device's code to bind it to carEntity; the binding's result comes back. */
    public void startCaptureCodeForResult(Activity activity, int sourceType, int requestCode, CarEntity carEntity,
                                          PageInfo pageInfo, boolean isMisMatching) {
        activity.startActivityForResult(CaptureCodeActivity.newBindDeviceIntent(activity, sourceType, carEntity,
                pageInfo, isMisMatching), requestCode);
    }

    /** Up to maxPick album pictures for the fragment (result ALBUM_RESULT_OK with the "chooselist"). */
    public void startForResultAlbumPicker(Fragment fragment, PageInfo pageInfo, int maxPick, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AlbumPickerActivity.class);
        intent.putExtra(AlbumPickerActivity.INTENT_EXTRA_MAXPICK, maxPick);
        IntentExtra.setPageInfo(intent, pageInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The chat picker that sends message to a recent chat, a chosen friend or a new circle;
     * withCircles also offers the recent circle chats.
     */
    public void startSelectSharingPlatfrom(Activity activity, BaseSendMessage message, boolean withCircles,
                                           PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setSendMessage(intent, message);
        IntentExtra.setChatListType(intent, withCircles);
        activity.startActivity(intent);
    }

    /** The chat picker that sends text as a text message. */
    public void startSelectSharingPlatfrom(Context context, PageInfo pageInfo, String text) {
        Intent intent = new Intent(context, SelectSharingPlatformActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setContent(intent, text);
        IntentExtra.setChatListType(intent, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
