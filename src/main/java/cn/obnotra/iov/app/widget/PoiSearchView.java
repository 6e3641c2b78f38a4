/*
 * Displays one place from a search result list and lets the user navigate to it or save it as a
 * favorite address. bindData fills the texts, adjusts margins, padding and visible buttons by the
 * place's type, and stores the place for the click handlers. A navigation click records the place
 * in search history and posts either a SetLocationEvent or a SuggestionResult on the global event
 * bus. A favorite click saves the address only after setFavoriteData, or setSetType and setCid,
 * have supplied a set type and id. The view must be created with an Activity context.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.SetLocationEvent;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.math.BigDecimal;

public class PoiSearchView extends RelativeLayout {

    @BindView(R.id.key)
    TextView keyTxv;

    @BindView(R.id.distance)
    TextView distanceTxv;

    @BindView(R.id.address)
    TextView addressTxv;

    @BindView(R.id.address_icon)
    ImageView addressIv;

    @BindView(R.id.navigation)
    ImageView navigationIv;

    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.favorite_view)
    View mFavorView;

    @BindView(R.id.top_layout)
    View mTopView;

    private PoiResultEntity mPoi;
    /**
     * Set to true only by bindData's default branch when a custom button icon is given, and never
     * set back, so a reused view keeps taking the set-location path after later binds.
     */
    private boolean mForSetLocation = false;

    /**
     * -1 means no set type was supplied; onFavorite does nothing while it stays -1.
     */
    private int mSetType = -1;
    private String mCid;
    private int mRecommend;

    private Context mContext;

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_poi_search, this);
        ButterKnife.bind(this, view);
        // Casts the context to Activity, so inflating this view from any other kind of context
        // throws here.
        PeldenoMapNavigation.iniMapEngine((Activity) mContext);
    }

    /**
     * A null poi returns at once and leaves the previous content on screen. Type 1 sets its texts
     * and returns early, skipping the position number, distance formatting and blank-address check
     * below; types 3 and 5 hide the favorite and navigation views, type 4 shows the favorite view,
     * and all other types show the navigation button.
     */
    public void bindData(int index, PoiResultEntity poi, int oprateBtnId, boolean isNeedPadding) {
        if (poi == null) {
            return;
        }
        mPoi = poi;
        // Re-shown on each bind because an earlier bind with a blank address may have hidden it.
        ViewUtils.visible(addressIv);
        switch (poi.getType()) {
            case 1:
                keyTxv.setText(poi.getName());
                distanceTxv.setText("");
                addressTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_near, poi.getAddress()));
                ViewUtils.gone(navigationIv);
                return;

            case 3:
            case 5:
                ViewUtils.gone(mFavorView, navigationIv);
                // The cast assumes the top view's parent is a RelativeLayout; a reused view keeps
                // whichever top margin the latest branch set, and type 1 leaves it unchanged.
                RelativeLayout.LayoutParams params = (LayoutParams) mTopView.getLayoutParams();
                params.topMargin = 0;
                mTopView.setLayoutParams(params);

                // 19dp of horizontal padding on both sides when the caller asks for it, none
                // otherwise; the same rule repeats in each branch.
                if (isNeedPadding) {
                    mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                } else {
                    mTopView.setPadding(0, 0, 0, 0);
                }
                break;

            case 4:
                ViewUtils.gone(navigationIv);
                ViewUtils.visible(mFavorView);
                params = (LayoutParams) mTopView.getLayoutParams();
                params.topMargin = 0;
                mTopView.setLayoutParams(params);

                if (isNeedPadding) {
                    mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                } else {
                    mTopView.setPadding(0, 0, 0, 0);
                }

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
                // Only type 4 sets this 15dp right margin, and no branch clears it again.
                params2.rightMargin = ViewUtils.dip2px(mContext, 15);
                mMainLayout.setLayoutParams(params2);
                break;

            default:
                ViewUtils.gone(mFavorView);
                // 0 keeps the layout's icon; any other value is used as a drawable id and also
                // switches navigation clicks to the set-location path.
                if (oprateBtnId != 0) {
                    navigationIv.setImageResource(oprateBtnId);
                    mForSetLocation = true;
                }

                ViewUtils.visible(navigationIv);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
                params1.topMargin = ViewUtils.dip2px(mContext, 26.5f);
                mTopView.setLayoutParams(params1);

                if (isNeedPadding) {
                    mTopView.setPadding(ViewUtils.dip2px(mContext, 19), 0, ViewUtils.dip2px(mContext, 19), 0);
                } else {
                    mTopView.setPadding(0, 0, 0, 0);
                }
                break;
        }
        // A negative index or type 5 shows the plain name without a position number
        if (index < 0 || poi.getType() == 5) {
            keyTxv.setText(poi.getName());
        } else {
            // The shown number is one-based, so index 0 appears as 1.
            keyTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_name, (index + 1), poi.getName()));
        }
        // Distance is treated as metres: below 100 a fixed text is shown; otherwise 1250 becomes
        // 1.25, rounded half up to one decimal as 1.3, then followed by the km suffix.
        if (poi.getDistance() < 100) {
            distanceTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_in_100));
        } else {
            BigDecimal bigDecimal = BigDecimal.valueOf(poi.getDistance() / 1000.0);
            distanceTxv.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + mContext.getString(R.string.common_text_data_km));
        }
        if (MyTextUtils.isBlank(poi.getAddress())) {
            addressTxv.setText("");
            ViewUtils.gone(addressIv);
        } else {
            addressTxv.setText(mContext.getResources().getString(R.string.nav_poi_address_near, poi.getAddress()));
        }
    }

    public void showDistance(boolean show) {
        if (show) {
            ViewUtils.visible(distanceTxv);
        } else {
            ViewUtils.gone(distanceTxv);
        }
    }

    /**
     * Overwrites the text set by bindData using DistanceUtils' format instead of the rounding done
     * there.
     */
    public void updateDistance(double dis) {
        distanceTxv.setText(DistanceUtils.getNaviDistance(dis));
    }

    /**
     * Returns this so the call can be chained; the three values are read by onFavorite.
     */
    public PoiSearchView setFavoriteData(String cid, int setType, int recommend) {
        mCid = cid;
        mSetType = setType;
        mRecommend = recommend;
        return this;
    }

    /**
     * Both statistics events are logged even when no place is bound; the history entry and the
     * event need a place stored by bindData.
     */
    @OnClick(R.id.navigation)
    void onNavigationClick() {
        StatisticsUtils.onEvent(mContext, "main_navigation_start");
        PeldenoStatsCommonAgent.onEvent(mContext, "1200004001");
        if (mPoi != null) {
            SuggestionResult result = new SuggestionResult();
            result.setCity(mPoi.getCity());
            result.setKey(mPoi.getName());
            result.setLocation(new PeldenoMapLatLng(mPoi.getLatitude(), mPoi.getLongitude()));
            // The history entry is written before any event is posted, with id -1 and the city
            // code looked up from the place's city name.
            NavSearchHistoryController.addNavSearchHistoryData(mContext, new NaviAddrInfo(-1,
                    mPoi.getName(), mPoi.getLatitude(), mPoi.getLongitude(), mPoi.getAddress(),
                    mPoi.getCity(), CityData.getInstance(mContext).getCityCode(mPoi.getCity()), 2));
            // The set-location path sends the place name as address and the place address as
            // sub_address.
            if (mForSetLocation) {
                PassPointResJo jo = new PassPointResJo();
                jo.lat = mPoi.getLatitude();
                jo.lng = mPoi.getLongitude();
                jo.address = mPoi.getName();
                jo.sub_address = mPoi.getAddress();
                EventBusManager.global().post(new SetLocationEvent(jo));
            } else {
                EventBusManager.global().post(result);
            }
        }
    }

    public void setSetType(int setType) {
        mSetType = setType;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    @OnClick(R.id.favorite_tv)
    void onFavorite() {
        // Saving requires a bound place of type 4, a set type other than -1 and a non-blank cid;
        // if any is missing the click does nothing.
        if (mPoi == null || mPoi.getType() != 4 || mSetType == -1 || MyTextUtils.isBlank(mCid)) {
            return;
        }

        NaviUtils.addNaviAddr((Activity) mContext, mSetType, mRecommend, mCid, new NaviAddrInfo(0,
                mPoi.getName(), mPoi.getLatitude(), mPoi.getLongitude(), mPoi.getAddress(),
                mPoi.getCity(), CityData.getInstance(mContext).getCityCode(mPoi.getCity()), 2), new NaviUtils.OnOperateCompletedListener() {
            @Override
            public void onCompleted() {
                ToastUtils.show(mContext, mContext.getString(R.string.favorite_success));
                // Set type 2 opens the most-used screen; any other set type opens the destination
                // confirmation screen, both receiving the cid.
                if (mSetType == 2) {
                    ActivityNav.car().startNaviMostUsedClearTop((Activity) mContext, mCid, null);
                } else {
                    ActivityNav.car().startNaviConfirmDestClearTop((Activity) mContext, mCid, null);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private GetStartPointListener mStartPointListener;

    public PoiSearchView setGetStartListener(GetStartPointListener startPointListener) {
        mStartPointListener = startPointListener;
        return this;
    }

    public interface GetStartPointListener {
        PeldenoMapLatLng getStart();
    }
}
