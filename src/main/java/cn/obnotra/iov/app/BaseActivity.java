/*
 * Base Activity for the app's screens that bundles header-bar helpers, a swipe-right gesture that
 * closes the page, page statistics and app-wide lifecycle work. onStart registers a receiver for
 * car and team prompt broadcasts, and onStop removes it, so prompt dialogs only appear on started
 * activities. onResume and onStop read and flip the shared static flag
 * PeldenoApplication.isAppOnForeground to detect the app moving between foreground and background.
 * They run start-up work (location, network services, uploads, update check) or shut-down work
 * (location upload, badge count, stopping services) once per move. Popup messages are opened by
 * whichever resumed activity first sets the popup tag while holding a class-wide lock. Subclasses
 * customize behavior through onBackBtnClick, showPrompt, onEnterForeground and onEnterBackground.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.car.dynamic.CarDynamicMapActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.manager.BadgeManager;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.manager.SoundPoolManager;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.cstonline.peldeno3.R;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses should call bindHeaderView after setting their content. Otherwise the header helpers
 * either fall back to finding the header TextViews by id or, for the icon and subtitle setters, do
 * nothing.
 */
public class BaseActivity extends Activity implements PopupWindowable, PageStatsInterface {

    protected Activity mActivity;
    protected Resources mResources;
    /**
     * Not assigned in this class. When a subclass sets it to the main_tab_three_class string,
     * onResume and onStop start and end the timed stats event "2201".
     */
    protected String mCurrentFragmentName;
    /**
     * Built from the runtime class, so log lines from a subclass carry the subclass name.
     */
    public String tag = getClass().getSimpleName();
    protected CommonHeaderView mHeaderView;
    /**
     * Only one view is kept. A fling that starts inside its on-screen bounds is never treated as a
     * swipe-back.
     */
    private View mInterruptView;

    protected BlockDialog mBlockDialog;

    /**
     * When true, dispatchTouchEvent passes every touch to mDetector first. onCreate clears it for
     * pages listed in GestureFinishUtils.sForbidGestureFinishPages, and subclasses may clear it
     * too.
     */
    protected boolean closeDetectorFlag = true;
    private GestureDetector mDetector;

    /**
     * One dialog field per prompt kind. A newer broadcast of the same kind dismisses the visible
     * dialog before showing its own, so dialogs of one kind do not pile up.
     */
    private AlertDialog mTargetDialog;
    private AlertDialog mOrderDialog;
    private AlertDialog mShortNearDialog;
    private AlertDialog mLongNearDialog;

    protected PageInfo mPageInfo;
    /**
     * Lets onResume tell the first resume after creation apart from later returns to the page.
     * Only the later returns send the "19990006" stat.
     */
    protected boolean isFirstTimeEnterResume = true;

    /**
     * Set at the top of onDestroy, before super, and read through isDestroyedCompat. mResumed is
     * true only between onResume and onPause.
     */
    private boolean mDestroyed;
    private boolean mResumed = false;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Converts a missing user id to "". The prompt handlers can then call equals on it without a
     * null check when comparing against ids in broadcast payloads.
     */
    protected String getUserIdOrEmpty() {
        String uid = getAppHelper().getAccountData().getUserId();
        return MyTextUtils.isEmpty(uid) ? "" : uid;
    }

