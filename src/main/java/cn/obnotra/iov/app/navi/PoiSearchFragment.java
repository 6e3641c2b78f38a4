/*
 * Shows a single POI search result. newInstance packs a list position and a PoiResultEntity into
 * the arguments, onCreate reads them back, and after ButterKnife binds the view, initView fills in
 * the name, distance and address. Entries of type 1 get a short form with no distance and no
 * navigation button. Other entries are numbered and show their distance. Tapping navigation builds
 * a SuggestionResult from the POI and posts it on the global event bus to whichever subscriber
 * handles it.
 */
package cn.obnotra.iov.app.navi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.math.BigDecimal;

public class PoiSearchFragment extends BaseFragment {
    @BindView(R.id.key)
    TextView keyTxv;
    @BindView(R.id.distance)
    TextView distanceTxv;
    @BindView(R.id.address)
    TextView addressTxv;
    @BindView(R.id.navigation)
    TextView navigationTxv;
    @BindView(R.id.address_icon)
    ImageView addressIv;

    private int position;
    private PoiResultEntity poi;

    /**
     * Values go into the arguments Bundle rather than fields, so the platform restores them when
     * the fragment is recreated.
     */
    public static PoiSearchFragment newInstance(int position, PoiResultEntity entity) {
        PoiSearchFragment fragment = new PoiSearchFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("poi", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt("position");
        // poi must not be null, because initView dereferences it with no check.
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initView();
    }

    private void initView() {
        // The icon is made visible first, so that only the blank-address branch below hides it.
        ViewUtils.visible(addressIv);
        // type 1 entries show no distance and no navigation button
        if (poi.getType() == 1) {
            keyTxv.setText("" + poi.getName());
            distanceTxv.setText("");
            addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            ViewUtils.gone(navigationTxv);
        } else {
            // position counts from 0 but is shown counting from 1: position 0 is shown as number
            // 1.
            keyTxv.setText(mResources.getString(R.string.nav_poi_address_name, position + 1, poi.getName()));

            // Under 100 the distance is shown as a fixed text. Otherwise it is divided by 1000 and
            // rounded half up to one decimal. For example, 1250 gives 1.25, which is shown as 1.3
            // followed by the km suffix, and 100 gives 0.1.
            if (poi.getDistance() < 100) {
                distanceTxv.setText(mResources.getString(R.string.nav_poi_address_in_100));
            } else {
                BigDecimal b = BigDecimal.valueOf(poi.getDistance() / 1000d);
                distanceTxv.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + mActivity.getString(R.string.common_text_data_km));
            }

            // A blank address clears the text and hides the icon, so no empty "near" label is
            // shown.
            if (MyTextUtils.isBlank(poi.getAddress())) {
                addressTxv.setText("");
                ViewUtils.gone(addressIv);
            } else {
                addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            }
            ViewUtils.visible(navigationTxv);
        }
    }

    @OnClick(R.id.navigation)
    void onNavigationClick() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_start");
        SuggestionResult result = new SuggestionResult();
        result.setCity(poi.getCity());
        result.setKey(poi.getName());
        // Latitude is passed first, then longitude, matching the argument order of
        // PeldenoMapLatLng.
        result.setLocation(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
        EventBusManager.global().post(result);
    }
}
