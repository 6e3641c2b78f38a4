/*
 * Hosts two swipeable tabs under a sliding tab bar: a life feed, and a car-friends feed with a
 * filter label. The pager is built lazily. delayLoad creates both child fragments once, either
 * right after view creation when setDefaultLoad was called earlier, or later at the caller's
 * request. A filter chosen in the action dialog is saved to shared preferences, shown in the label
 * by setFilterText, and applied by refreshing the car-friends fragment. The same dialog instance
 * is reused for the publish menu, with a different item list and listener.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.life.LifeFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    /**
     * Static, so it lasts across fragment instances for the life of the process; only the first
     * onViewCreated in the process resets the saved filters.
     */
    public static boolean mFirstLoading = true;

    @BindView(R.id.carloopers_filter_tv)
    TextView mCarloopersFilterTv;

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.find_pager)
    ViewPager mFindPager;

    @BindView(R.id.publish_topic_btn)
    ImageButton mPublishTopicBtn;

    /**
     * Request code used to open the full filter screen; onActivityResult matches against it.
     */
    public static final int REQUESTCODE_CARLOOPER_FILTER = 1;
    private FindAdapter mAdapter;
    private Unbinder unbinder;
    /**
     * Index of the selected tab, set by the page-change listener and starting at 0;
     * manualRefreshPage refreshes this tab.
     */
    private int mCurrPagePosition;

    /**
     * Created on first use and shared by the filter menu and the publish menu; each refills its
     * items and sets its listener before showing it.
     */
    private CommonActionDialog dialog;
    /**
     * Backing list for whichever menu is about to show; both menus clear it before refilling it.
     */
    private List<ActionDialogAdapter.FontColor> mFontColorList = new ArrayList<>();

    /**
     * Guards delayLoad so the pager and child fragments are built at most once per fragment
     * instance.
     */
    private boolean mDelayLoadData;

    /**
     * One-shot request set by setDefaultLoad; onViewCreated acts on it and resets it to false.
     */
    private boolean isDefaultLoad;

    public void setDefaultLoad() {
        isDefaultLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // On the first view creation in the process, resets the life filter type to 0 and the
        // car-friends filter to a default CarLooperFilter, so filters saved in an earlier run do
        // not carry over.
        if (mFirstLoading) {//首次加载app
            SharedPreferencesUtils.saveLifeLastFilterType(0);
            SharedPreferencesUtils.saveCarLooperFilter(mActivity, new CarLooperFilter());
            mFirstLoading = false;
        }
        // Runs on every view creation, so the label matches the saved filter even before the pager
        // exists.
        setFilterText();

        // Building the pager needs the bound views, so a load requested before the view existed is
        // done here.
        if (isDefaultLoad) {
            delayLoad();
            isDefaultLoad = false;
        }
    }

    private void initFragments() {
        // Tab order matters: index 0 is the life feed and 1 the car-friends feed.
        // manualRefreshPage, refreshFilterData and the title array all depend on this order.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(LifeFragment.newInstance());
        fragments.add(CarloopersFragment.newInstance());
        mAdapter = new FindAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mAdapter.setList(fragments);
        mFindPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mFindPager);
        mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                mCurrPagePosition = position;
                // Tab 0 shows the publish button and hides the filter label; any other tab does
                // the reverse. For example, moving to position 1 shows the filter label and hides
                // the publish button.
                ViewUtils.visible((position == 0) ? mPublishTopicBtn : mCarloopersFilterTv);
                ViewUtils.gone((position == 0) ? mCarloopersFilterTv : mPublishTopicBtn);
            }
        });
    }

    /**
     * Repeat calls do nothing. It uses the bound views, so it must run after onViewCreated has
     * bound them.
     */
    public void delayLoad() {
        if (!mDelayLoadData) {
            initFragments();
            mDelayLoadData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed stats event that onPause ends, so the measured span covers the time this
        // fragment is resumed.
        PeldenoStatsCommonAgent.onStartTimeEvent("2201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
    }

    @Override
    public void onDestroyView() {
        // Releases the view references bound in onViewCreated before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Asks the current tab's child fragment to refresh: position 0 is cast to LifeFragment and 1
     * to CarloopersFragment, and any other position does nothing. It needs mAdapter, which only
     * delayLoad creates.
     */
    public void manualRefreshPage() {
        //刷新当前页的列表
        final Fragment fragment = mAdapter.getItem(mCurrPagePosition);
        if (mCurrPagePosition == 0) {
            ((LifeFragment) fragment).manualRefresh();
        } else if (mCurrPagePosition == 1) {
            ((CarloopersFragment) fragment).manualRefresh();
        }
    }

    private class FindAdapter extends MainPagerAdapter {
        /**
         * Titles are read once when the adapter is created, in the same order as the fragments;
         * getPageTitle indexes this array directly.
         */
        private String[] mTabTitles = {AppHelper.getInstance().getContext().getString(R.string.common_text_title_live),
                AppHelper.getInstance().getContext().getString(R.string.common_text_title_car_friend)};

        public FindAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

    }

    @OnClick({R.id.carloopers_filter_tv, R.id.publish_topic_btn})
    public void onClick(View v) {
        // Dispatches by view id: the filter label opens the filter menu and the publish button
        // opens the photo-source menu, each after logging a stats event.
        switch (v.getId()) {
            case R.id.carloopers_filter_tv://刷选条件
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500007001");
                showFilterDialog();
                break;
            case R.id.publish_topic_btn://发布贴子
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500001001");
                showUploadImageDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A long press skips the photo-source menu and opens the publish screen with "" and 0, where
     * the menu passes null with 1 or 2. Returning true consumes the press, so the normal click
     * does not also fire. The host activity must be a BaseActivity for the cast.
     */
    @OnLongClick(R.id.publish_topic_btn)
    boolean longClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001002");
        ActivityNav.discovery().startPublishTopic(mActivity, "", 0, ((BaseActivity) mActivity).getPageInfo());
        return true;
    }

    private void showFilterDialog() {
        mFontColorList.clear();
        if (dialog == null) {//如果没有对话框先去创建对话框
            dialog = new CommonActionDialog(mActivity);
        }
        // Each string in car_looper_filter becomes one menu row in array order, so its positions
        // must match the cases in the click listener below.
        String[] strings = getResources().getStringArray(R.array.car_looper_filter);
        for (int i = 0; i < strings.length; i++) {
            ActionDialogAdapter.FontColor colorStr = new ActionDialogAdapter.FontColor(strings[i]);
            mFontColorList.add(colorStr);
        }
        dialog.addDialogContent(mFontColorList);
        // Rows 0 to 3 save a quick filter and refresh at once; row 4 opens the full filter screen,
        // whose result arrives in onActivityResult. For example, tapping row 2 saves a WOMAN
        // filter, relabels the filter text and reloads the car-friends tab.
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A fresh CarLooperFilter with only mType set is saved each time, so a quick pick
                // replaces any earlier filter.
                CarLooperFilter carLooperFilter = new CarLooperFilter();
                switch (position) {
                    case 0://不限
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "1");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.ALL;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 1://只看男性
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "2");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.MAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 2://只看女性
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "3");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 3://群组
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "4");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.GROUP;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 4://更多筛选
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "5");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CarlooperFilterActivity.class);
                        startActivityForResult(intent, REQUESTCODE_CARLOOPER_FILTER);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void setFilterText() {
        // Nothing saved (null) and ALL both show the default label.
        CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if(carLooperFilter == null){
            mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
        }else {
            switch (carLooperFilter.mType) {
                case ALL:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
                    break;
                case MAN:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_man));
                    break;
                case WOMAN:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_woman));
                    break;
                case GROUP:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.group));
                    break;
                case MORE:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter_more));
                    break;
                default:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(R.string.car_looper_filter));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result refreshes; a cancelled filter screen leaves the label and list
        // unchanged. refreshFilterData reads the filter back from preferences, not from data.
        if (requestCode == REQUESTCODE_CARLOOPER_FILTER && resultCode == Activity.RESULT_OK) {
            refreshFilterData();
        }
    }

    /**
     * Relabels from the saved filter, then reloads index 1, which initFragments fills with a
     * CarloopersFragment.
     */
    private void refreshFilterData() {
        setFilterText();
        ((CarloopersFragment) mAdapter.getItem(1)).manualRefresh();
    }

    private void showUploadImageDialog() {
        mFontColorList.clear();
        if (dialog == null) {//如果没有对话框先去创建对话框
            dialog = new CommonActionDialog(mActivity);
        }
        // Two rows: position 0 takes a photo and 1 picks from the album; they pass 1 and 2 to
        // startPublishTopic.
        ActionDialogAdapter.FontColor strPhoto = new ActionDialogAdapter.FontColor(getString(R.string.takephoto));
        ActionDialogAdapter.FontColor strAlbum = new ActionDialogAdapter.FontColor(getString(R.string.album));
        mFontColorList.add(strPhoto);
        mFontColorList.add(strAlbum);
        dialog.addDialogContent(mFontColorList);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Both stats events fire on any row tap, before the dialog is dismissed.
                PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (position) {
                    case 0://拍照
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 1, ((BaseActivity) mActivity).getPageInfo());
                        break;
                    case 1://从相册选择
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 2, ((BaseActivity) mActivity).getPageInfo());
                        break;
                }
            }
        });
        dialog.show();
    }
}
