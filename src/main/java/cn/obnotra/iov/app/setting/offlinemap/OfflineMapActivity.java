/*
 * Hosts two fragments taken from the layout, a download manager and a city list, and switches
 * between them with the two top tabs by hiding one and showing the other in a fragment
 * transaction. A flag records which fragment is visible, so a back press on the city list can go
 * to its search layout first. The activity registers with the global event bus in onCreate and
 * unregisters in onDestroy. While registered, a page-load-over event makes the city list fragment
 * initialize.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class OfflineMapActivity extends BaseActivity {

    @BindView(R.id.load_manage_text)
    TextView mLoadManageTv;
    @BindView(R.id.city_list_text)
    TextView mCityListTv;


    private DownloadManageFragment mDownloadManageFragment;
    private CityListFragment mCityListFragment;
    private static final int LOAD_MANAGE = 1;
    private static final int CITY_LIST = 2;
    private boolean mIsShowCityListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps this instance from being registered twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        setContentView(R.layout.offline_map_activity);
        ButterKnife.bind(mActivity);

        FragmentManager manager = getFragmentManager();
        // Both fragments are looked up by id only after setContentView has run, and changeFragment
        // uses them directly without a null check.
        mDownloadManageFragment = (DownloadManageFragment) manager.findFragmentById(R.id.load_manage_fragment);
        mCityListFragment = (CityListFragment) manager.findFragmentById(R.id.city_list_fragment);

        // The screen opens on the download manager tab.
        changeFragment(LOAD_MANAGE);
    }

    @OnClick(R.id.load_manage_text)
    void changeToLoadMange() {
        changeFragment(LOAD_MANAGE);
        setBtnStatus(LOAD_MANAGE);
    }

    @OnClick(R.id.city_list_text)
    void changeToCityList() {
        changeFragment(CITY_LIST);
        setBtnStatus(CITY_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * 改变顶端按钮的颜色
     */
    private void setBtnStatus(int type) {
        // Each case gives the chosen tab the selected colour and background and resets the other
        // tab, so exactly one tab looks selected.
        switch (type) {
            case LOAD_MANAGE:
                mLoadManageTv.setTextColor(getResources().getColor(R.color.nav_voice_land_bg));
                mLoadManageTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mCityListTv.setTextColor(getResources().getColor(R.color.tab_title_color));
                mCityListTv.setBackgroundDrawable(null);
                break;
            case CITY_LIST:
                mCityListTv.setTextColor(getResources().getColor(R.color.nav_voice_land_bg));
                mCityListTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mLoadManageTv.setTextColor(getResources().getColor(R.color.tab_title_color));
                mLoadManageTv.setBackgroundDrawable(null);
                break;
        }
    }

    /**
     * 改变Fragment
     */
    private void changeFragment(int type) {
        // Each call opens and commits its own transaction, and the soft keyboard is hidden on
        // every switch.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (type) {
            case LOAD_MANAGE:
                transaction.hide(mCityListFragment).show(mDownloadManageFragment);
                mIsShowCityListFragment = false;
                break;
            case CITY_LIST:
                transaction.hide(mDownloadManageFragment).show(mCityListFragment);
                mIsShowCityListFragment = true;
                break;
        }
        transaction.commit();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.left_back_text)
    void backToLast() {
        onBackBtnClick();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns a single page identifier for statistics as a one-element array.
        return new String[]{"1910014"};
    }

    /**
     * Any non-null OfflineDownloadPageLoadOverEvent makes the city list fragment initialize its
     * content.
     */
    public void onEventMainThread(OfflineDownloadPageLoadOverEvent event) {
        if (event != null) {
            mCityListFragment.initMyCitylistFragment();
        }
    }

    /**
     *  搜索界面 状态下 监听返回，需要关闭搜索界面，回到城市列表界面
     */
    @Override
    public void onBackPressed() {
        // On the city list, judgeShowSearchLayout decides what happens: a true result means the
        // press was used there, and only a false result leaves the screen. On the download tab,
        // back always leaves.
        if (mIsShowCityListFragment) {
            if (!mCityListFragment.judgeShowSearchLayout()) {
                onBackBtnClick();
            }
        }else {
            onBackBtnClick();
        }
    }
}
