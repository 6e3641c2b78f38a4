/*
 * Builds and drives the info-window pop-ups shown above map markers. The constructor inflates a
 * navigation pop-up with street and district lines and a navigate button, and also a text-only
 * drive-action pop-up when hasDriveAction is true. setPopView picks a pop-up by the marker's type
 * string and shows it through PeldenoMapManager. For point markers it also starts an asynchronous
 * reverse-geocode, and the result, failure or cancellation later fills the two address lines. The
 * navigate button uses the point marker remembered by setPopView together with the last saved
 * device location, so it does nothing until a point marker has been shown.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public final class MapPopViewController {

    private Activity mActivity;
    private PeldenoMapManager mMapManager = null;

    private TextView mDriveActionTv;

    private TextView mAddressTv;

    private ImageButton mNavMapBtn;

    private View mTrackPopViewNav = null;
    private View mDriveActionPopView = null;
    private TextView mTrackStrectTv;
    private TextView mTrackDistrictAddressTv;
    private ImageButton mTrackNavMapBtn;
    private AddressLoader mAddressLoader;
    private MapPopViewCallback mMapPopViewCallback;

    private PeldenoMapMarker mSelcectMarker;
    private boolean mIsDriveActionPop = false;

    /**
     * hasDriveAction must be true for drive-action markers to have a view to show. The
     * AddressLoader instance is fetched once and reused for every address lookup.
     */
    public MapPopViewController(Activity activity, PeldenoMapManager mapManager, boolean hasDriveAction, MapPopViewCallback mapPopViewCallback) {
        mActivity = activity;
        mMapManager =mapManager;
        mIsDriveActionPop = hasDriveAction;
        mMapPopViewCallback = mapPopViewCallback;
        mAddressLoader = AddressLoader.getInstance();
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        if (mIsDriveActionPop) {
            // Inflated with no parent, so the view stays free-standing and can be handed to the
            // map manager as an info window.
            mDriveActionPopView = mInflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }

        mTrackPopViewNav = mInflater.inflate(R.layout.track_deteil_native_pop_view, null);
        mTrackNavMapBtn = (ImageButton) mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
        mTrackStrectTv = (TextView) mTrackPopViewNav.findViewById(R.id.street_address_tv);
        mTrackDistrictAddressTv = (TextView) mTrackPopViewNav.findViewById(R.id.district_address_tv);

        // Records a statistics event chosen by the hosting activity's class; in a track detail
        // screen the flag set through setIsMerge picks the event. It then navigates toward the
        // marker last selected by setPopView.
        mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MapLocationActivity) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "010201");
                } else if (mActivity instanceof TrackDetailActivity) {
                    if (mIsMergeTrack) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1130008003");

                    } else {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "01031101");
                    }
                }
                if (mSelcectMarker != null) {
                    PeldenoMapLatLng currMarker;
                    PeldenoMapLatLng myLoc = null;
                    myLoc = SharedPreferencesUtils.getLastLoc(mActivity);
                    // A coordinate below 1 in either axis counts as no fix. For example, a saved
                    // lat of 0.0 shows the failure toast, and the window stays open.
                    if (myLoc == null || myLoc.lat < 1 || myLoc.lng < 1) {
                        ToastUtils.showFailure(mActivity, mActivity.getString(R.string.common_text_location_fail_try));
                        return;
                    }
                    // Track and start/end points route from the saved device location to the
                    // marker. A location point passes only the destination to startRoutePlan. Any
                    // other type just closes the window.
                    switch (mSelcectMarker.getType()) {
                        case "track_Point":
                        case "start_EndPoint":
                            currMarker = mSelcectMarker.getLatLng();
                            PeldenoMapNavigation.startBaiduNavi(mActivity, myLoc, currMarker);
                            break;
                        case "location_Point":
                            ActivityNavCar.getInstance().startRoutePlan(mActivity, mSelcectMarker.getLatLng(), null );
                            break;
                        default:
                            break;
                    }
                    hideInfoWindow();
                }
            }
        });
    }


    public void setNavBtnBg(int id) {
        mTrackNavMapBtn.setBackgroundResource(id);
    }

    /**
     * A null marker does nothing. With isShowPop false, whatever info window is open is hidden,
     * whatever the marker type. Types not matched by the switch show nothing but still get their
     * shown flag set. peldenoHeight is passed unchanged to showInfoWindow.
     */
    public void setPopView(PeldenoMapMarker marker, boolean isShowPop, int peldenoHeight) {
        if (marker != null) {
            if (isShowPop) {
                switch (marker.getType()) {
                    case "track_Point":
                    case "start_EndPoint":
                    case "location_Point":
                        // Only point markers become the selected marker, so showing a drive-action
                        // pop-up leaves the navigate button aimed at the previous point.
                        mSelcectMarker = marker;
                        mMapManager.showInfoWindow(mTrackPopViewNav, marker.getLatLng(), peldenoHeight);
                        // The window appears before the lookup finishes. Its text views keep
                        // whatever the previous lookup wrote until a callback for this marker
                        // replaces it.
                        loadAddress(marker);
                        break;
                    case "drive_Action":
                        mDriveActionTv.setText(marker.getTitle());
                        mMapManager.showInfoWindow(mDriveActionPopView, marker.getLatLng(), peldenoHeight);
                        if (mMapPopViewCallback != null) {
                            // Drive actions need no lookup, so the callback fires right away
                            // instead of after an address arrives.
                            mMapPopViewCallback.resetMarkerState(marker);
                        }
                        break;
                }
            } else {
                mMapManager.hideInfoWindow();
            }
            marker.setHasInfoWindowShowed(isShowPop);
        }
    }

    /**
     * Only the remembered point marker has its flag cleared; a drive-action marker that was shown
     * keeps its flag.
     */
    public void hideInfoWindow() {
        mMapManager.hideInfoWindow();
        if (mSelcectMarker != null) {
            mSelcectMarker.setHasInfoWindowShowed(false);
        }
    }


    /**
     * Coordinates are sent as BD09 lat/lng. Completion, failure and cancellation all end in
     * setTrackPopUpInfoWindow; failure and cancellation pass null, which shows the unknown-address
     * text on both lines.
     */
    private void loadAddress(final PeldenoMapMarker marker) {
        mAddressLoader.loadAddress(marker.getLatLng().lat, marker.getLatLng().lng,
                CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double lat, double lon, CoordinateType coordType,
                                                 TextAware imageAware) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lon, CoordinateType coordType,
                                                TextAware imageAware, FailReason failReason) {
                        setTrackPopUpInfoWindow(marker, null);
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lon, CoordinateType coordType,
                                                  TextAware imageAware, CharSequence address) {
                        // The address string passed to the listener is not used. The full record
                        // is read back from the geocoding database under the same key the memory
                        // cache uses, so street and district can be shown on separate lines.
                        String memoryCacheKey = MemoryCacheUtil.generateKey(lat, lon, coordType);
                        GeoCodingAddressDO addressDO = DbHelperGeocodingAddress
                                .getAddress(memoryCacheKey);
                        PoiResultEntity poiResultEntity = new PoiResultEntity();
                        // The fields are joined with no separator, for example street "Main Rd"
                        // and number "12" give "Main Rd12".
                        poiResultEntity.setAddressStreetNumber(addressDO.addressStreet
                                + addressDO.addressStreetNumber);
                        poiResultEntity.setAddressDistrict(addressDO.addressCity
                                + addressDO.addressDistrict);
                        setTrackPopUpInfoWindow(marker, poiResultEntity);
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lon,
                                                   CoordinateType coordType, TextAware imageAware) {
                        setTrackPopUpInfoWindow(marker, null);
                    }
                });
    }

    private void setPopUpInfoWindow(PeldenoMapMarker marker, CharSequence address) {
        if (MyTextUtils.isNotEmpty(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText(mActivity.getString(R.string.topic_all_quote));
        }

        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * When the street-plus-number text is empty, the street line falls back to the district text,
     * so both lines show the same value.
     */
    private void setTrackPopUpInfoWindow(PeldenoMapMarker marker, PoiResultEntity address) {
        if (address != null) {
            if (MyTextUtils.isEmpty(address.getAddressStreetNumber())) {
                mTrackStrectTv.setText(address.getAddressDistrict());
            } else {
                mTrackStrectTv.setText(address.getAddressStreetNumber());
            }

            mTrackDistrictAddressTv.setText(address.getAddressDistrict());
        } else {
            mTrackStrectTv.setText(mActivity.getString(R.string.common_text_address_unknown));
            mTrackDistrictAddressTv.setText(mActivity.getString(R.string.common_text_address_unknown));
        }

        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * Changes only which statistics event the navigate button records inside TrackDetailActivity.
     */
    private boolean mIsMergeTrack = false;

    public void setIsMerge(boolean mIsMergeTrack) {
        this.mIsMergeTrack = mIsMergeTrack;

    }

    /**
     * Receives the marker whose pop-up content has just been set. For drive actions this happens
     * right away; for point markers it happens after the address lookup ends.
     */
    public static interface MapPopViewCallback {
        public void resetMarkerState(PeldenoMapMarker marker);
    }
}