    /**
     * Caches this and its Resources for the inner listeners to use. It also creates the PageInfo
     * that the header and stats code write into, and builds the gesture detector used for
     * swipe-back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mResources = getResources();
        mPageInfo = new PageInfo();
        mDetector = new GestureDetector(this, mGestureListener);

        // Pages in the forbid set never get swipe-back, because dispatchTouchEvent skips the
        // detector while closeDetectorFlag is false.
        if (GestureFinishUtils.sForbidGestureFinishPages.contains(getClass())) {
            closeDetectorFlag = false;
        }

        // Notifies the push library on every activity creation, not only the first.
        PushAgent.getInstance(this).onAppStart();
        // Only a fresh creation records the page-entry stat. An activity recreated from saved
        // state does not record it again.
        if (savedInstanceState == null) {
            //放在消息队列末尾再统计页面
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    PeldenoStatsCommonAgent.statsPage(BaseActivity.this, "19990004", BaseActivity.this);
                }
            });
        }
    }

    /**
     * 添加点击不屏蔽的View
     *
     * @param v
     */
    public void addInterruptView(View v) {
        // A later call replaces the earlier view. Passing null turns the exclusion off.
        mInterruptView = v;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the SimpleOnGestureListener defaults, only the swipe-back branch of onFling makes
        // onTouchEvent return true. In that case the touch is swallowed and never reaches the
        // views.
        if (closeDetectorFlag) {
            if (mDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 用于设置统计时的page名称
     *
     * @param title
     */
    public void setPageInfoTitle(String title) {
        // Stores the title that the stats code reports for this page.
        mPageInfo.setTitle(title);
    }

    public void setPageInfoStatic() {
        // Marks this page's title as usable. A later page that gets this PageInfo through its
        // intent shows the title as its back text in setLeftTitle only when the static title is
        // nonzero.
        mPageInfo.setStaticTitle(1);
    }

    /**
     * 获取PageInfo
     *
     * @return
     */
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Swipe-back detection. Velocities are in pixels per second, and a fling is considered
        // only when the horizontal speed is at least 100 and the vertical speed is at least 30.
        // Slower flings fall through and return false.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean isFlingX = false;
            if (!(Math.abs(velocityX) < 100)) {
                // GestureDetector can report a fling without its starting down event. In that case
                // there is no travel to measure, so the method returns false.
                if (e1 == null || e2 == null) {
                    return isFlingX;
                }
                if (!(Math.abs(velocityY) < 30)) {
                    int[] location = new int[2];
                    if (mInterruptView != null) {
                        mInterruptView.getLocationOnScreen(location);
                        Log.d(tag, "onFling() ");
                        // The edges are inclusive and compared in raw screen coordinates, matching
                        // getLocationOnScreen. A fling starting on the excluded view gets the
                        // default handling, which returns false.
                        if (e1.getRawX() >= location[0]
                                && e1.getRawX() <= location[0] + mInterruptView.getWidth()
                                && e1.getRawY() >= location[1]
                                && e1.getRawY() <= location[1] + mInterruptView.getHeight()) {
                            return super.onFling(e1, e2, velocityX, velocityY);
                        }
                    }
                    // Needs more than 200 px of rightward travel with less than 200 px of vertical
                    // drift. Example: start (50,400) and end (320,450) give dx 270 and dy 50, so
                    // the page finishes. A leftward fling has negative dx and never qualifies.
                    if (e2.getRawX() - e1.getRawX() > 200
                            && Math.abs(e2.getRawY() - e1.getRawY()) < 200) {
                        isFlingX = true;
                        finish();
                        // Uses the same slide pair as onBackBtnClick, so a swipe and the back
                        // button close the page with the same animation.
                        overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_right);
                    } else {
                        isFlingX = super.onFling(e1, e2, velocityX, velocityY);
                    }
                }
            }
            return isFlingX;
        }
    };

