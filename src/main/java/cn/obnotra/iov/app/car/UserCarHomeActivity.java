/*
 * Loads one car's detail by the id in the intent and fills the page from it. For a bound car it
 * then polls the car's status to update the running state, fuel use and map position. requestData
 * feeds showCar, which posts mStatusRunnable. Each status reply calls scheduleCarStatus, which
 * posts the same runnable again after GET_LOCATION_INTERVAL, but only while the activity is
 * resumed, so onPause stops the loop and onResume starts it again. The map can fill the page
 * through doOpenMap or give way to the detail through showDetail, and the address strip follows
 * whichever is shown.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

/**
 * 我的车首页: the car's plate, model and reminders (next maintenance, violations city, fuel) over
 * a map of its last position, polled while the page shows. Entries lead to the car's detail,
 * violations, daily report, circles, event timeline, condition and chat.
 */
public class UserCarHomeActivity extends BaseActivity {

    /** Milliseconds between position polls. */
    private static final int GET_LOCATION_INTERVAL = 8000;
    /**
     * Tags the EditCarActivity launch so onActivityResult can tell its result apart from others.
     */
    private static final int REQUEST_CODE_SETTING = 2058;

    CheckBox mCarPositionBtn;
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    LinearLayout mMapFunLayout;
    CircularImage mUserCarHomePicV;
    CircularImage mUserCarHomeHeaderImg;
    CheckBox mCarHomeStatusCb;
    CheckBox mCarHomeMapStatusCb;
    RelativeLayout mNavigateModeLayout;
    TextView mCarHomeCarPlateTv;
    RelativeLayout mCarHomeMapMainLayout;
    ParallaxScrollView mScrollView;
    RelativeLayout mCarHomeUnbindLayout;
    LinearLayout mCarHomeCarAddressLayout;
    TextView mCarHomeCarAddressText;
    TextView mCarHomePlateText;
    TextView mCarHomeInformTv;
    LinearLayout mCarHomeInformLl;
    TextView mCarHomeNextMaintainMileText;
    TextView mCarHomeHfuel;
    TextView mCarHomeBreakruleTv;
    TextView mCarConditionTv;
    LinearLayout mCarHomeBreakruleLl;
    LinearLayout mCarHomeTrackLayout;
    WithImageButton mSendBtn;
    FrameLayout mCarHomeMainLayout;
    LinearLayout mCarHomeDataLayout;
    ImageView mCommonCarDeviceTypeEnterprise1;
    ImageView mCommonCarDeviceTypeEnterprise;

