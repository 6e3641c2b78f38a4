/*
 * Runs a map screen for one car, whose id is read from the launching intent. onCreate works in a
 * fixed order: it reads the car id, inflates and binds the layout, creates the map manager, wires
 * the listeners, builds a block dialog and finally initializes the navigation engine. The map
 * manager is shared by most methods, and the activity's lifecycle callbacks are forwarded to it.
 * Because onDestroy sets it to null, the map callbacks check it before use. A nearby panel swaps
 * visibility with its button, and each category tile logs an event and hands a NearInstructionEnum
 * to toSearchNear. The voice fragment is created on first use and is then added to or shown in
 * R.id.fragemnt_content.
 */
package cn.obnotra.iov.app.navi;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class NavigationActivity extends BaseActivity implements OnSwitchFragmentListener {

    @BindView(R.id.search_input)
    View mSearchEdt;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.near_layout)
    View mNearDetailView;
    @BindView(R.id.near_btn)
    View mNearBtn;
    private PeldenoMapManager mMapManager;
    private String mCid;
    // 语音助手页面
    private NavVoiceFragment mNavVoiceFragment;

    /**
     * The car id is stored through IntentExtra so that loadParams can read it back with the
     * matching getter. The page info goes under the "pageInfo" key.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);

        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadParams runs first because the search handlers wired in initListener read mCid.
        // initView must come before initMap, since ButterKnife.bind sets mMapTrafficSwitchButton,
        // which initMap uses.
        loadParams();
        initView();

        initMap();
        initListener();
        initData(savedInstanceState);

        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1290001" };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This starts a timed stats event that onStop ends under the same "1501" key, so the two
        // calls must stay paired.
        PeldenoStatsCommonAgent.onStartTimeEvent("1501");
    }

    private void loadParams() {
        Intent intent = this.getIntent();
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);
        setPageInfoStatic();
    }
    private void initMap() {

        // Every other method reaches the map through this one field. The traffic button is given
        // the same manager so that both control one map.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setMyLocationEnabled(true);
    }

    private void initListener() {


        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // onDestroy sets mMapManager to null, so a status change that arrives after
                // destruction does nothing.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // hide the scale control a second after the map stops moving
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001003");
            }
        });
        mSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                PeldenoStatsCommonAgent.onEvent(mActivity, "1290001002");
                // When the car id is blank, the click only logs its events and starts no screen.
                if (MyTextUtils.isNotBlank(mCid)) {
                    ActivityNav.car().startNaviConfirmDest(mActivity, mCid,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }
    private void initData(Bundle savedInstanceState) {
        mBlockDialog = new BlockDialog(mActivity);
        // With cancelable set to false, the back key does not dismiss the dialog.
        mBlockDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1501");
    }

    @Override
    protected void onDestroy() {
        // The manager is destroyed and then set to null, so later map callbacks and pending
        // runnables skip it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }

        // The registration check means an activity that never subscribed is not unregistered.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }



    @Override
    public void switchToNearFragment(final String keywords) {

    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        // The fragment is created only once and the same instance is reused on every later switch.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        // No fragment transaction is started once the activity is finishing.
        if (!isFinishing()) {
            // The car id and jump data are set again on every switch, before the fragment is
            // attached or shown.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid,
                    1, -1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // On the first call the fragment is added to the container, and later calls only show
            // it. Adding an already-added fragment a second time would make the fragment manager
            // throw.
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void showMapMask() {

    }

    @Override
    public void hideVoiceFragment() {

        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001001");
        switchToVoiceFragment();
        // The soft keyboard is hidden after the switch, so it does not stay over the voice page.
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.near_btn)
    void onNearBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290001004");
        // The panel and the near button are kept in opposite states: exactly one of them is
        // visible.
        ViewUtils.visible(mNearDetailView);
        ViewUtils.gone(mNearBtn);
    }

    @OnClick(R.id.near_detail_close_btn)
    void onNearDetailClose() {
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }

    @OnClick(R.id.back_btn)
    void onBack(){
        finish();
    }

    /**
     * Each category tile funnels into this method. It does nothing when the car id is blank.
     */
    private void toSearchNear(final NearInstructionEnum nearSearch) {
        if (MyTextUtils.isNotBlank(mCid)) {
            // The panel is collapsed before the next screen starts, so the map is shown plainly
            // when the user returns.
            onNearDetailClose();

            // The enum is passed along with its own POI keywords, so the next screen gets both the
            // search text and the category.
            ActivityNav.car().startNaviInputLoc(mActivity, 3, -1,
                    mCid, nearSearch.getPoiKeywords(), "", nearSearch, true,
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @OnClick(R.id.gas_station_layout)
    void toSearchGasStation() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013001");
        toSearchNear(NearInstructionEnum.GAS_STATION);
    }

    @OnClick(R.id.park_layout)
    void toSearchPark() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013002");
        toSearchNear(NearInstructionEnum.PARKING_PLACE);
    }

    @OnClick(R.id.delicious_food_layout)
    void toSearchFood() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013003");
        toSearchNear(NearInstructionEnum.DELICIOUS_FOOD);
    }

    @OnClick(R.id.hotel_layout)
    void toSearchHotel() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013004");
        toSearchNear(NearInstructionEnum.HOTEL);
    }

    @OnClick(R.id.bank_layout)
    void toSearchBank() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1290013005");
        toSearchNear(NearInstructionEnum.BANK);
    }

    @OnClick(R.id.team_share_phone_location)
    void lookLocation() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_position");
        // When there is no location fix yet, the map is not moved and a failure toast asks the
        // user to try later.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.near_layout)
    void cancleNearView() {
        // Tapping the panel's own layout collapses it in the same way as its close button.
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }
}
