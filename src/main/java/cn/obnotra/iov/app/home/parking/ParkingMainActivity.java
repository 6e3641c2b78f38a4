/*
 * Shows nearby parking for one car. Creating the activity starts a car-status request, and its
 * first answer picks the update mode: CAR uses the car's position converted from WGS84 to Baidu,
 * PERSON uses the last stored location, and INVALID shows a failure view. In a valid mode the
 * activity fetches nearby business circles, sorts them by distance into the region list, shows the
 * parking list and asks GetParkingDataHelper for parking; the helper's callbacks feed both the
 * list and map fragments. While resumed in CAR mode, a handler polls car status every 3000 ms to
 * move the car marker and the fresh coordinate, and onPause stops that polling along with parking
 * updates and GPS control.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMainActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.parking_fragment_container)
    FrameLayout mDataLayout;
    @BindView(R.id.parking_list_btn)
    RadioButton mListBtn;
    @BindView(R.id.parking_map_btn)
    RadioButton mMapBtn;

    /**
     * Built over the bound main and data layouts; it switches the screen between the data view and
     * the tip images and texts chosen by setFailView.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Created while the activity is constructed, so the polling runnable and the posted region
     * queries run on the main thread.
     */
    private Handler mHandler = new Handler();
    private GetParkingDataHelper mGetParkingHelper;
    /**
     * Last list delivered by the helper callback; it is null until the first delivery and is
     * exposed through getParkingList.
     */
    private List<ParkingInfo> mGetParkingList;
    private FragmentManager fragmentManager;
    private final static int TAB_LIST = 0;
    private final static int TAB_MAP = 1;
    private VicinityListFragment mVicinityListFragment;
    private ParkingListFragment mParkingListFragment;
    private ParkingMapFragment mParkingMapFragment;
    /**
     * Delay in milliseconds between car-status polls while in CAR mode.
     */
    private final static int UPDATE_CAR_STATUS_INTERVAL = 3000;
    private String mCarId;
    /**
     * Centre point for region queries and distance sorting; it starts equal to the initial
     * coordinate and follows each accepted car poll.
     */
    private double mFreshLat;
    private double mFreshLng;
    ControlGps mControlGps;
    /**
     * Coordinate fixed at first load; nothing in this class changes it afterwards.
     */
    private double mInitLat;
    private double mInitLng;
    /**
     * Read by the polling runnable after each request; onPause sets it so no further poll is
     * scheduled.
     */
    private boolean isUpdateCarStatusStop;
    /**
     * Tells onGetRegionListComplete whether it must start polling itself, because onResume only
     * starts polling once the mode is already CAR.
     */
    private boolean mIsResumed;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private Bundle mSavedInstanceState;
    private PowerManager.WakeLock  wakeLock;

    /**
     * CAR follows the car and polls it, PERSON uses the stored location without polling, and
     * INVALID means there is no usable location or no regions, so tabs do nothing and resume and
     * pause skip parking updates.
     */
    public enum UpdateMode {CAR, PERSON, INVALID}

    public enum ViewMode {LIST, MAP}

    private UpdateMode mUpdateMode = UpdateMode.INVALID;
    private ViewMode mViewMode = ViewMode.LIST;

    /**
     * Stays true until a successful status response; failures and errors leave it set, so each of
     * them goes through the first-load path.
     */
    private boolean isFirstLoad = true;
    /**
     * A single marker reused across polls; each accepted poll replaces its position and rotated
     * drawable.
     */
    private PeldenoMapMarker carMarker = new PeldenoMapMarker(); // 小车图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_main_activity);
        ButterKnife.bind(this);
        setLeftTitle();
        mSavedInstanceState = savedInstanceState;
        initData();
        // The tabs stay disabled until onGetRegionListComplete enables them, so no switch happens
        // before the fragments have data.
        mListBtn.setEnabled(false);
        mMapBtn.setEnabled(false);

        // Starts the chain of status, then mode, then regions, then parking.
        getCarStatus(mCarId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Must run after ButterKnife.bind, because ViewTipModule receives the bound layouts. The three
     * fragments come from the layout by id and all start hidden until region data arrives.
     */
    private void initData() {
        mCarId = IntentExtra.getCarId(getIntent());
        fragmentManager = getFragmentManager();
        mGetParkingHelper = new GetParkingDataHelper(mActivity);
        mControlGps = new ControlGps();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, null);

        //加载fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mVicinityListFragment = (VicinityListFragment) getFragmentManager().findFragmentById(R.id.vicinity_fragment);
        mParkingListFragment = (ParkingListFragment) fragmentManager.findFragmentById(R.id.vicinity_fragment3);
        mParkingMapFragment = (ParkingMapFragment) fragmentManager.findFragmentById(R.id.vicinity_fragment2);
        transaction.hide(mVicinityListFragment);
        transaction.hide(mParkingMapFragment);
        transaction.hide(mParkingListFragment);
        transaction.commit();

        // One load context for the activity, used by each poll to fetch the car appearance bitmap.
        mLoadContext  = CarAppearanceImageLoader.getInstance().createLoadContext();

        // 处理更新数据
        mGetParkingHelper.addParkingDataUpdateCallBack(new GetParkingDataHelper.MyCallBack() {
            @Override
            public void onGetParkingData(List<ParkingInfo> parkingInfoList, String provider) {
                // Each delivery replaces the stored list and goes to both fragments, so the list
                // and the map always show the same data.
                mGetParkingList = parkingInfoList;
                mParkingListFragment.onGetParkingData(parkingInfoList, provider);
                mParkingMapFragment.onGetParkingData(parkingInfoList);
            }

            @Override
            public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String provider) {
                mGetParkingList = parkingInfoList;
                mParkingListFragment.onParkingInfoUpdate(parkingInfoList, provider);
                mParkingMapFragment.onParkingInfoUpdate(parkingInfoList);
            }
        });
    }

    /**
     * The runnable is posted before the stop flag is cleared. This is harmless because a posted
     * task runs only after onResume returns, and by then the flag is already false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        if (mUpdateMode == UpdateMode.CAR) {
            mHandler.post(mUpdateCarStatusRunnable);
            isUpdateCarStatusStop = false;
            SpeedUpCarUpdateData();
        }
        // Parking updates resume in both CAR and PERSON modes.
        if (mUpdateMode != UpdateMode.INVALID) {
            mGetParkingHelper.startUpdateParkingInfo();
        }

    }

    /**
     * Asks ControlGps to work on a one-element list holding this car's id; onPause stops it.
     */
    private void SpeedUpCarUpdateData() {
        ArrayList<String> carIdList = new ArrayList<String>();
        carIdList.add(mCarId);
        mControlGps.stratControlGps(carIdList);
    }

    /**
     * Mirrors onResume. GPS control is stopped in every mode, even though it is only started in
     * CAR mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        if (mUpdateMode == UpdateMode.CAR) {
            mHandler.removeCallbacks(mUpdateCarStatusRunnable);
            isUpdateCarStatusStop = true;
        }
        if (mUpdateMode != UpdateMode.INVALID) {
            mGetParkingHelper.stopUpdateParkingInfo();
        }
        if(mControlGps!=null){
            mControlGps.stopControlGps();
        }

    }

    /**
     * Each run requests status, then reschedules itself unless stopped. For example, a resume at
     * t=0 polls at 0, 3000 and 6000 ms until onPause removes the pending run.
     */
    private Runnable mUpdateCarStatusRunnable = new Runnable() {
        @Override
        public void run() {
            getCarStatus(mCarId);
            if (!isUpdateCarStatusStop) {
                mHandler.postDelayed(mUpdateCarStatusRunnable, UPDATE_CAR_STATUS_INTERVAL);
            }
        }
    };

    /**
     * Makes the parking list the visible tab and hides the map if it is showing; the caller
     * commits the transaction.
     */
    private void initFragment(Bundle savedInstanceState, FragmentTransaction transaction){
        if (!mParkingMapFragment.isHidden()){
            transaction.hide(mParkingMapFragment);
        }
        transaction.show(mParkingListFragment);
    }

    public List<ParkingInfo> getParkingList(){
        return mGetParkingList;
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示列表，1表示地图
     */
    private void setTabSelection(int index) {
        if (mVicinityListFragment != null) {
            mVicinityListFragment.hideListView();
        }
        // In INVALID mode the fragments are never switched, and only the region list is collapsed.
        if (mUpdateMode != UpdateMode.INVALID) {
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (index) {
                case TAB_LIST:
                    transaction.hide(mParkingMapFragment);
                    // Visibility hints are set alongside show and hide so each fragment knows
                    // whether it is the active tab.
                    mParkingMapFragment.setUserVisibleHint(false);
                    transaction.show(mParkingListFragment);
                    mParkingListFragment.setUserVisibleHint(true);
                    break;
                case TAB_MAP:
                    transaction.hide(mParkingListFragment);
                    mParkingListFragment.setUserVisibleHint(false);
                    transaction.show(mParkingMapFragment);
                    mParkingMapFragment.setUserVisibleHint(true);
                    break;
            }
            // Allows state loss so a tab click arriving after the state is saved does not throw,
            // as a plain commit would.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Switches to the map from a list item. The radio buttons are checked by hand because no
     * button click triggers this, and the chosen parking reaches the map fragment before the
     * commit.
     */
    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        mListBtn.setChecked(false);
        mMapBtn.setChecked(true);
        mViewMode = ViewMode.MAP;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(mParkingListFragment);
        mParkingListFragment.setUserVisibleHint(false);
        transaction.show(mParkingMapFragment);
        mParkingMapFragment.setUserVisibleHint(true);
        mParkingMapFragment.onListItemClick(selecteParkingInfo);
        transaction.commit();
    }

    /**
     * The selection is cleared and the list scrolled to the top right away. The region query is
     * posted to the handler, so it runs on a later pass of the main queue with the fresh
     * coordinate at that moment.
     */
    public void onRegionItemClick(final String regionId) {
        mParkingMapFragment.clearSelectParking();
        mParkingListFragment.setListToTop();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGetParkingHelper.getParkingByRegion(regionId, mFreshLat, mFreshLng);
            }
        });
    }

    @OnClick(R.id.parking_list_btn)
    public void setListBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1701");
        // The view mode is recorded even when INVALID mode makes setTabSelection skip the switch.
        mViewMode = ViewMode.LIST;
        setTabSelection(TAB_LIST);
    }

    @OnClick(R.id.parking_map_btn)
    public void setMapBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1702");
        mViewMode = ViewMode.MAP;
        setTabSelection(TAB_MAP);
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    /**
     * The parameter shadows the field and every call passes mCarId. Responses are dropped once the
     * activity is destroyed. The first success goes to onCarStatusFirstLoad even when result is
     * null, and later successes only move the marker.
     */
    private void getCarStatus(final String mCarId) {
        CarWebService.getInstance().getUserCarStatus(true, mCarId, new MyAppServerGetTaskCallback<
                GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {


            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetUserCarHomeStatusTask.QueryParams queryParams, Void extraResult, GetUserCarHomeStatusTask.ResJO resp) {
                if (isFirstLoad) {
                    onCarStatusFirstLoad(resp.result);
                    isFirstLoad = false;
                } else {
                    // Later polls need both values strictly above 1; for example, lat 0 and lng 0
                    // leave the marker and the fresh coordinate unchanged.
                    if (resp.result != null && resp.result.lat > 1 && resp.result.lng > 1) {


                        PeldenoMapLatLng wgData = new PeldenoMapLatLng(resp.result.lat, resp.result.lng);
                        // Converts the point in place to Baidu coordinates, the same system used
                        // by first load, so the marker, distances and queries all share one
                        // system.
                        PeldenoMapUtils.coordinateFromWgs84ToBaidu(wgData);
                        carMarker.setLatLng(wgData);

                        // Falls back to the default car icon when no appearance bitmap is loaded,
                        // and rotates either image by the reported heading.
                        Bitmap mCarBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                        Drawable rotateImage;
                        if (mCarBitmap == null) {
                            rotateImage = ImageUtils.rotateImage(mActivity.getResources(),
                                    R.drawable.default_car_icon, (float) resp.result.head);
                        } else {
                            rotateImage = ImageUtils.rotateImage(mActivity, mCarBitmap, (float) resp.result.head);
                        }
                        carMarker.setMarkerDrawable(rotateImage);
                        // Moving the fresh coordinate makes later region clicks query around the
                        // car's latest position.
                        setFreshCoordinate(wgData.lat, wgData.lng);
                        mParkingMapFragment.onCarLocationUpdate(carMarker);
                    }
                }
            }

            @Override
            public void onFailure(GetUserCarHomeStatusTask.QueryParams queryParams, Void extraResult, GetUserCarHomeStatusTask.ResJO resp) {
                // A failed first request falls back to the stored location path, with no result to
                // check binding against.
                if (isFirstLoad) {
                    onCarStatusFirstLoad(null);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isFirstLoad) {
                    onCarStatusFirstLoad(null);
                }
            }

        });
    }

    /**
     * Car coordinates of 1 or more win. Otherwise the stored last location is used, and if it is
     * missing or below 1 the mode becomes INVALID. The result is passed on so an unbound car gets
     * the bind tip, not the generic one.
     */
    private void onCarStatusFirstLoad(GetUserCarHomeStatusTask.ResJO.Result result) {
        if (result != null && !(result.lat < 1) && !(result.lng < 1)) {
            PeldenoMapLatLng data = new PeldenoMapLatLng(result.lat, result.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(data);
            onInitCoordinateConfirm(UpdateMode.CAR, data.lat, data.lng);
        } else {
            PeldenoMapLatLng lastLoc = SharedPreferencesUtils.getLastLoc(mActivity);
            if (lastLoc == null || (lastLoc.lat < 1) || (lastLoc.lng < 1)) {
                onInitCoordinateConfirm(UpdateMode.INVALID, 0, 0);
                setFailView(result,false);
            } else {
                double lat = lastLoc.lat;
                double lng = lastLoc.lng;
                onInitCoordinateConfirm(UpdateMode.PERSON, lat, lng);
            }
        }
    }

    /**
     * Valid modes set the initial and fresh coordinates to the same point and fetch regions.
     * INVALID leaves the coordinates at 0 and ends the chain here, so the tabs stay disabled.
     */
    private void onInitCoordinateConfirm(UpdateMode updateMode, double lat, double lng) {
        mUpdateMode = updateMode;
        if (updateMode != UpdateMode.INVALID) {
            mInitLat = lat;
            mInitLng = lng;
            mFreshLat = lat;
            mFreshLng = lng;
            getVicinityList();
        }
    }

    private void getVicinityList() {
        CarWebService.getInstance().getVicinityParking(true, mFreshLat, mFreshLng, new MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetVicinityListTask.QueryParams queryParams, Void extraResult, GetVicinityListTask.ResJO resp) {
                // A null body sets INVALID and shows the no-data view directly; failures and
                // errors instead go through onGetRegionListComplete, which also enables the tabs.
                if (resp != null) {
                    onGetRegionListComplete(resp.result);
                } else {
                    mUpdateMode = UpdateMode.INVALID;
                    mViewTipModule.showSuccessState();
                    setFailView(null,true);
                }
            }

            @Override
            public void onFailure(GetVicinityListTask.QueryParams queryParams, Void extraResult, GetVicinityListTask.ResJO resp) {
                onGetRegionListComplete(null);
            }

            @Override
            public void onError(Throwable error) {
                onGetRegionListComplete(null);
            }
        });
    }

    /**
     * A null or empty list sets INVALID and shows the "location worked but nothing found" view. A
     * non-empty list shows the region and parking list fragments, fills the regions sorted by
     * distance, and requests parking, whose results come back through the callback set in
     * initData.
     */
    private void onGetRegionListComplete(ArrayList<BusinessCircle> mRegionList) {

        if (mRegionList != null && mRegionList.size() >= 1) {
            mViewTipModule.showSuccessState();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mVicinityListFragment);
            initFragment(mSavedInstanceState, transaction);
            transaction.commit();
            mVicinityListFragment.updateListView(refreshDistance(mRegionList));

            // First start of car polling while resumed; otherwise onResume starts it.
            if (mUpdateMode == UpdateMode.CAR && mIsResumed) {
                mHandler.post(mUpdateCarStatusRunnable);
                SpeedUpCarUpdateData();
            }
            mGetParkingHelper.getParkingByCoordinate();
        } else {
            mUpdateMode = UpdateMode.INVALID;
            setFailView(null,true);
        }
        // Both outcomes enable the tabs; in INVALID mode a click then only collapses the region
        // list.
        mListBtn.setEnabled(true);
        mMapBtn.setEnabled(true);

    }

    /**
     * When location succeeded, shows the sweat image and suggestion text. When it failed, shows
     * the bind tip if the status says the car is not bound, and the POI-failure text otherwise,
     * including when result is null.
     */
    private void setFailView(GetUserCarHomeStatusTask.ResJO.Result result,boolean isLocationSuccess){
        if (isLocationSuccess){
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat,
                    getString(R.string.empty_data_suggest9));
        }else {
            if (result !=null && !result.isCarBind()) {
                String noBindTip = getString(R.string.common_text_net_data_no_to_bind) + getResources().getString(R.string.odb_device_name);
                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.home_list_no_data_ico, noBindTip);
            }else {
                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.home_list_no_data_ico,
                        getString(R.string.poi_failure));
            }
        }
    }

    public UpdateMode getMode() {
        return mUpdateMode;
    }

    public double getFreshLat() {
        return mFreshLat;
    }

    public double getFreshLng() {
        return mFreshLng;
    }

    /**
     * Also called by each accepted car poll, so the value tracks the car in CAR mode.
     */
    public void setFreshCoordinate(double freshLat, double freshLng) {
        mFreshLat = freshLat;
        mFreshLng = freshLng;
    }

    public double getInitLat() {
        return mInitLat;
    }

    public double getInitLng() {
        return mInitLng;
    }

    /**
     * Writes each item's distance from the fresh coordinate into the item itself, copies the items
     * into a new list and sorts it with DistanceComparator. The only caller passes a non-empty,
     * non-null list.
     */
    public ArrayList<BusinessCircle> refreshDistance(List<BusinessCircle> numList) {
        ArrayList<BusinessCircle> list = new ArrayList<>();
        for (int i = 0; i < numList.size(); i++) {
            BusinessCircle item = numList.get(i);
            item.distance = PeldenoMapUtils.getDistance(new PeldenoMapLatLng(item.lat, item.lng), new PeldenoMapLatLng(mFreshLat, mFreshLng));
            list.add(item);
        }
        //数据排序，上面已经计算好距离
        ListSortUtils.sort(list, new BusinessCircle.DistanceComparator());
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first collapses an expanded region list and consumes the key; only a second Back
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mVicinityListFragment != null && mVicinityListFragment.isExpended()) {
            mVicinityListFragment.hideListView();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
