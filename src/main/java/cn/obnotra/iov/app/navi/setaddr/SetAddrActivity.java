/*
 * Picks an address to save as home, company or common address, reusing InputDestActivity's
 * suggestion input. Typed keywords and chosen suggestions open the result page as a keyword search
 * with mSetType, and the saving happens there; map picking goes to MapChooseLocActivity in collect
 * mode. The my-location path locates the phone once, reverse-geocodes the point and saves it with
 * NaviUtils.addNaviAddr, then moves to the common address page or the confirm-destination page.
 * The block dialog stays up from the location request until the geocode answer.
 */
package cn.obnotra.iov.app.navi.setaddr;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * 设置家（type 0）、公司（1）或添加常用地址（2）：搜索地点后在结果页收藏，或地图选点，或直接用我的位置
 */
public class SetAddrActivity extends BaseActivity implements OnSwitchFragmentListener {

    @BindView(R.id.edit_clear_btn)
    ImageButton editClearBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.search_input)
    EditText mSearchEdt;
    @BindView(R.id.search_progress)
    ProgressBar searchProgress;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentRecycler;
    @BindView(R.id.recording_btn)
    View mVoiceBtn;

    private String mCid;
    /**
     * Chooses the hint and, after saving my location, the next page: 2 goes to the common
     * addresses, any other value to destination confirmation.
     */
    private int mSetType;
    /**
     * Always the stored location's city, since no city comes in the intent.
     */
    private String mCity;
    private PeldenoSearch mPeldenoSearch;
    private InputDestActivity.SuggestionAdapter mAdapter;
    /**
     * Created on the first tap of my location and reused; onDestroy cancels any location request
     * still running.
     */
    private LocationClient mLocationClient;
    private NavVoiceFragment mNavVoiceFragment;

    public static Intent newIntent(Context context, PageInfo pageInfo, String cid, int setType) {
        Intent intent = new Intent(context, SetAddrActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent, setType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_set_addr);
        ButterKnife.bind(this);
        setPageInfoStatic();
        mCid = IntentExtra.getCarId(getIntent());
        mSetType = IntentExtra.getNaviSetAddrType(getIntent());
        mCity = InputDestActivity.getSearchCity(mActivity, null);
        // 0 gives the home hint, 1 the company hint, and any other value the common-address hint.
        mSearchEdt.setHint(getString(mSetType == 0 ? R.string.navi_set_home_hint
                : mSetType == 1 ? R.string.navi_set_company_hint : R.string.navi_add_common_hint));
        mBlockDialog = new BlockDialog(mActivity);

        mPeldenoSearch = new PeldenoSearch();
        mAdapter = new InputDestActivity.SuggestionAdapter(mActivity, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int pos) {
                SuggestionResult item = mAdapter.getItem(pos);
                if (item != null) {
                    // A suggestion's own city wins over mCity, as on the destination input page.
                    toInputLoc(item.getKey(), MyTextUtils.isNotBlank(item.getCity()) ? item.getCity() : mCity);
                }
            }
        });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mAdapter);
        InputDestActivity.bindSuggestion(mActivity, mPeldenoSearch, mSearchEdt, editClearBtn, searchProgress, mAdapter, mCity);
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.cancelLocation();
        }
        mPeldenoSearch.destroy();
        super.onDestroy();
    }

    private void toInputLoc(String keyword, String city) {
        ViewUtils.hideSoftInput(mActivity);
        // Passes type 1 and mSetType where InputDestActivity passes its type and -1, so the result
        // page hides its navigate button and offers saving instead.
        ActivityNav.car().startNaviInputLoc(mActivity, 1, mSetType, mCid, keyword, city, null, true, getPageInfo());
    }

    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        mSearchEdt.setText("");
    }

    @OnClick(R.id.search_back)
    void back() {
        ViewUtils.hideSoftInput(mActivity);
        finish();
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        // Spaces alone count as empty and only bring up a toast.
        if (keyword.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.navi_input_keyword_empty));
        } else {
            toInputLoc(keyword, mCity);
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.map_choose_view)
    void toMapChooseLocation() {
        // Map picking in collect mode, with mSetType saying which address is being set.
        startActivity(MapChooseLocActivity.newIntent(mActivity, getPageInfo(), MapChooseLocActivity.USE_TYPE_FOR_COLLECT, mSetType, mCid));
    }

    /** Locates the phone once, looks up the place there and saves it. */
    @OnClick(R.id.my_location_view)
    void useMyLoc() {
        // The dialog blocks the screen until the geocode answer, or until the geocode request
        // fails to go out.
        mBlockDialog.show();
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext(), false, false);
            mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                @Override
                public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                    // Cancelled after the first fix, so each tap saves one point; tapping again
                    // starts a new location.
                    mLocationClient.cancelLocation();
                    saveMyLocation(latLng);
                }
            });
        }
        mLocationClient.startLocation();
    }

    private void saveMyLocation(final PeldenoMapLatLng latLng) {
        // The listener is set again before each request and holds this fix's latLng.
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // No geocode result: the dialog is closed and a failure toast shown; nothing is
                // saved.
                if (result == null) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
                    return;
                }
                // Name and address both start as the geocoded address; if places are found nearby,
                // the first one's name and address replace them.
                String name = result.getAddress();
                String address = result.getAddress();
                if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                    PoiInfo poi = result.getPoiList().get(0);
                    name = poi.getName();
                    address = poi.getAddress();
                }
                mBlockDialog.dismiss();
                // Saved with id 0 and type 2, and a city code looked up from the geocoded city
                // name.
                NaviUtils.addNaviAddr(mActivity, mSetType, 0, mCid, new NaviAddrInfo(0, name, latLng.lat, latLng.lng, address,
                        result.getCity(), CityData.getInstance(mActivity).getCityCode(result.getCity()), 2),
                        new NaviUtils.OnOperateCompletedListener() {
                            @Override
                            public void onCompleted() {
                                ToastUtils.show(mActivity, getString(R.string.favorite_success));
                                // Set type 2 returns to the common address list, home and company
                                // to destination confirmation; both clear the pages above and this
                                // page finishes.
                                if (mSetType == 2) {
                                    ActivityNav.car().startNaviMostUsedClearTop(mActivity, mCid, null);
                                } else {
                                    ActivityNav.car().startNaviConfirmDestClearTop(mActivity, mCid, null);
                                }
                                finish();
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
            }
        });
        // When the request is not sent there is no answer, so the dialog is closed here, without a
        // toast.
        if (!mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(latLng))) {
            mBlockDialog.dismiss();
        }
    }

    /**
     * Only voice input is used here; the other switch callbacks do nothing.
     */
    @Override
    public void switchToNearFragment(String keywords) {
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            // Jump data passes type 1 and mSetType, the same values toInputLoc passes.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, mSetType);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void hideVoiceFragment() {
        // The fragment may never have been created if voice input was never opened.
        if (mNavVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mNavVoiceFragment).commit();
        }
    }
}
