/*
 * Shows nearby parking lots as map markers, keeps one lot selected with its details in a bottom
 * panel, and can speak its free-space count. The host ParkingMainActivity pushes data through
 * onGetParkingData (a new set, which recenters the map), onParkingInfoUpdate (a refresh that keeps
 * the camera) and onCarLocationUpdate. The host also supplies its list again when the fragment
 * becomes visible or a list item is picked. Each data push goes through showParking, which redraws
 * every lot marker, draws the selected lot large and refreshes the bottom panel; a marker click
 * instead swaps the selection in place without a redraw. mIsUserVisible gates the three push
 * methods, and all of them need the map manager that initMap builds during onCreateView.
 */
package cn.obnotra.iov.app.home.parking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TTSHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMapFragment extends Fragment {
    private static final String TAG = ParkingMapFragment.class.getSimpleName();
    /**
     * Type tag given to every lot marker; clearMapMarkers uses it to remove only lot markers, and
     * the click listener uses it to tell lot markers from any other marker.
     */
    private static final String MARKER_TYPE_PARKER = "parker";

    private Unbinder unbinder;
    @BindView(R.id.parking_name)
    TextView mSelectParkingName;
    @BindView(R.id.num_left)
    TextView mSelectParkingLeftNum;
    @BindView(R.id.num_total)
    TextView mSelectParkingTotalNum;
    @BindView(R.id.parking_address)
    TextView mSelectParkingAddress;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.parking_voice_cb)
    CheckBox mVoiceRemindBox;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private Activity mActivity;
    private PeldenoMapManager mMapManager;
    /**
     * The lot shown in the bottom panel; null means none is chosen, so the next onGetParkingData
     * picks the first item of its list.
     */
    private ParkingInfo mSelectParking;
    /**
     * Marker drawn large for the selected lot; it is used for centering and navigation, and to
     * shrink that marker back when another one is clicked.
     */
    private ParkingMarker mSelectedParkingMarker;
    /**
     * Last car position from onCarLocationUpdate; it stays null until the first update, and until
     * then the car button shows a failure toast.
     */
    private PeldenoMapLatLng mFreshCarPos;
    /**
     * Mirrors setUserVisibleHint; while it is false, pushed lot data and car updates are dropped.
     */
    private boolean mIsUserVisible;

    private ViewTipModule mViewTipModule;

    /**
     * Last sentence spoken; an equal new sentence is not repeated, so refreshes with unchanged
     * counts stay silent.
     */
    private String playParkString = "";
    /**
     * Latest device location from the map manager listener; it is 0 until the first fix, which
     * launchNavigator treats as not located.
     */
    private double deviceLat;
    private double deviceLng;
    private TTSHelper ttsHelper;
    /**
     * True once the map has been centered on the selected lot for the current data; new data and
     * list clicks reset it, so only those move the camera.
     */
    private boolean hasFramed = false;
    private ParkingMainActivity mMainActivity;
    /**
     * Sorted copy of the last drawn list, refilled on each showParking so that sorting never
     * reorders the caller's list.
     */
    private List<ParkingInfo> mMapParkingInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be a ParkingMainActivity, whose parking list, mode and
        // coordinate setter are used below.
        mMainActivity = (ParkingMainActivity) mActivity;
        ttsHelper = new TTSHelper(mActivity, null);
        Log.i(TAG, "MapFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The tip module's retry callback rebuilds the map through initMap.
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                initMap();
            }
        });
        initMap();
        Log.i(TAG, "MapFragment onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Readies the navigation engine that launchNavigator uses later.
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    public void onGetParkingData(List<ParkingInfo> parkingInfoList) {
        if (mIsUserVisible) {
            // A null or empty list replaces the map with the empty tip and leaves the current
            // selection as it was.
            if (parkingInfoList == null || parkingInfoList.size() <= 0) {
                mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat,getString(R.string.car_park_no_place_near));
            } else {
                mViewTipModule.showSuccessState();
                // A fresh data set recenters on the selected lot once, inside showParking.
                hasFramed = false;
                // A lot selected earlier, for example from a list click, stays selected across new
                // data even when it is absent from that data.
                if (mSelectParking == null) {
                    mSelectParking = parkingInfoList.get(0);
                }
                showParking(parkingInfoList, mSelectParking);
            }
        }
    }

    /**
     * Periodic refresh. It swaps in the fresh record for the selected lot and leaves hasFramed
     * alone, so the camera does not jump. If the lot vanished from the list, the old record stays
     * selected. Skipped while no lot is selected: the next new data set picks one.
     */
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList) {
        if (parkingInfoList != null && mIsUserVisible && mSelectParking != null) {
            ParkingInfo info = getSelectParking(parkingInfoList);
            if (info != null) {
                mSelectParking = info;
            }
            showParking(parkingInfoList, mSelectParking);
        }
    }

    /**
     * Scans the whole list for a record with the same park id as mSelectParking; with duplicate
     * ids the last match wins, and no match gives null. mSelectParking must be non-null.
     */
    private ParkingInfo getSelectParking(List<ParkingInfo> parkingInfoList) {
        ParkingInfo parkingInfo = null;
        for (ParkingInfo info : parkingInfoList) {
            if (info.park.equals(mSelectParking.park)) {
                parkingInfo = info;
            }
        }
        return parkingInfo;
    }

    public void onCarLocationUpdate(PeldenoMapMarker mapMarker) {
        // The position is saved and the car marker moved only while visible, so the car button may
        // center on an older position.
        if (mapMarker != null && mIsUserVisible) {
            mFreshCarPos = mapMarker.getLatLng();
            mMapManager.updateOverlayItem(mapMarker);
        }
    }

    /**
     * The lot name followed by the formatted count string built from left, for example left = 3.
     */
    private String createParkingPlayVoice(String parkingName, int left) {
        return parkingName + getString(R.string.car_park_have_count, left);
    }

    private void startPlayVoice(ParkingInfo parkingInfo) {
        // Speaks only when the voice box is checked and free spaces are at or below the lot's
        // remind threshold; with remind 5, left 2 speaks and left 6 does not.
        if (parkingInfo != null && mVoiceRemindBox.isChecked() && parkingInfo.left <= parkingInfo.remind) {
            String sound = createParkingPlayVoice(parkingInfo.name, parkingInfo.left);
            if (!sound.equals(playParkString)) {
                playParkString = sound;
                ttsHelper.startSpeaking(playParkString);
            }
        }
    }

    private void showParking(List<ParkingInfo> parkingInfoList, ParkingInfo selectParking) {
        // Empty input leaves the previous markers and panel untouched.
        if (parkingInfoList == null || parkingInfoList.size() < 1) {
            return;
        }
        mMapParkingInfoList.clear();
        mMapParkingInfoList.addAll(parkingInfoList);
        // The order set by ParkingInfoComparator decides which lots survive the 50-marker cap
        // below.
        ListSortUtils.sort(mMapParkingInfoList, new ParkingInfo.ParkingInfoComparator());
        // Removes only markers tagged as lots, so other overlays stay on the map.
        mMapManager.clearMapMarkers(MARKER_TYPE_PARKER);
        // Draws at most the first 50 sorted lots (indices 0 to 49) as small markers and skips the
        // selected one by park id, so the selected lot is never drawn twice.
        for (int i = 0; i < mMapParkingInfoList.size() && i <= 49; i++) {
            ParkingInfo info = mMapParkingInfoList.get(i);
            if (!info.park.equals(selectParking.park)) {
                setParkingIcon(info, false);
            }
        }
        // The selected lot is drawn last and large, even if it ranks beyond the first 50; this
        // call also sets mSelectedParkingMarker, which the framing step below reads.
        setParkingIcon(selectParking, true);
        updateBottomInfo(selectParking);
        if (!hasFramed) {
            if (mSelectedParkingMarker != null) {
                mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
            }
            hasFramed = true;
        }
    }

    private void setParkingIcon(ParkingInfo parkingInfo, boolean isSelected) {
        // Builds a new marker on every call; showParking has already cleared the old lot markers.
        ParkingMarker marker = new ParkingMarker();
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(parkingInfo.lat, parkingInfo.lng);
        marker.setLatLng(latLng);
        marker.setType(MARKER_TYPE_PARKER);
        marker.setParkingInfo(parkingInfo);
        if (isSelected) {
            // The selection event is counted each time the selected lot is drawn, refreshes
            // included.
            StatisticsUtils.onEvent(mActivity, "main_park_choose");
            marker.setMarkerView(getBigParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(true);
            mSelectedParkingMarker = marker;
            // May speak the count, subject to the checks in startPlayVoice.
            startPlayVoice(mSelectParking);
        } else {
            marker.setMarkerView(getSmallParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(false);
        }
        mMapManager.addOverlayItem(marker);
    }

    /**
     * Sets the marker's selected flag, swaps its view between large and small and pushes it to the
     * map.
     */
    private void resetSelectedItem(ParkingMarker parkingMarker, boolean isSelected) {
        // A null marker, such as when nothing has been selected yet, is ignored.
        if (parkingMarker != null) {
            ParkingInfo info = parkingMarker.getParkingInfo();
            parkingMarker.setSelected(isSelected);
            if (isSelected) {
                parkingMarker.setMarkerView(getBigParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            } else {
                parkingMarker.setMarkerView(getSmallParkingView(info.left, info.total));
                mMapManager.updateOverlayItem(parkingMarker);
            }
        }
    }

    public void clearSelectParking() {
        mSelectParking = null;
    }

    private void updateBottomInfo(ParkingInfo parkingInfo) {
        // This also stores the lot as mSelectParking, so every panel refresh changes the
        // selection.
        mSelectParking = parkingInfo;
        mSelectParkingAddress.setText(parkingInfo.adress);
        // Left and total appear as separate texts, for example "7" and "/20".
        mSelectParkingLeftNum.setText(parkingInfo.left + "");
        mSelectParkingTotalNum.setText("/" + parkingInfo.total);
        mSelectParkingName.setText(parkingInfo.name);
    }

    /**
     * Large selected icon: a lot with no free spaces or a zero total gets the full background and
     * blank numbers; otherwise left and total are shown, so left 7, total 20 shows 7 and 20.
     */
    private View getBigParkingView(int left, int total) {
        @SuppressLint("InflateParams") View bigParkView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view_select, null);
        TextView bigParkLeftNum = bigParkView.findViewById(R.id.parking_num_left);
        TextView bigParkTotalNum = bigParkView.findViewById(R.id.parking_num_total);
        LinearLayout bigParkLayout = (LinearLayout) bigParkView.findViewById(R.id.parking_icon_ll);
        int drawableId = getSelectParkingDrawableSrc(left, total);
        bigParkLayout.setBackgroundResource(drawableId);
        if (drawableId == R.drawable.parking_icon_full_selected) {
            bigParkLeftNum.setText("");
            bigParkTotalNum.setText("");
        } else {
            bigParkLeftNum.setText(left + "");
            bigParkTotalNum.setText(total + "");
        }
        return bigParkView;
    }

    /**
     * Small icon showing only the left count: left 0, total 20 gives the full background and a
     * blank number; left 3, total 20 gives the normal background and 3.
     */
    private View getSmallParkingView(int left, int total) {
        @SuppressLint("InflateParams") View smallView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view, null);
        int drawableId = getParkingDrawableSrc(left, total);
        LinearLayout linearLayout = smallView.findViewById(R.id.parking_icon_ll);
        linearLayout.setBackgroundResource(drawableId);
        TextView leftTv = smallView.findViewById(R.id.parking_num_left);
        if (drawableId == R.drawable.parking_icon_full) {
            leftTv.setText("");
        } else {
            leftTv.setText(left + "");
        }
        return smallView;
    }

    /**
     * The normal icon needs both counts to be positive; a zero or negative left, or a zero total,
     * counts as full.
     */
    private static int getParkingDrawableSrc(int left, int total) {
        int drawableId = R.drawable.parking_icon_full;
        if (total > 0 && left > 0) {
            drawableId = R.drawable.parking_icon;
        }
        return drawableId;
    }

    /**
     * Applies the same rule as getParkingDrawableSrc, using the selected icon pair.
     */
    private int getSelectParkingDrawableSrc(int left, int total) {
        int drawableId;
        if (total > 0 && left > 0) {
            drawableId = R.drawable.parking_icon_selected;
        } else {
            drawableId = R.drawable.parking_icon_full_selected;
        }
        return drawableId;
    }

    private void initMap() {
        // Each call builds a new map manager, retries from the tip module included, and rebinds
        // the traffic switch and both listeners to it.
        mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.mapFragment, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // Kept as the start point for navigation; in PERSON mode the host also receives it
                // through setFreshCoordinate.
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
                if (null != mMainActivity) {
                    if (mMainActivity.getMode() == ParkingMainActivity.UpdateMode.PERSON ) {
                        mMainActivity.setFreshCoordinate(latLng.lat, latLng.lng);
                    }
                }
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only lot markers react here, and the cast below relies on this type check.
                if (marker != null && MARKER_TYPE_PARKER.equals(marker.getType())) {
                    ParkingMarker parkingMarker = (ParkingMarker) marker;
                    // Every lot click recenters the map; the rest runs only when the lot is not
                    // already selected.
                    mMapManager.setCenter(parkingMarker.getLatLng());
                    if (!parkingMarker.isSelected()) {
                        mSelectParking = parkingMarker.getParkingInfo();
                        //重新播放语音
                        ttsHelper.stopSpeaking();
                        // Full lots stay silent here even when their remind threshold would allow
                        // speech.
                        if (parkingMarker.getParkingInfo().left > 0) {
                            startPlayVoice(mSelectParking);
                        }
                        //取消选中态
                        resetSelectedItem(mSelectedParkingMarker, false);
                        //设置选中态, 应用到marker和底部信息
                        resetSelectedItem(parkingMarker, true);
                        // Kept so the next click can shrink this marker; updateBottomInfo then
                        // also sets mSelectParking.
                        mSelectedParkingMarker = parkingMarker;
                        updateBottomInfo(parkingMarker.getParkingInfo());
                    }
                }
            }
        });
    }

    /**
     * Picks a lot from the list view, with no visibility check: it forces a recenter, redraws with
     * the host's current list, then asks for speech again, which startPlayVoice suppresses if the
     * sentence equals the last one.
     */
    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        hasFramed = false;
        mSelectParking = selecteParkingInfo;
        showParking(mMainActivity.getParkingList(), mSelectParking);
        startPlayVoice(selecteParkingInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops on pause; playParkString is kept, so an unchanged sentence is not spoken
        // again afterwards.
        ttsHelper.stopSpeaking();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility drives loading: becoming visible draws the host's current list.
        super.setUserVisibleHint(isVisibleToUser);
        mIsUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            Log.i(TAG, "MapFragment setUserVisibleHint true");
            onGetParkingData(mMainActivity.getParkingList());
        } else {
            Log.i(TAG, "MapFragment setUserVisibleHint false");
            ttsHelper.stopSpeaking();
            // Clearing the spoken text and the selection lets the next show speak again and start
            // from the first lot.
            playParkString = "";
            mSelectParking = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views, then releases speech and the map; mMapManager is set to null so later
        // onResume and onStop calls skip it.
        unbinder.unbind();
        super.onDestroyView();
        ttsHelper.destroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    @OnClick(R.id.parking_nav)
    void setNavBtn() {
        StatisticsUtils.onEvent(mActivity, "main_park_nav");
        // Navigation targets the drawn marker, so it does nothing until a lot has been drawn as
        // selected.
        if (mSelectedParkingMarker != null) {
            launchNavigator(mSelectedParkingMarker.getLatLng());
        }
    }

    @OnClick(R.id.car_navigation_btn)
    void setCarNavBtn() {
        // Centers on the last car position received while visible.
        if (mFreshCarPos != null) {
            mMapManager.setCenter(mFreshCarPos);
        }else{
            ToastUtils.showFailure(mActivity, getString(R.string.car_poi_failure));
        }
    }

    @OnClick(R.id.person_navigation_btn)
    void setPersonNavBtn() {
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.parking_voice_cb)
    void setVoiceCheckBox() {
        // Toggling the voice box cuts off any sentence in progress; later speech still needs the
        // box to be checked.
        ttsHelper.stopSpeaking();
    }

    @OnClick(R.id.bottom_info_layout)
    void setBottomLayout() {
        if (mSelectedParkingMarker != null) {
            mMapManager.setCenter(mSelectedParkingMarker.getLatLng());
        }
    }

    private void launchNavigator(PeldenoMapLatLng latLng) {
        // A coordinate below 1 on either axis, the initial 0 included, is taken to mean no
        // location yet.
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        } else {
            PeldenoMapNavigation.startBaiduNavi(mActivity,
                    new PeldenoMapLatLng(deviceLat, deviceLng), latLng);
        }
    }
}