    /**
     * Read once from the launching intent; every request and every navigation uses it.
     */
    private String mCarId;
    /**
     * Request message from the launching intent. It is passed on to EditCarActivity and compared
     * in onActivityResult to decide whether a deletion should close this page too.
     */
    private String mBackMode;
    /**
     * Null until the first detail load succeeds; onResume restarts polling only once it is set and
     * the car is bound.
     */
    private CarEntity mCarEntity;
    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mCarMarker;
    /**
     * Car position after conversion to map coordinates. It is null until a status reply brings a
     * fix, and toCarCenter checks for that.
     */
    private PeldenoMapLatLng mCarGeoPoint;
    private ViewTipModule mViewTipModule;
    private final Handler mUiHandler = new Handler();
    /**
     * True between onResume and onPause. scheduleCarStatus reads it, so a reply that arrives while
     * paused does not restart polling.
     */
    private boolean mResumed;
    /**
     * A single shared instance, so that removeCallbacks can cancel whatever poll is pending.
     */
    private final Runnable mStatusRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_user_car_home_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.setting));
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        mBackMode = IntentExtra.getRequestMsg(getIntent());
        // The traffic button gets this manager, and onResume and onDestroy pass lifecycle calls on
        // to it.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The full-map controls and the address strip start hidden; the address appears only after
        // a position has been resolved.
        ViewUtils.gone(mMapFunLayout, mNavigateModeLayout, mCarHomeCarAddressLayout);
        // The getData callback reruns requestData, so a retry from the tip state reloads the
        // detail.
        mViewTipModule = new ViewTipModule(mActivity, mCarHomeMainLayout, mCarHomeDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1930012"};
    }

    private void requestData() {
        // acceptResp ties this callback to the activity not being destroyed.
        CarWebService.getInstance().getUserCarDetail(true, mCarId, new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                // A reply without a result is shown like a failure.
                if (resJO.result == null) {
                    mViewTipModule.showFailState("error_1");
                    return;
                }
                mViewTipModule.showSuccessState();
                mCarEntity = resJO.result;
                showCar();
            }

            @Override
            public void onFailure(GetUserCarDetailTask.QueryParams queryParams, Void aVoid, GetUserCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void showCar() {
        // The nickname is used when it has non-blank text; otherwise the plate is the title. For
        // example, a nickname of only spaces falls back to the plate.
        String name = MyTextUtils.isNotBlank(mCarEntity.getNickName()) ? mCarEntity.getNickName() : mCarEntity.getPlate();
        setHeaderTitle(name);
        mCarHomeCarPlateTv.setText(name);
        mCarHomePlateText.setText(mCarEntity.getPlate());
        ImageLoaderHelper.displayImage(mCarEntity.getCarTypePath(), mUserCarHomePicV, ImageLoaderHelper.OPTIONS_GROUP_CAR);
        ImageLoaderHelper.displayImage(mCarEntity.getCarTypePath(), mUserCarHomeHeaderImg, ImageLoaderHelper.OPTIONS_GROUP_CAR);
        mCarConditionTv.setText(mCarEntity.getModel());
        mCarHomeBreakruleTv.setText(MyTextUtils.isNotBlank(mCarEntity.getWzname()) ? mCarEntity.getWzname()
                : getString(R.string.car_home_break_rule_no_city));
        mCarHomeNextMaintainMileText.setText(nextMaintainText());
        mCarHomeInformTv.setText(CarEntity.getFullRatio(mCarEntity, 3, 4));
        // Placeholder until a status reply supplies a usable fuel figure.
        mCarHomeHfuel.setText(getString(R.string.car_info_no_support_oil));
        // The enterprise badge comes from locally cached car info, not from this reply; a missing
        // entry hides both badges.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(), mCarId);
        boolean enterprise = carInfo != null && carInfo.isCarDeviceTypeEnterprise();
        ViewUtils.setVisible(mCommonCarDeviceTypeEnterprise, enterprise);
        ViewUtils.setVisible(mCommonCarDeviceTypeEnterprise1, enterprise);
        if (mCarEntity.isBind()) {
            ViewUtils.gone(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeMapMainLayout, mCarHomeTrackLayout);
            // Removing first keeps at most one poll pending when showCar runs again, for example
            // after a reload on return from the setting screen.
            mUiHandler.removeCallbacks(mStatusRunnable);
            mUiHandler.post(mStatusRunnable);
        } else {
            ViewUtils.visible(mCarHomeUnbindLayout);
            // An unbound car shows the unbind layout with no map or track, and no polling starts.
            ViewUtils.gone(mCarHomeMapMainLayout, mCarHomeTrackLayout);
        }
    }

    /** Km left to the next maintenance: interval minus what was driven since the last one. */
    private String nextMaintainText() {
        try {
            // Integer arithmetic on the parsed strings. Example: interval 5000, total 12000 and
            // last maintenance at 10000 give 5000 - 2000 = 3000 left; a total of 16000 gives
            // -1000, which is shown as 1000 over.
            int left = Integer.parseInt(mCarEntity.getMmile())
                    - (Integer.parseInt(mCarEntity.getTotalMile()) - Integer.parseInt(mCarEntity.getMaintainMile()));
            return left >= 0 ? getString(R.string.car_home_next_maintain_mile, left) : getString(R.string.car_home_maintain_over, -left);
        } catch (NumberFormatException | NullPointerException e) {
            return getString(R.string.car_home_maintain_unknown);
        }
    }

    private void requestCarStatus() {
        CarWebService.getInstance().getUserCarStatus(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.QueryParams queryParams, Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {
                        // Rescheduled before the null check, so an empty reply still keeps the
                        // polling going.
                        scheduleCarStatus();
                        if (resJO.result == null) {
                            return;
                        }
                        // An acc value of "1" checks both status boxes; any other value, including
                        // null, unchecks them.
                        boolean running = "1".equals(resJO.result.acc);
                        mCarHomeStatusCb.setChecked(running);
                        mCarHomeMapStatusCb.setChecked(running);
                        // "-" or blank counts as no reading and leaves the previous fuel text in
                        // place.
                        if (MyTextUtils.isNotBlank(resJO.result.hfuel) && !"-".equals(resJO.result.hfuel)) {
                            mCarHomeHfuel.setText(resJO.result.hfuel + " 升/100公里");
                        }
                        // Below 1 there is no fix yet.
                        if (resJO.result.lat > 1 && resJO.result.lng > 1) {
                            showCarPosition(resJO.result.lat, resJO.result.lng);
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarHomeStatusTask.QueryParams queryParams, Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {
                        // A failed request still schedules the next poll, so one failure does not
                        // end polling.
                        scheduleCarStatus();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void scheduleCarStatus() {
        // While paused nothing is posted; onResume posts a fresh poll instead.
        if (mResumed) {
            mUiHandler.removeCallbacks(mStatusRunnable);
            mUiHandler.postDelayed(mStatusRunnable, GET_LOCATION_INTERVAL);
        }
    }

    /** lat/lng are WGS-84; the map and the address use Baidu coordinates. */
    private void showCarPosition(double lat, double lng) {
        mCarGeoPoint = new PeldenoMapLatLng(lat, lng);
        // The conversion happens before the marker, the centering and the address lookup use the
        // point, and the lookup labels it BD09_LL.
        PeldenoMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
        // The marker is built once and moved on later polls; updateOverlayItem refreshes it on the
        // map.
        if (mCarMarker == null) {
            mCarMarker = new PeldenoMapMarker();
            mCarMarker.setAnchorY(0.5f);
        }
        mCarMarker.setLatLng(mCarGeoPoint);
        mCarMarker.setMarkerDrawable(getResources().getDrawable(R.drawable.default_car_icon));
        mMapManager.updateOverlayItem(mCarMarker);
        // The map follows the car only while the car position button is checked; toUserCenter
        // clears it so that polls stop pulling the view back to the car.
        if (mCarPositionBtn.isChecked()) {
            mMapManager.setCenter(mCarGeoPoint);
        }
        AddressLoader.getInstance().loadAddress(mCarGeoPoint.lat, mCarGeoPoint.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
            @Override
            public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware textAware) {
            }

            @Override
            public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware textAware, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware textAware, CharSequence address) {
                // The strip is shown only while the full map is closed, because doOpenMap hides
                // it, and showDetail brings it back later if text was loaded. Failures and
                // cancellations leave the strip as it was.
                if (MyTextUtils.isNotEmpty(address) && !ViewUtils.isVisible(mMapFunLayout)) {
                    ViewUtils.visible(mCarHomeCarAddressLayout);
                    mCarHomeCarAddressText.setText(address);
                }
            }

            @Override
            public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware textAware) {
            }
        });
    }

    void toCarCenter() {
        // With no fix yet, the button is unchecked again and a toast explains why.
        if (mCarGeoPoint == null) {
            mCarPositionBtn.setChecked(false);
            ToastUtils.show(mActivity, getString(R.string.car_home_no_position));
        } else if (mCarPositionBtn.isChecked()) {
            mMapManager.setCenter(mCarGeoPoint);
        }
    }

    void toUserCenter() {
        // The map manager has no location for the user yet, so nothing is centred.
        if (mMapManager.getCurrLocation() == null) {
            ToastUtils.show(mActivity, getString(R.string.setting_no_location_wait));
        } else {
            // Unchecking first means the next poll does not centre the map on the car again.
            mCarPositionBtn.setChecked(false);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /** The map over the whole page, with its buttons. */
    void doOpenMap() {
        ViewUtils.gone(mScrollView, mCarHomeCarAddressLayout);
        ViewUtils.visible(mMapFunLayout, mNavigateModeLayout);
    }

    /** Back from the full map to the car's detail. */
    void showDetail() {
        ViewUtils.visible(mScrollView);
        ViewUtils.gone(mMapFunLayout, mNavigateModeLayout);
        // The strip comes back only if an address was loaded earlier.
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
    }

    /** The car's live OBD data. */
    void toCarCondition() {
        Intent intent = new Intent(mActivity, cn.obnotra.iov.app.car.condition.DetailInCarConditionActivity.class);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    /** A detection of the car. */
    void toNewCarCondition() {
        ActivityNav.car().startCarDetection(mActivity, mCarId, mPageInfo);
    }

    void toBreakRule() {
        ActivityNav.car().startBreakRuleList(mActivity, mCarId, mPageInfo);
    }

    /** Yesterday's daily report of the car. */
    void toCarInform() {
        // 24 * 3600 * 1000 ms is one day, so the time passed is 86,400,000 ms before now.
        ActivityNav.car().startCarInform(mActivity, mCarId, System.currentTimeMillis() - 24 * 3600 * 1000L, 1, mPageInfo);
    }

    void toCarCirle() {
        ActivityNav.car().startCarCircleManage(mActivity, mCarId, mPageInfo);
    }

    void toAccount() {
        ActivityNav.car().startMemorabilia(mActivity, mCarId, 0, mPageInfo);
    }

    void toCarChat() {
        // The chat group id comes from locally cached car data for the current user.
        ActivityNav.chat().startCarChat(mActivity, getAppHelper().getCarData().getGroupId(getUserIdOrEmpty(), mCarId), mCarId, null);
    }

    void toSetting() {
        Intent intent = new Intent(mActivity, EditCarActivity.class);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setRequestMsg(intent, mBackMode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // Started for a result so that a deletion or edits can be handled on return.
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail may have changed the car, or deleted it (then it closed with RESULT_OK).
        if (requestCode == REQUEST_CODE_SETTING) {
            // Only a launch whose request message equals DELCAR_CLEAR_TOP_GROUPCARS passes the
            // result back and closes. Any other result reloads the detail so that edits show.
            if (EditCarActivity.DELCAR_CLEAR_TOP_GROUPCARS.equals(mBackMode) && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                requestData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // mMapManager is set to null in onDestroy, hence the check.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // Resuming polls at once for a bound car instead of waiting a full interval.
        if (mCarEntity != null && mCarEntity.isBind()) {
            mUiHandler.removeCallbacks(mStatusRunnable);
            mUiHandler.post(mStatusRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the callback is removed, so a reply still in flight will not schedule
        // another poll.
        mResumed = false;
        mUiHandler.removeCallbacks(mStatusRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending poll is dropped so it cannot run after destruction, and the map manager is
        // released and set to null.
        mUiHandler.removeCallbacks(mStatusRunnable);
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
