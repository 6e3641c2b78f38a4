/*
 * Shows the home and company shortcuts of a destination list row, each with an optional
 * travel-time label, and opens either navigation or the address setup screen when one is tapped.
 * bindData stores the entity, then setHomeAddress fills the home label and only after that
 * setCompanyAddress fills the company label. A label with no stored address text but a nonzero
 * point gets its text from a reverse geocode request. The click listener reads mEntity at tap
 * time, so it always acts on the entity bound last. The Context must be a BaseActivity, since a
 * click casts it to both Activity and BaseActivity.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * 到家和到公司的时间
 */
public class VHForHomeAndComp extends RecyclerView.ViewHolder {
    @BindView(R.id.home) TextView mHomeTv;
    @BindView(R.id.company) TextView mCompTv;
    @BindView(R.id.go_home_use_time) TextView mToHomeTime;
    @BindView(R.id.go_company_use_time) TextView mToCompyTime;
    @BindView(R.id.home_view) View mHomeView;
    @BindView(R.id.comp_view) View mCompView;

    private Context mContext;
    private HomeAndCompEntity mEntity;
    /**
     * Supplies the current start point for navigation; when it or its start point is null, tapping
     * a destination that has coordinates does nothing.
     */
    private PoiSearchView.GetStartPointListener mStartPointListener;

    public VHForHomeAndComp(View itemView, Context context, PoiSearchView.GetStartPointListener startPointListener) {
        super(itemView);
        mContext = context;
        mStartPointListener = startPointListener;
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null entity leaves the holder untouched and keeps whatever was bound before. Each time
     * label is filled and shown when MyTextUtils.isNotBlank accepts its text and is set to gone
     * otherwise, so a recycled row does not show another row's time.
     */
    public void bindData(HomeAndCompEntity data) {
        if (data != null) {
            mEntity = data;
            setHomeAddress();

            if (MyTextUtils.isNotBlank(data.toHomeTime)) {
                mToHomeTime.setText(data.toHomeTime);
                ViewUtils.visible(mToHomeTime);
            } else {
                ViewUtils.gone(mToHomeTime);
            }

            if (MyTextUtils.isNotBlank(data.toCompTime)) {
                mToCompyTime.setText(data.toCompTime);
                ViewUtils.visible(mToCompyTime);
            } else {
                ViewUtils.gone(mToCompyTime);
            }
        }
    }

    /**
     * The company label is filled only after the home label is settled, including after the
     * asynchronous geocode callback. When homeInfo is null, the company label is filled at once.
     */
    private void setHomeAddress() {
        // The home view gets the click listener only when homeInfo exists; with no homeInfo the
        // company label is still filled in the last branch.
        if (mEntity.homeInfo != null) {
            mHomeView.setOnClickListener(mListener);
            // Three cases, in order: stored address text wins; otherwise a point at exactly 0,0
            // counts as unset and shows the go_setting prompt; any other point is reverse
            // geocoded. Example: an empty address with lat 0 and lng 0 shows the prompt, but lat 0
            // with lng 116.4 goes to the geocode branch.
            if (MyTextUtils.isNotEmpty(mEntity.homeInfo.address)) {
                mHomeTv.setText(mEntity.homeInfo.address);
                setCompanyAddress();
            } else if (mEntity.homeInfo.lng == 0 && mEntity.homeInfo.lat == 0) {
                mHomeTv.setText(mContext.getString(R.string.go_setting));
                setCompanyAddress();
            } else {
                // A fresh search object is made per bind, and its result arrives later through the
                // listener set below.
                PeldenoSearch peldenoSearch = new PeldenoSearch();
                peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                    @Override
                    public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // The first POI's name is preferred over the general address; a null
                        // result leaves the home label unchanged, but the company label is still
                        // filled after it.
                        if (reverseGeoCodeResult != null) {
                            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                                PoiInfo addressData = reverseGeoCodeResult.getPoiList().get(0);
                                mHomeTv.setText(addressData.getName());
                            } else {
                                mHomeTv.setText(reverseGeoCodeResult.getAddress());
                            }
                        }
                        setCompanyAddress();
                    }
                });
                //百度定位转地址
                PeldenoMapLatLng startLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(
                        new PeldenoMapLatLng(mEntity.homeInfo.lat, mEntity.homeInfo.lng));
                // The stored point is WGS-84 and is converted to Baidu coordinates before the
                // lookup. PeldenoMapLatLng takes latitude first.
                boolean isSearch = peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(startLatLng));

                // When the request is not issued no callback will arrive, so the company label is
                // filled here instead of waiting for one.
                if (!isSearch) {
                    setCompanyAddress();
                }
            }
        } else {
            setCompanyAddress();
        }
    }

    /**
     * Uses the same three-way choice as the home label, but nothing is chained after it. When
     * compInfo is null, the company label keeps its current text and the company view gets no
     * listener here.
     */
    private void setCompanyAddress() {
        if (mEntity.compInfo != null) {
            mCompView.setOnClickListener(mListener);
            if (MyTextUtils.isNotEmpty(mEntity.compInfo.address)) {
                mCompTv.setText(mEntity.compInfo.address);
            } else if (mEntity.compInfo.lng == 0 && mEntity.compInfo.lat == 0) {
                mCompTv.setText(mContext.getString(R.string.go_setting));
            } else {
                PeldenoSearch peldenoSearch = new PeldenoSearch();
                peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                    @Override
                    public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        if (reverseGeoCodeResult != null) {
                            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                                PoiInfo addressData = reverseGeoCodeResult.getPoiList().get(0);
                                mCompTv.setText(addressData.getName());
                            } else {
                                mCompTv.setText(reverseGeoCodeResult.getAddress());
                            }
                        }
                    }
                });
                //百度定位转地址
                PeldenoMapLatLng startLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(
                        new PeldenoMapLatLng(mEntity.compInfo.lat, mEntity.compInfo.lng));
                // The return value is not checked here; if the request is not issued, the company
                // label keeps its current text.
                peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(startLatLng));
            }
        }
    }

    /**
     * Shared by both tap targets. The view id picks the entry and its type (0 for home, 1 for
     * company), and a statistics event is logged before any screen is opened.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NaviAddrInfo item = null;
            int type = -1;
            switch (view.getId()) {
                case R.id.home_view:
                    item = mEntity.homeInfo;
                    type = 0;
                    PeldenoStatsCommonAgent.onEvent(mContext, "1290002002");
                    break;

                case R.id.comp_view:
                    item = mEntity.compInfo;
                    type = 1;
                    PeldenoStatsCommonAgent.onEvent(mContext, "1290002003");
                    break;
            }
            // Unlike the label code, a zero in either coordinate counts as unset. Example: lat
            // 30.5 with lng 0 opens the address setup screen for that type instead of starting
            // navigation, and so does a null entry.
            if (item == null || item.lat == 0 || item.lng == 0) { //没有地址就去设置
                // Passes mEntity.mCid and the type chosen above. The casts throw if the Context is
                // not a BaseActivity.
                ActivityNav.car().startNaviSetAddr((Activity) mContext, mEntity.mCid, type, ((BaseActivity) mContext).getPageInfo());
            } else {
                // Navigation runs from the listener's current start point to the stored lat/lng,
                // and no coordinate conversion is applied here.
                if (mStartPointListener != null && mStartPointListener.getStart() != null) {
                    PeldenoMapNavigation.startBaiduNavi((Activity) mContext, mStartPointListener.getStart(),
                            new PeldenoMapLatLng(item.lat, item.lng));
                }
            }
        }
    };
}