    /**
     * 每个页面都需要创建一个目标头部控件,调用此方法生成.
     * 需要在页面布局中添加一个包含头部控件的占位控件{@link cn.obnotra.iov.app.widget.CommonHeaderView}
     */
    public final void bindHeaderView() {
        // Requires the layout to contain a CommonHeaderView with id header_layout. If it is
        // missing, this call and the lines after it fail, so it must run after setContentView.
        mHeaderView = (CommonHeaderView) findViewById(R.id.header_layout);
        // An empty header title is stored as null rather than "" for stats.
        setPageInfoTitle(TextUtils.isEmpty(mHeaderView.getHeaderTitle()) ? null : mHeaderView.getHeaderTitle());
        mHeaderView.findViewById(R.id.header_left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
    }

    /**
     * Without a bound header, the plain center TextView is used if the layout has one. The stats
     * title is updated either way.
     */
    public final void setHeaderTitle(String title) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderTitle(title);
        } else {
            TextView headerTv = (TextView) findViewById(R.id.header_center_title);
            if (headerTv != null) {
                headerTv.setText(title);
            }
        }
        setPageInfoTitle(title == null ? null : title);
    }

    public final void setLeftTitle() {
        // The previous page's PageInfo, taken from the launching intent. It is null when the
        // caller did not attach one.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(lastPageInfo);
        } else {
            TextView leftTv = (TextView) findViewById(R.id.header_left_title);
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
            ViewUtils.visible(leftTv);

            // Three cases fall back to the generic back string: no PageInfo, a static title of 0,
            // or an empty title. Otherwise the title is cut to 5 characters plus "...". For
            // example, "Vehicle list" (12 chars) becomes "Vehic...".
            if (lastPageInfo == null) {
                leftTv.setText(R.string.back);
            } else if (lastPageInfo.getStaticTitle() == 0) {
                leftTv.setText(R.string.back);
            } else if (TextUtils.isEmpty(lastPageInfo.getTitle())) {
                leftTv.setText(R.string.back);
            } else {
                String title = lastPageInfo.getTitle();
                if (title.length() > 5) {
                    title = title.substring(0, 5) + "...";
                }
                leftTv.setText(title);
            }
        }
    }

    /**
     * This and the icon and subtitle setters below only act on a bound CommonHeaderView. Without
     * bindHeaderView they silently do nothing.
     */
    public final void setLeftTitleHideIcon(String leftTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(leftTitle, false);
        }
    }

    public final void setLeftTitleShowIcon(String leftTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(leftTitle, true);
        }
    }

    public final void setLeftSubTitle(String leftSubTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftSubTitle(leftSubTitle);
        }
    }

    public final void setLeftIcon(@DrawableRes int leftIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftIcon(leftIcon);
        }
    }

    /**
     * The fallback path also makes the plain right TextView visible, because it may start hidden
     * in the layout.
     */
    public final void setRightTitle(String rightTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTitle(rightTitle);
        } else {
            TextView rightTv = (TextView) findViewById(R.id.header_right_title);
            if (rightTv != null) {
                rightTv.setText(rightTitle);
                ViewUtils.visible(rightTv);
            }
        }
    }

    public final void hiddenRightTitle() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightTitle();
        }
    }

    public final void setRightIcon(@DrawableRes int rightIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightIcon(rightIcon);
        }
    }

    public final void hiddenRightIcon() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightIcon();
        }
    }

    public final void setRightSubIcon(@DrawableRes int rightSubIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightSubIcon(rightSubIcon);
        }
    }

    public final void setRightTextAndIcon(String text, int resId) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTextAndIcon(text, resId);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it here. The call is skipped when
     * the layout has no common_head_layout.
     */
    protected void setHeaderBackground(@ColorRes int color) {
        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_head_layout);
        if (titleView != null) {
            titleView.setBackgroundColor(getResources().getColor(color));
        }
    }

    protected void changeHeaderThemeBlack() {
        changeHeaderTheme(2);
    }

    protected void changeHeaderThemeWhite() {
        changeHeaderTheme(1);
    }

    /**
     * Theme 1 applies white text and a white arrow, theme 2 applies black. Any other value returns
     * without changing anything.
     */
    private void changeHeaderTheme(int theme) {
        TextView leftTv = (TextView) findViewById(R.id.header_left_title);
        TextView headerTv = (TextView) findViewById(R.id.header_center_title);
        TextView rightTv = (TextView) findViewById(R.id.header_right_title);

        int txtColor;
        Drawable leftArrow;
        if (theme == 1) {
            txtColor = getResources().getColor(R.color.white);
            leftArrow = getResources().getDrawable(R.drawable.left_white_arrow_normal);
        } else if (theme == 2) {
            txtColor = getResources().getColor(R.color.black);
            leftArrow = getResources().getDrawable(R.drawable.left_black_arrow_normal);
        } else {
            return;
        }

        if (leftTv != null) {
            leftTv.setTextColor(txtColor);
            if (leftArrow != null) {
                // setCompoundDrawables draws using the drawable's existing bounds, so the bounds
                // are set to its minimum size first or the arrow would not appear.
                leftArrow.setBounds(0, 0, leftArrow.getMinimumWidth(), leftArrow.getMinimumHeight());
                leftTv.setCompoundDrawables(leftArrow, null, null, null);
            }
        }
        if (headerTv != null) {
            headerTv.setTextColor(txtColor);
        }
        if (rightTv != null) {
            rightTv.setTextColor(txtColor);
        }
    }

    protected void setTitleVisibility(int visibility) {
        TextView headerTv = (TextView) findViewById(R.id.header_center_title);
        headerTv.setVisibility(visibility);
    }

    protected void setHeaderTitle(int titleResId) {
        // Resolves the string resource, then takes the same path as the String version, including
        // the stats title update.
        setHeaderTitle(getString(titleResId));
    }

    /**
     * 返回的通用处理<br>
     * 如果Back按钮的处理和之前不一样的话，可以在相应的Activity中overrideThis
     */
    protected void onBackBtnClick() {
        // Used by the header's left-title click listeners. It finishes the page, hides the soft
        // keyboard and plays the slide-back animation. Override it to change what the back button
        // does.
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 在初始化出错的地方，统一做处理
     */
    protected void onInitError(boolean isNeedFinish) {
        // Shows a generic network-error toast. The page closes only when the caller asks for it.
        ToastUtils.show(this, this.getString(R.string.common_text_net_error_try));
        if (isNeedFinish) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Colors the header to match the color status of the page that launched this one. Without
        // a PageInfo it uses the NONE color. It runs on every start and does nothing if the layout
        // lacks the header container.
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        if (lastPageInfo != null) {
            setHeaderBackground(lastPageInfo.getStatus().getColor());
        } else {
            setHeaderBackground(PageInfo.ColorStatus.NONE.getColor());
        }
        //动态注册，用于页面打开直接显示提醒对话框
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.CAR_NEAR_PROMPT");
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT");
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.CAR_IGNITION");
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.TARGET_SETTING");
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.TEAM_LEADER_TRANSFER");
        localIntentFilter.addAction("cn.cstonline.peldeno3.Intent.NEAR_PROMPT_FOR_1500");
        // A receiver registered at runtime must pass an exported flag on newer Android versions.
        // RECEIVER_NOT_EXPORTED, available from API 33, limits it to broadcasts sent by this app
        // or the system.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, localIntentFilter);
        }
        // Paired with the unregister call in onStop.
        PeldenoOfflineMapManager.getInstance(mActivity).registerNetWorkStateChange(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        StatisticsUtils.pageStart(this.getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);
        // This check runs before onBaseActivityResumeEvent sets the foreground flag. It therefore
        // sees the state from before the move, so "2201" starts only when this resume brings the
        // app forward.
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)) {
            if (!PeldenoApplication.isAppOnForeground) {
                PeldenoStatsCommonAgent.onStartTimeEvent("2201");
            }
        }
        onBaseActivityResumeEvent(this);

        // The comparison uses exact class names, so only NotifyActivity itself is excluded, not
        // its subclasses.
        if (!NotifyActivity.class.getName().equals(this.getClass().getName())) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                // The unread-popup query runs on a new thread, off the main thread. The class-wide
                // lock and the null-tag check mean only the first activity to claim the tag starts
                // the popup. The onPopupMessageNew listener uses the same lock and tag.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAppHelper().getPopupMsgData().hasUnreadPopupMsg(getUserIdOrEmpty())) {
                            synchronized (BaseActivity.class) {
                                if (getAppHelper().getPopupMsgData().getPopupTag() == null) {
                                    getAppHelper().getPopupMsgData().setPopupTag(BaseActivity.this.getClass().getName());
                                    ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                                }
                            }
                        }
                    }
                }).start();
                // Registered on every resume and removed in onPause, so new popup messages are
                // handled only while this activity is resumed.
                startGetPopupListener();
            }
        }

        // The first resume after creation skips the resume stat, because onCreate posts its own
        // entry stat.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.statsPage(this, "19990006", this);
        } else {
            isFirstTimeEnterResume = false;
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so isResumedCompat already returns false while pause work
        // runs.
        mResumed = false;
        super.onPause();
        StatisticsUtils.pageEnd(this.getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
        endGetPopupListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration made in every onStart, so each stop unregisters exactly one
        // earlier registration.
        unregisterReceiver(mReceiver);
        onBaseActivityStopEvent(this);
        // onBaseActivityStopEvent has just cleared the foreground flag if the app went to the
        // background. That ordering makes "2201" end only when this stop sends the app to the
        // background.
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName)) {
            if (!PeldenoApplication.isAppOnForeground) {
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
            }
        }
        PeldenoOfflineMapManager.getInstance(mActivity).unRegisterNetWorkStateChange(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so isDestroyedCompat already returns true during teardown.
        // Dismissing a showing BlockDialog here keeps it from outliving its window.
        mDestroyed = true;
        super.onDestroy();
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        // Records the page-exit stat with the activity cached in onCreate.
        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", this);
    }

    public boolean isDestroyedCompat() {
        return mDestroyed;
    }

    public boolean isResumedCompat() {
        return mResumed;
    }

    /**
     * The top-activity update and keepAllServices run on every resume. Notifications are cleared
     * only when the screen is not locked. The foreground block sets the flag at once, so it runs
     * once per move to the foreground.
     */
    private void onBaseActivityResumeEvent(Activity context) {
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.getNetworkManager().setTopActivity(context);
        appHelper.keepAllServices(context);
        if (!AppHelper.getInstance().isLockScreen()) {
            NotifyManager.clearUnreadMsgNumber();
            appHelper.getNotificationController().cancelAllNotifications();
        }
        if (!PeldenoApplication.isAppOnForeground) {
            PeldenoApplication.isAppOnForeground = true;
            MessengerChannelFacade.sendHeartBeat(context, MessengerChannelFacade.HEARTBEAT_REASON_FOREGROUND);

            // A new LocationClient is created and started on each move to the foreground. It is
            // not kept in a field.
            LocationClient mLocationClient = new LocationClient(this, true, false);
            mLocationClient.startLocation();

            appHelper.startNetworkServices(context);
            PeldenoStatsCommonAgent.onEvent(context, "19980001006");
            PeldenoStatsCommonAgent.onStartTimeEvent("19980001008");

            // Reporting, stats upload, point messages, customized data, contact sync and the
            // push-permission check all run only with a logged-in account.
            if (appHelper.existLoggedInAccount()) {
                UserWebService.getInstance().reportAppInfo(true, null);
                PeldenoStatsUploadService.actionDo(context);
                PopupWebService.getInstance().queryPointMessage(true, null);
                CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), null);
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                if (isAuthority) {
                    SynchronizeContactService.syncContact(getAppHelper().getContext(), false, false);
                }

                // Passing true means the dialog is considered only when notifications were enabled
                // at the last check.
                setPushNotifyDialog(true);
            }
            CheckAppUpdateService.doCheck(context);
            CommonDataWebService.getInstance().getServerSound(null);
            PeldenoStatsCommonAgent.onEvent(this, "19990008");

            DynamicDomainManager.getDynamicDomainConfig(this, 0, false);
            onEnterForeground();
        }
    }

    public void setPushNotifyDialog(boolean isNeedCheckPreStatus) {
        // If notifications are off, a true argument shows the dialog only when the stored last
        // status was enabled; a false argument always considers it. Example: last true and now
        // false may show the dialog, after which false is stored, so the next foreground entry
        // shows nothing. The 5-day limit applies in both cases.
        boolean isEnable = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (!isEnable) {
            if (isNeedCheckPreStatus) {
                boolean lastStatus = SharedPreferencesUtils.getPushNotificationStatus(mActivity);
                if (lastStatus) {
                    checkPushTimeForShowDialog();
                }
            } else {
                checkPushTimeForShowDialog();
            }
        } else {
            // Set by the dialog's positive button. When notifications are now enabled, the "1"
            // result is reported once and the flag is cleared.
            boolean isFromPushOpened = SharedPreferencesUtils.isFromPushOpenClick(mActivity);
            if (isFromPushOpened) {
                SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, false);
                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001015", "1"); // 如果push没开，弹框，最终开启push，就统计1
            }
        }
        // Always stores the current status, so the next call compares against this one.
        SharedPreferencesUtils.setPushNotificationStatus(mActivity, isEnable);
    }

    private void checkPushTimeForShowDialog() {
        long lastTime = SharedPreferencesUtils.getPushNotificationDialogShowTime(mActivity);
        long currentTime = System.currentTimeMillis();
        // A stored time of 0 means the dialog was never shown. Otherwise more than 5 days must
        // pass, which is 5×24×60×60×1000 = 432,000,000 ms and fits in an int. The time is saved
        // before the dialog opens, so a dismissal also counts as a showing.
        if (lastTime == 0 || currentTime - lastTime > 5 * 24 * 60 * 60 * 1000) {
            SharedPreferencesUtils.setPushNotificationDialogShowTime(mActivity, currentTime);
            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001015", "0");
            DialogUtils.showPushNotifyDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only the positive button opens settings and sets the flag. The later "1"
                    // event depends on that flag.
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        startSystemSetting();
                        SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, true);
                    }
                }
            });
        }
    }

    private void startSystemSetting() {
        Intent intent;
        ApplicationInfo appInfo = this.getApplicationInfo();
        String pkg = this.getApplicationContext().getPackageName();
        // Prefers the app notification settings screen, passing the uid and package extras, when
        // some activity handles that action. Otherwise it opens the app details page for this
        // package.
        if (AppUtils.isIntentExisting(mActivity, "android.settings.APP_NOTIFICATION_SETTINGS")) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_uid", appInfo.uid);
            intent.putExtra("app_package", pkg);
        } else {
            Uri packageURI = Uri.parse("package:" + pkg);
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        }
        startActivity(intent);
    }

    /**
     * app切换到前台后的处理
     */
    protected void onEnterForeground() {

    }

    private void onBaseActivityStopEvent(Context context) {
        // Evaluated on every stop. The background work runs only when AppHelper reports the whole
        // app as backgrounded, not just when this page stops.
        if (AppHelper.getInstance().isAppInBackground()) {
            onAppInBackground(context);
        }
    }

    /**
     * app切换到后台时的通用处理：上报位置、统计、停止网络服务、更新未读数
     */
    protected void onAppInBackground(Context context) {
        // The flag is cleared first, so the next onResume runs the foreground block again and the
        // "2201" check in onStop sees the new state.
        PeldenoApplication.isAppOnForeground = false;
        MessengerChannelFacade.sendHeartBeat(context, MessengerChannelFacade.HEARTBEAT_REASON_BACKGROUND);

        PeldenoMapLatLng mLocation = SharedPreferencesUtils.getLastLoc(mActivity);
        // Both coordinates must be farther than 0.000001 from zero. For example, lat 0.0 skips the
        // upload, so an unset stored location is never sent.
        if (Math.abs(mLocation.lat) > 0.000001 && Math.abs(mLocation.lng) > 0.000001) {
            UserWebService.getInstance().updateUserLocation(true, mLocation.time, mLocation.lat, mLocation.lng, mLocation.direction, null);
        }

        PeldenoStatsCommonAgent.onEvent(context, "19980001007");
        PeldenoStatsCommonAgent.onEndTimeEvent(context, "19980001008");
        PeldenoStatsCommonAgent.onEvent(this, "19990007");

        AppHelper appHelper = AppHelper.getInstance();
        appHelper.stopNetworkServices(context);

        // The server and the launcher badge both get the stored unread count when logged in.
        // Without an account, the badge is reset to 0.
        if (appHelper.existLoggedInAccount()) {
            int count = SharedPreferencesUtils.getUnreadMessageCount(this);
            ChatWebService.getInstance().updateUnreadMessageCount(true, count, null);
            BadgeManager.setBadgeCount(this, null, count);
        } else {
            BadgeManager.setBadgeCount(this, null, 0);
        }

        onEnterBackground();
    }


    /**
     * app切换到后台的处理
     */
    protected void onEnterBackground() {

    }

    private void startGetPopupListener() {
        // Paired with endGetPopupListener in onPause, so the listener is registered only while the
        // activity is resumed.
        PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
    }

    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener = new PopupMessageNotificationManager.PopupMessageChangeListener() {

        @Override
        public void onPopupMessageNew(Set<String> msgId) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                synchronized (BaseActivity.class) {
                    // Runs on whichever thread the manager notifies from, and uses the same lock
                    // and null-tag check as onResume. The set of message ids is not used. Any new
                    // message can trigger the popup only if no activity holds the tag.
                    if (getAppHelper().getPopupMsgData().getPopupTag() == null) {
                        getAppHelper().getPopupMsgData().setPopupTag(BaseActivity.this.getClass().getName());
                        ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                    }
                }
            }
        }

        @Override
        public void onPopupMessageRead(String msgId) {
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a blank action is ignored. The ignition action is handled here, and
            // every other registered action goes to showPromptDialog.
            if (intent != null && !MyTextUtils.isBlank(intent.getAction())) {
                switch (intent.getAction()) {
                    case "cn.cstonline.peldeno3.Intent.CAR_IGNITION":
                        boolean isDriveModeActivity = mActivity instanceof CarDynamicMapActivity;
                        // Auto drive mode is allowed unless the stored config is exactly "0". A
                        // null or any other value counts as allowed.
                        boolean isAutoEnterDriveMode = !"0".equals(DbHelperKPlayerConfig.queryAutoEnterDriveMode(AppHelper.getInstance().getUserId()));
                        Log.d(tag, "onReceive() 接收（命令通道）车辆点火广播，当前Activity是否为驾驶模式页面：" + isDriveModeActivity
                                + "; 是否允许自动进入驾驶模式页面：" + isAutoEnterDriveMode);
                        // Does nothing when the activity is already the drive map, auto-entry is
                        // disabled, or the screen is locked. MainActivity navigates through its
                        // own result-based method, and other pages start the drive map activity
                        // directly. The car id is null if the extra is missing.
                        if (!isDriveModeActivity && isAutoEnterDriveMode && !AppHelper.getInstance().isLockScreen()) {
                            boolean isMainActivity = mActivity instanceof MainActivity;
                            String carId = intent.getStringExtra("intent_key_car_ignition");
                            if (isMainActivity) {
                                ((MainActivity) mActivity).toDriveModeForResult(carId);
                            } else {
                                ActivityNavCar.getInstance().startCarDynamicActivity(mActivity, carId, null);
                            }
                        }
                        break;

                    default:
                        showPromptDialog(intent);
                        break;
                }
            }
        }
    };

    private void showPromptDialog(Intent intent) {
        switch (intent.getAction()) {
            case "cn.cstonline.peldeno3.Intent.CAR_NEAR_PROMPT":
                // Each case casts the Serializable extra to its payload type and does nothing if
                // the extra is absent. An unlisted action falls through without effect.
                CarNearPromptForSmall smallPrompt = (CarNearPromptForSmall) intent.getSerializableExtra("intent_key_car_near_prompt");
                if (smallPrompt != null) {
                    showPrompt(smallPrompt.getTxt(), smallPrompt.getGid());
                    // The showPrompt hook fires for every small near prompt. The sound and dialog
                    // appear only when the current user is the subscriber or the subscribed party.
                    if (getUserIdOrEmpty().equals(smallPrompt.getSubscriber()) || getUserIdOrEmpty().equals(smallPrompt.getSubscribed())) {
                        SoundPoolManager.getInstance().playSound(2);
                        if (mShortNearDialog != null && mShortNearDialog.isShowing()) {
                            mShortNearDialog.dismiss();
                        }
                        mShortNearDialog = DialogUtils.showNearPromptAlertDialog(mActivity, smallPrompt);
                    }
                }
                break;

            case "cn.cstonline.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT":
                CommonTextPrompt orderCarNearPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_order_car_near_prompt");
                if (orderCarNearPrompt != null) {
                    if (mOrderDialog != null && mOrderDialog.isShowing()) {
                        mOrderDialog.dismiss();
                    }
                    mOrderDialog = getAlertDialog(orderCarNearPrompt);
                }
                break;

            case "cn.cstonline.peldeno3.Intent.TARGET_SETTING":
                CommonTextPrompt targetPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_target_setting");
                if (targetPrompt != null) {
                    if (mTargetDialog != null && mTargetDialog.isShowing()) {
                        mTargetDialog.dismiss();
                    }
                    mTargetDialog = getAlertDialog(targetPrompt);
                }
                break;

            case "cn.cstonline.peldeno3.Intent.TEAM_LEADER_TRANSFER":
                // getAlertDialog takes a CommonTextPrompt, so TeamTransferData is one and its pop
                // text is what the dialog shows.
                TeamTransferData teamTransferPrompt = (TeamTransferData) intent.getSerializableExtra("intent_key_team_leader_transfer");
                if (teamTransferPrompt != null) {
                    showPrompt(teamTransferPrompt.getTxt(), teamTransferPrompt.getGid());
                    // Every receiver gets the showPrompt hook, but only the user matching
                    // getHeader() sees the dialog. That dialog is not stored in a field.
                    if (getUserIdOrEmpty().equals(teamTransferPrompt.getHeader())) {
                        getAlertDialog(teamTransferPrompt);
                    }
                }
                break;

            case "cn.cstonline.peldeno3.Intent.NEAR_PROMPT_FOR_1500":
                CarNearPromptForLarge longPrompt = (CarNearPromptForLarge) intent.getSerializableExtra("intent_key_near_prompt_for_1500");
                if (longPrompt != null) {
                    // Same user check as the small near prompt, but with no sound and no
                    // showPrompt hook.
                    if (getUserIdOrEmpty().equals(longPrompt.getSubscriber()) || getUserIdOrEmpty().equals(longPrompt.getSubscribed())) {
                        if (mLongNearDialog != null && mLongNearDialog.isShowing()) {
                            mLongNearDialog.dismiss();
                        }
                        mLongNearDialog = getAlertDialog(longPrompt);
                    }
                }
                break;
        }
    }

    /**
     * Empty by default. Subclasses override it to show the prompt text for the group id carried by
     * the broadcast.
     */
    protected void showPrompt(String promptTxt, String gid) {

    }

    /**
     * A dialog with the tip title, the prompt's pop text and one "know" button that only dismisses
     * it. It returns the dialog so callers can dismiss it when a newer prompt arrives.
     */
    private AlertDialog getAlertDialog(final CommonTextPrompt commonTextPrompt) {
        return DialogUtils.showAlertDialog(
                mActivity,
                this.getString(R.string.tip),
                commonTextPrompt.getPop(),
                this.getString(R.string.know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * 弹出可跳转链接的选项对话框
     */
    @Override
    public void showPopupWindow(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> dataList) {
        // Labels and URLs are built as parallel lists, so the clicked row position indexes the
        // matching URL. An empty input list still shows an empty dialog.
        List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
        final List<String> mUrlList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData data = dataList.get(i);
            mFontColors.add(new ActionDialogAdapter.FontColor(data.text));
            mUrlList.add(data.url);
        }
        final CommonActionDialog chooseDoDialog = new CommonActionDialog(mActivity);
        chooseDoDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                chooseDoDialog.dismiss();
                PeldenoDataUtils.openUrl(mActivity, mUrlList.get(position), "jump_mode_normal");
            }
        });
        chooseDoDialog.addDialogContent(mFontColors);
        chooseDoDialog.show();
    }

    @Override
    public String[] getStatsPageInfo() {
        // By default a page reports no extra stats info, while isStatsPage returns true so every
        // page is counted unless a subclass overrides it.
        return new String[0];
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }
}
