/*
 * Runs the settings screen: each row click records statistics events, then opens a sub-screen,
 * clears data or signs out. Clearing goes through one reused action dialog whose choice is kept in
 * mClearType. Confirming starts CleanDataTask, which deletes chat messages or caches off the main
 * thread and posts a result runnable to mMainHandler after 800 ms. Sign-out either goes straight
 * to the login screen or first calls the logout web service behind a block dialog. The About row's
 * tips dot is recomputed on resume, on click and on each AppUpdateEvent.
 */
package cn.obnotra.iov.app.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.AccountSyncManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.app.AppCacheUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.service.CmdChannelWatchService;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.about)
    FullHorizontalButton aboutBtn;

    private CommonActionDialog mClearDialog;
    /**
     * Uses the main looper, so runnables posted from CleanDataTask's background thread run on the
     * UI thread; onDestroy removes any that are still pending.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can cancel a task that is still running.
     */
    private CleanDataTask mCleanDataTask;

    /**
     * Posted after the cache branch of CleanDataTask; it calls
     * LaunchActivity.updateNeedResourceData before dismissing the block dialog and showing the
     * toast.
     */
    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            LaunchActivity.updateNeedResourceData();
            setToast(getString(R.string.chat_message_clear_success));
        }
    };
    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast(getString(R.string.cleaning_success));
        }
    };
    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
        }
    };

    /**
     * Item list handed to the clear dialog; each clearData call clears it and refills it with a
     * single entry.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();

    // type of data the clear dialog currently offers to clean (1 = chat records, otherwise cache)
    private int mClearType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_title));
        setPageInfoStatic();
        // Created here, so the clear and sign-out paths can show and dismiss it later through
        // setToast, setBlockDialogText and the logout callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        aboutBtn.setTitleText(getString(R.string.home_my_fragment_about, getString(R.string.app_name_inside)));
    }

    /**
     * 我的账户
     */
    @OnClick(R.id.setting_my_account)
    void onSetMyAccount() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001001");
        ActivityNav.user().startMyAccount(mActivity, mPageInfo);
    }

    /**
     * 新消息通知
     */
    @OnClick(R.id.setting_message)
    void onSetMessage() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        StatisticsUtils.onEvent(mActivity, "user_newmessage");
        ActivityNav.user().starNewsNotificationActivity(mActivity, mPageInfo);
    }

    /**
     * 隐私
     */
    @OnClick(R.id.setting_privacy)
    void onSetPrivacy() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret");
        PeldenoStatsCommonAgent.onEvent(mActivity, "180106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001003");
        ActivityNav.user().starPrivacy(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_clean_chat_record)
    void cleanChatRecord() {
        //clean chat history
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001004");
        clearData(1);
    }

    @OnClick(R.id.setting_clean_temp_data)
    void cleanTempData() {
        //clean cache data
        PeldenoStatsCommonAgent.onEvent(mActivity, "270106");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001007");
        // Any type other than 1 selects the cache branch both in clearData and in CleanDataTask.
        clearData(2);
    }

    @OnClick(R.id.setting_kplay_setting)
    void kplaySetting() {
        //KPlay setting
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001005");
        ActivityNav.user().startKplaySetting(mActivity, ((BaseActivity)mActivity).getPageInfo());
    }

    @OnClick(R.id.offline_map)
    void offlineMap() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001006");
        ActivityNav.user().startOfflineMapActivity(mActivity, ((BaseActivity)mActivity).getPageInfo());
    }

    @OnClick(R.id.about)
    void aboutClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001009");
        //关于此App
        StatisticsUtils.onEvent(mActivity, "user_about");
        ActivityNav.user().starAbout(mActivity, ((BaseActivity) mActivity).getPageInfo());
        // Saving the latest known version as the seen version makes showTipsDot hide the dot. For
        // example, with stored version 3.2 and needUpdate true, the dot shows before the click;
        // after it both values are 3.2 and the arrow returns.
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);
        if (data != null && !TextUtils.isEmpty(data.version)) {
            SharedPreferencesUtils.setAboutRedDotVersion(data.version);
        }
        showTipsDot();
    }

    /**
     * Shows the tips dot in place of the arrow only when stored version data exists, reports
     * needUpdate, and differs from the version saved at the last About click; otherwise it shows
     * the arrow. The code calls equals on getAboutRedDotVersion's result, so that result must not
     * be null.
     */
    private void showTipsDot() {
        String localVersion = SharedPreferencesUtils.getAboutRedDotVersion();
        CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(mActivity);
        if (data != null && data.needUpdate() && !localVersion.equals(data.version)) {
            aboutBtn.setArrowVisibility(View.GONE);
            aboutBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            aboutBtn.setTipsDotVisibility(View.GONE);
            aboutBtn.setArrowVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives AppUpdateEvent only while registered, that is between onResume and onPause, and
     * recomputes the dot.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        showTipsDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so events only reach a visible screen; the
        // showTipsDot call below catches any update missed while paused.
        EventBusManager.global().register(this);
        showTipsDot();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    /**
     * Stores the type before showing the dialog. The shared listener is created only on the first
     * call, so it reads the latest choice from mClearType when an item is tapped.
     */
    private void clearData(final int type) {

        mClearType = type;
        mColorStrList.clear();
        if (mClearDialog == null) {
            mClearDialog = new CommonActionDialog(mActivity);
            mClearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mClearDialog.isShowing()) {
                        mClearDialog.dismiss();
                    }
                    // A new task is made for each confirmation because an AsyncTask instance can
                    // execute only once.
                    mCleanDataTask = new CleanDataTask();
                    // Passes true for chat records (type 1) and false for caches, and this value
                    // picks the branch in doInBackground.
                    mCleanDataTask.execute(mClearType == 1);
                }
            });
        }
        if (type == 1) {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_chat_record), R.color.action_dialog_btn_tx));
        } else {
            mColorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.setting_clean_temp_data), R.color.action_dialog_btn_tx));
        }
        mClearDialog.addDialogContent(mColorStrList);
        mClearDialog.setTopPrompt(type == 1 ?
                getString(R.string.clear_chat_records) : getString(R.string.clear_cache_data));
        mClearDialog.show();
    }

    @OnClick(R.id.setting_sign_out_btn)
    void onSignOutBtn() {
        StatisticsUtils.onEvent(mActivity, "user_set_loginout");
        // Without a logged-in account only the local logout runs; otherwise the server logout is
        // requested first while the block dialog is shown.
        if (!getAppHelper().existLoggedInAccount()) {
            logout();
        } else {
            setBlockDialogText("");
            mBlockDialog.show();
            // Success and an invalid checksum both continue to logoutOnCallback. Failure and error
            // only dismiss the dialog and show a toast, so the user stays signed in.
            UserWebService.getInstance().Logout(true, new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    logoutOnCallback();
                }

                @Override
                public void onFailure(LogoutTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable e) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public void onChecksumInvalid() {
                    super.onChecksumInvalid();
                    logoutOnCallback();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Dismisses the dialog, removes the synced account, clears local login data through AppHelper,
     * and only then switches to the login screen. If clearing fails it throws a RuntimeException
     * instead of continuing.
     */
    private void logoutOnCallback() {
        mBlockDialog.dismiss();
        AccountSyncManager.getInstance().deleteSyncAccount(getApplicationContext());
        //clear login cache after logout success
        if (!getAppHelper().logout()) {
            throw new RuntimeException(":清除本地登录信息失败");
        }
        logout();
    }

    /**
     * Reschedules the command channel watch service and starts the messenger service before
     * startLoginClearTask opens the login screen.
     */
    private void logout() {
        CmdChannelWatchService.actionReschedule(mActivity);
        MessengerChannelFacade.startService(mActivity);
        ActivityNav.user().startLoginClearTask(mActivity, null);
    }

    private void setBlockDialogText(String text) {
        mBlockDialog.setText(text);
        mBlockDialog.show();
    }

    private void setToast(String messager) {
        mBlockDialog.dismiss();
        ToastUtils.showSuccess(mActivity, messager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task and removing all three runnables keeps posted results from running
        // after the activity is gone, including a runnable queued by a task that has already
        // finished.
        if (mCleanDataTask != null) {
            mCleanDataTask.cancel(true);
        }
        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910001"};
    }

    /**
     * Takes one Boolean: true deletes every message for the current user, false clears the image,
     * car report, advertising and offline H5 caches. Results are not returned through
     * onPostExecute; they are posted to mMainHandler with an 800 ms delay, so the toast appears
     * 0.8 s after the work ends.
     */
    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {

            // The only call, in clearData's listener, passes exactly one value, so params[0] is
            // present.
            if (params[0]) {
                if (MessageUtils.deleteAllMessage(getUserIdOrEmpty())) {
                    mMainHandler.postDelayed(mCleanChatSuccRunnable, 800L);
                } else {
                    mMainHandler.postDelayed(mCleanChatFailRunnable, 800L);
                }
            } else {
                AppCacheUtils.clearAllImageCache();
                CarReportData.clearCache(mActivity, getUserIdOrEmpty());
                AppHelper.getInstance().getAdvertisingController().deleteADCache();
                FileUtils.deleteAllFileInPath(LocalFliePathConfig.getOfflineH5Path());
                mMainHandler.postDelayed(mCleanCacheRunnable, 800L);
            }

            return null;
        }
    }
}
