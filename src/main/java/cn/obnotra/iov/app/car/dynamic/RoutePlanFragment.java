/*
 * Shows a driving route between two points on its own map and lets the user start navigation along
 * it. onCreateView inflates and binds the views. onActivityCreated then reads the two ends from
 * the arguments, marks them A and B, frames the map around them and requests a time-first route
 * plan, whose reply fills in the time and distance. If either end fails isValid, a failure toast
 * appears and nothing is drawn or requested, although the map manager and traffic switch are still
 * set up. The map manager follows the fragment's lifecycle through onResume, onStop and onDestroy.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drive from one point to another (Baidu coordinates) on its own map: both ends marked, the
 * planned time and distance, a traffic switch and a button that starts navigation.
 */
public class RoutePlanFragment extends BaseFragment {

    /**
     * Bundle keys under which newInstance stores the two ends and onActivityCreated reads them
     * back.
     */
    private static final String ARG_FROM = "from";
    private static final String ARG_TO = "to";

    @BindView(R.id.route_plan_time)
    TextView mRoutePlanTime;
    @BindView(R.id.route_plan_distance)
    TextView mRoutePlanDistance;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.route_plan_infoArea)
    LinearLayout mNavLayout;
    @BindView(R.id.infoArea_shadow_view)
    ImageView mShadowView;

    private PeldenoMapManager mMapManager;
    private PeldenoSearch mSearch;
    private PeldenoMapLatLng mFrom;
    private PeldenoMapLatLng mTo;

    /**
     * from null: the phone's last known position.
     */
    public static RoutePlanFragment newInstance(PeldenoMapLatLng from, PeldenoMapLatLng to) {
        // The ends travel as Serializable bundle values, so a null from is stored as null and
        // resolved later in onActivityCreated.
        RoutePlanFragment fragment = new RoutePlanFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FROM, from);
        args.putSerializable(ARG_TO, to);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_plan_fragment, container, false);
        ButterKnife.bind(this, view);
        // Touches stay on this screen instead of reaching the one below.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This expects the fragment to have been made by newInstance; otherwise getArguments()
        // returns null here.
        mFrom = (PeldenoMapLatLng) getArguments().getSerializable(ARG_FROM);
        mTo = (PeldenoMapLatLng) getArguments().getSerializable(ARG_TO);
        if (mFrom == null) {
            // The stored last location may itself be missing, which isValid catches just below.
            mFrom = SharedPreferencesUtils.getLastLoc(mActivity);
        }
        // The manager is created before the validity check, so the traffic switch and the
        // lifecycle callbacks have a manager even when no route is drawn.
        mMapManager = PeldenoMapManager.create(mActivity.getApplicationContext(), this, R.id.route_plan_map, false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // For example, a from of (0.5, 116.3) fails because lat is not above 1, and so does a null
        // end.
        if (!isValid(mFrom) || !isValid(mTo)) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_location_fail_try));
            return;
        }
        // This list exists only to compute the frame that shows both ends.
        List<PeldenoMapLatLng> ends = new ArrayList<>();
        ends.add(mFrom);
        ends.add(mTo);
        PeldenoMapMarker begin = new PeldenoMapMarker();
        begin.setLatLng(mFrom);
        begin.setMarkerDrawable(getResources().getDrawable(R.drawable.a_icon));
        PeldenoMapMarker end = new PeldenoMapMarker();
        end.setLatLng(mTo);
        end.setMarkerDrawable(getResources().getDrawable(R.drawable.b_icon));
        mMapManager.addOverlayItem(begin, end);
        MapRange range = PeldenoMapUtils.getMapRange(ends);
        mMapManager.frameMap(range);

        mSearch = new PeldenoSearch();
        mSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine result) {
                // The reply can arrive after the fragment is gone or its views are unbound, so
                // both are checked before touching any text view.
                if (isDestroyedCompat() || mRoutePlanTime == null) {
                    return;
                }
                if (result == null) {
                    ToastUtils.showFailure(mActivity, getString(R.string.route_plan_fail));
                    return;
                }
                mRoutePlanTime.setText(DataUtil.formatTrackDriveTime(result.time, true));
                // The distance is divided by 1000.0 before formatting, for example 12500 gives
                // 12.5.
                mRoutePlanDistance.setText(DataUtil.formatMile(result.distance / 1000.0, true));
            }
        });
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.setFrom(mFrom);
        option.setTo(mTo);
        option.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
        // A false return from requestRoutePlan is reported as a failed plan at once.
        if (!mSearch.requestRoutePlan(option)) {
            ToastUtils.showFailure(mActivity, getString(R.string.route_plan_fail));
        }
    }

    private static boolean isValid(PeldenoMapLatLng point) {
        // Both coordinates must be above 1, so null, (0, 0) and any negative coordinate are all
        // rejected.
        return point != null && point.lat > 1 && point.lng > 1;
    }

    @OnClick(R.id.route_plan_navigation)
    void onClick() {
        // This uses the resolved mFrom, which may be the last stored location rather than the
        // argument.
        PeldenoMapNavigation.startBaiduNavi(mActivity, mFrom, mTo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSearch stays null when onActivityCreated returned early on an invalid end.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulling the manager keeps the null checks in onResume and onStop from reaching a
            // destroyed manager.
            mMapManager = null;
        }
    }
}
