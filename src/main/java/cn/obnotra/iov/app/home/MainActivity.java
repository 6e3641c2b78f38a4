/*
 * Builds a bottom tab bar from built-in tabs, tabs switched on by product config and
 * server-defined web tabs, with one fragment per tab. Switching shows one fragment and hides the
 * others in a single transaction. A link in the launch extras is opened by handleJump on create
 * and on each new intent, and its extra is removed so it opens once. Unread counts reach the home
 * tab through the global event bus, registered in onCreate and dropped in onDestroy. The
 * drive-mode page is started for a result, and a shared static car id blocks a second start until
 * that result arrives.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.car.dynamic.CarDynamicMapActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.CardsAdapterHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bar of tabs at the bottom (home map and cards, service, discovery, mall,
 * server-defined web tabs, "my") over the tab pages, which are shown and hidden rather than
 * rebuilt. It also opens a link passed by the launch (notification, ad, outside app), the
 * drive-mode page on ignition, the first-run guides and the notification-permission prompt.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Keys of the launch extras read by handleJump; callers fill them through the start methods
     * below.
     */
    public static final String EXTRA_URL = "main_jump_url";
    public static final String EXTRA_JUMP_MODE = "main_jump_mode";
    public static final String EXTRA_MSG_TYPE = "main_msg_type";

    /**
     * Valid because initTabs always adds the home tab first.
     */
    public static final int TAB_HOME = 0;

    /**
     * Matched in onActivityResult to clear the drive-mode guard and return to home.
     */
    private static final int REQUEST_DRIVE_MODE = 1001;

    private View mFragmentContainer;
    private LinearLayout mTabBar;
    /**
     * One entry per tab, in bar order; a tab's index in this list is the index used everywhere,
     * including in its fragment tag main_tab_<index>.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * -1 until the first selectTab, so that first call is never skipped as a re-selection.
     */
    private int mCurrentTab = -1;
    /**
     * At most one guide at a time; while it shows, further guides are refused.
     */
    private PopupWindow mGuidePop;

    // ===================== starters (through ActivityNav.home()) =====================

    public static void startHomeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP closes the screens above an existing main screen and hands it the
     * intent through onNewIntent instead of creating a new instance.
     */
    public static void startHomeFlagIsClearTop(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * The url is opened by handleJump; a null jumpMode falls back there to the normal mode.
     */
    public static void startHomeActivityWithUrl(Activity activity, String url, String jumpMode) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_JUMP_MODE, jumpMode);
        activity.startActivity(intent);
    }

    /**
     * isDismissLockScreen lets handleJump show the linked page over the keyguard.
     */
    public static void startHomeActivityWithExtraData(Activity activity, int msgType, String url,
                                                      String jumpMode, boolean isDismissLockScreen) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_JUMP_MODE, jumpMode);
        IntentExtra.setDismissLockScreen(intent, isDismissLockScreen);
        activity.startActivity(intent);
    }

    // ===================== life cycle =====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeDetectorFlag = false;
        setContentView(R.layout.main_activity);
        mFragmentContainer = findViewById(R.id.main_fragment_container);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        // Tabs must exist before selectTab, which ignores an index outside mTabs.
        initTabs();
        // Unread events arrive through onEventMainThread until onDestroy unregisters.
        EventBusManager.global().register(this);
        selectTab(TAB_HOME);
        // Only the first launch arrives here; later links come through onNewIntent.
        handleJump(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return these extras instead of the first launch's.
        setIntent(intent);
        handleJump(intent);
    }

    @Override
    protected void onDestroy() {
        // Guarded so unregister is only called while registered.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        // A popup still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mGuidePop != null && mGuidePop.isShowing()) {
            mGuidePop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    /** A link handed over by the launch is opened over the main screen. */
    private void handleJump(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (MyTextUtils.isEmpty(url)) {
            return;
        }
        // Removing the url means a recreated activity reading the same intent does not open the
        // link a second time.
        intent.removeExtra(EXTRA_URL);
        // Only when the launch asked for it, the window may dismiss a non-secure keyguard so the
        // page can be seen without unlocking.
        if (IntentExtra.getIsDismissLockScreen(intent)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // A missing jump mode falls back to jump_mode_normal below.
        String jumpMode = intent.getStringExtra(EXTRA_JUMP_MODE);
        Log.d(TAG, "handleJump() type=" + intent.getIntExtra(EXTRA_MSG_TYPE, 0) + ", url=" + url);
        PeldenoDataUtils.openUrl(this, url, jumpMode == null ? "jump_mode_normal" : jumpMode);
    }

    // ===================== tabs =====================

    private static final class Tab {
        final String title;
        final Fragment fragment;
        final View view;
        final ImageView icon;
        final CountIcon count;

        Tab(String title, Fragment fragment, View view, ImageView icon, CountIcon count) {
            this.title = title;
            this.fragment = fragment;
            this.view = view;
            this.icon = icon;
            this.count = count;
        }
    }

    /**
     * The order here fixes each tab's index: home 0, service 1, then discovery and mall when
     * enabled, any web tabs, and "my" last. With both flags off and no web tabs, "my" is index 2.
     */
    private void initTabs() {
        addTab(getString(R.string.main_tab_one_title), getResources().getDrawable(R.drawable.main_tab_home_selector),
                PeldenoMenuFragment.class, null);
        addTab(getString(R.string.main_tab_two_title), getResources().getDrawable(R.drawable.main_tab_service_selector),
                ServiceMenuFragment.class, null);
        // A tab switched off shifts every later tab down one index.
        if (ProductConfigs.getInstance().funcEnabledDiscovery()) {
            addTab(getString(R.string.main_tab_three_title), getResources().getDrawable(R.drawable.main_tab_discovery_selector),
                    DiscoveryFragment.class, null);
        }
        if (ProductConfigs.getInstance().funcEnabledMall()) {
            addTab(getString(R.string.main_tab_four_title), getResources().getDrawable(R.drawable.main_tab_mall_selector),
                    MallMenuFragment.class, null);
        }
        // Each server item becomes a web tab whose page gets its url as the url_obj argument; a
        // null list adds none.
        ArrayList<VIPMenuData.Item> vipMenu = CustomizedHelper.getVIPMenu();
        if (vipMenu != null) {
            for (VIPMenuData.Item item : vipMenu) {
                Bundle args = new Bundle();
                args.putSerializable("url_obj", new MenuHttpWebUrl(item.url));
                addTab(item.name, item.drawable, WebMenuFragment.class, args);
            }
        }
        addTab(getString(R.string.main_tab_five_title), getResources().getDrawable(R.drawable.main_tab_my_selector),
                MyMenuFragment.class, null);
    }

    private void addTab(String title, Drawable icon, Class<? extends Fragment> cls, Bundle args) {
        final int index = mTabs.size();
        String tag = "main_tab_" + index;
        // After a restore the fragment manager may already hold this tab's fragment under its tag,
        // and reusing it avoids a second copy in the container. Because the tag comes from the
        // index, the tab order must stay the same across restores.
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName(), args);
        }
        // Inflated against the bar but not attached, then added with width 0 and weight 1 so all
        // tabs share the width equally.
        View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, mTabBar, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.main_tab_icon);
        iconView.setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.main_tab_title)).setText(title);
        CountIcon count = (CountIcon) view.findViewById(R.id.main_tab_count);
        // Every tab starts with no unread badge.
        CardsAdapterHelper.setUnreadView(0, count);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so each tab reports its own position.
                onTabClick(index);
            }
        });
        mTabBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTabs.add(new Tab(title, fragment, view, iconView, count));
    }

    private void onTabClick(int index) {
        // The statistics value is the 1-based tab position, e.g. "1" for home.
        PeldenoStatsCommonAgent.onEvent(this, "19990003", String.valueOf(index + 1));
        // Tapping the current tab does not switch. Home closes its full-screen map, and a
        // discovery tab whose view exists reloads.
        if (index == mCurrentTab) {
            Fragment fragment = mTabs.get(index).fragment;
            if (fragment instanceof PeldenoMenuFragment) {
                ((PeldenoMenuFragment) fragment).closeMap();
            } else if (fragment instanceof DiscoveryFragment && fragment.getView() != null) {
                ((DiscoveryFragment) fragment).delayLoad();
                ((DiscoveryFragment) fragment).manualRefreshPage();
            }
            return;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        // Re-selection and out-of-range indexes do nothing; at startup mCurrentTab is -1, so
        // TAB_HOME gets through.
        if (index == mCurrentTab || index < 0 || index >= mTabs.size()) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // One transaction shows or adds the chosen fragment and hides every other added one, so
        // pages keep their state between switches.
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment fragment = mTabs.get(i).fragment;
            if (i == index) {
                // A discovery fragment without a view has not been shown yet; setDefaultLoad runs
                // before it is added below.
                if (fragment instanceof DiscoveryFragment && fragment.getView() == null) {
                    ((DiscoveryFragment) fragment).setDefaultLoad();
                }
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The same tag that addTab looks up after a restore.
                    transaction.add(R.id.main_fragment_container, fragment, "main_tab_" + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            // Server-defined tab icons switch on the tabChecked state, the built-in ones on selected.
            mTabs.get(i).view.setSelected(i == index);
            mTabs.get(i).icon.setImageState(i == index ? new int[]{R.attr.tabChecked} : new int[0], true);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // but the switch may then not be restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction at once, so the chosen fragment is already added when the calls
        // below reach it.
        fm.executePendingTransactions();
        mCurrentTab = index;

        Fragment current = mTabs.get(index).fragment;
        // Records the shown page's class name and title for the base activity's page info.
        mCurrentFragmentName = current.getClass().getSimpleName();
        setPageInfoTitle(mTabs.get(index).title);
        // Discovery loads lazily on every selection; the mall loads its start page only while it
        // has no view controller.
        if (current instanceof DiscoveryFragment) {
            ((DiscoveryFragment) current).delayLoad();
        } else if (current instanceof MallMenuFragment && ((MallMenuFragment) current).isVewControllerNull()) {
            ((MallMenuFragment) current).loadStartPage();
        }
    }

    /** The frame of the tab pages; the home map moves it when it goes full screen. */
    public View getViewPager() {
        return mFragmentContainer;
    }

    public View getTabBarView() {
        return mTabBar;
    }

    /** Total unread of the home cards, on the home tab. */
    public void onEventMainThread(HomeCardsUnreadRefreshEvent event) {
        // Only the home tab's badge shows this count; with no tabs built yet there is nothing to
        // update.
        if (event != null && !mTabs.isEmpty()) {
            CardsAdapterHelper.setUnreadView(event.getCount(), mTabs.get(TAB_HOME).count);
        }
    }

    @Override
    public void onBackPressed() {
        // On home, back first closes a full-screen map, otherwise it sends the task to the
        // background instead of finishing. On any other tab, or before a tab is selected, back
        // returns to home.
        if (mCurrentTab >= 0 && mTabs.get(mCurrentTab).fragment instanceof PeldenoMenuFragment) {
            PeldenoMenuFragment home = (PeldenoMenuFragment) mTabs.get(mCurrentTab).fragment;
            if (home.isMapAllScreen()) {
                home.closeMap();
                return;
            }
            moveTaskToBack(true);
        } else {
            selectTab(TAB_HOME);
        }
    }

    // ===================== guides and prompts =====================

    /** First-run hint over the home tab on the car apps; shown once. */
    public void showCarAppGuidePop() {
        // Refused while finishing, destroyed or while a guide is up. Otherwise the shown flag is
        // stored before showGuide, so the guide counts as displayed once it gets this far.
        if (isFinishing() || isDestroyedCompat() || (mGuidePop != null && mGuidePop.isShowing())) {
            return;
        }
        SharedPreferencesUtils.putDisplayedCarAppGuide(this, true);
        showGuide(getString(R.string.main_guide_car_app));
    }

    /** First-run hint over the home tab on the car message panel; shown once. */
    public void showCarMessageGuidePop() {
        if (isFinishing() || isDestroyedCompat() || (mGuidePop != null && mGuidePop.isShowing())) {
            return;
        }
        // Same checks and order as the car app guide, with its own flag.
        SharedPreferencesUtils.putDisplayedCarMsgGuide(this, true);
        showGuide(getString(R.string.main_guide_car_message));
    }

    private void showGuide(String text) {
        if (isFinishing() || isDestroyedCompat() || (mGuidePop != null && mGuidePop.isShowing())) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.main_guide_pop, null);
        ((TextView) view.findViewById(R.id.main_guide_text)).setText(text);
        // Full-screen and focusable, so it takes all touches and the back key until dismissed.
        mGuidePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A tap anywhere on the guide closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidePop.dismiss();
            }
        });
        // Centred on the decor view, so it covers the whole window.
        mGuidePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** On the first entry only, prompts to turn on notifications when they are off. */
    public void showPushNotifyDialog() {
        // The first-entry flag is cleared before the prompt, so every later call does nothing even
        // if the user dismisses it.
        if (SharedPreferencesUtils.isFirstIntoMainActivity(this)) {
            SharedPreferencesUtils.cancelFirstIntoMainActivity(this);
            setPushNotifyDialog(false);
        }
    }

    // ===================== drive mode =====================

    /**
     * Opens the drive-mode page of the car that was started, once for as long as that page is
     * open.
     */
    public void toDriveModeForResult(String carId) {
        // The static id is set before the start and cleared in onActivityResult. A repeat call for
        // the same car while its page is open returns here, but a different car id still opens.
        if (MyTextUtils.isEmpty(carId) || carId.equals(Constans.sEnterDriveModeCarId)) {
            return;
        }
        String groupId = null;
        // Finds the car's group id in the user's car list. If the car is missing, groupId stays
        // null; with duplicate entries the last match wins.
        ArrayList<CarInfo> cars = getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty());
        if (cars != null) {
            for (CarInfo car : cars) {
                if (car != null && carId.equals(car.carId)) {
                    groupId = car.groupId;
                }
            }
        }
        Constans.sEnterDriveModeCarId = carId;
        Intent intent = new Intent(this, CarDynamicMapActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        startActivityForResult(intent, REQUEST_DRIVE_MODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web page of a tab starts screens from here (its app calls, file choosers); it reloads on their result.
        mTabs.get(mCurrentTab).fragment.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to the current tab; only the drive-mode request also clears the
        // guard.
        if (requestCode == REQUEST_DRIVE_MODE) {
            // Cleared on any result code, so toDriveModeForResult can open the page again.
            Constans.sEnterDriveModeCarId = null;
            // Left straight back from the drive page (no navigation started): show the home map.
            if (data == null || IntentExtra.getIsOnlyInDriveModePage(data)) {
                selectTab(TAB_HOME);
            }
        }
    }
}
