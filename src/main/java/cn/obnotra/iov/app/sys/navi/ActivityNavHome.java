/*
 * Opens the app's start, main and contacts screens from a caller's activity through one shared
 * instance. Main-screen routes pass their arguments straight to static helpers on MainActivity,
 * while the contacts, launch and popup routes build their own intents, whose flags decide which
 * existing screens survive the jump.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * Navigation to the start and main screens (ActivityNav.home()).
 */
public class ActivityNavHome {

    private static ActivityNavHome sInstance;

    /**
     * synchronized so that two threads racing on the first call cannot each create an instance.
     */
    public static synchronized ActivityNavHome getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityNavHome();
        }
        return sInstance;
    }

    private ActivityNavHome() {
    }

    public void startHomeActivity(Activity activity) {
        MainActivity.startHomeActivity(activity);
    }

    public void startHomeFlagIsClearTop(Activity activity) {
        MainActivity.startHomeFlagIsClearTop(activity);
    }

    /** The contacts (my cars and friends), closing the screens opened above them. */
    public void startContactFlagIsClearTop(Activity activity) {
        Intent intent = new Intent(activity, ContactActivity.class);
        // If the contacts screen is already in the task, it is reused and receives this intent
        // instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void startHomeActivityWithUrl(Activity activity, String url, String jumpMode) {
        MainActivity.startHomeActivityWithUrl(activity, url, jumpMode);
    }

    public void startHomeActivityWithExtraData(Activity activity, int msgType, String url, String jumpMode,
                                               boolean isDismissLockScreen) {
        MainActivity.startHomeActivityWithExtraData(activity, msgType, url, jumpMode, isDismissLockScreen);
    }

    /** Restarts the app from its launch screen, as a fresh task. */
    public void startLaunchActivity(Activity activity) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, and the pair empties the current
        // task before the launch screen starts, so back cannot return to old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Shows the unread popup cards over the given page; callable from any thread. */
    public void startPopupWindow(final Activity activity, final PageInfo pageInfo) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it to that
        // thread otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, NotifyActivity.class);
                IntentExtra.setPageInfo(intent, pageInfo);
                activity.startActivity(intent);
                // Zero for both animations suppresses the window transition, so the cards appear
                // without a slide; the call has to follow startActivity to apply to it.
                activity.overridePendingTransition(0, 0);
            }
        });
    }
}
