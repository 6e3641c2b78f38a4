/*
 * Fetches the car's saved navigation addresses from the server each time the screen starts. It
 * then fills the home and company rows and a list of common and recommended places. An entry that
 * has coordinates but no text address is named by reverse geocoding after its WGS-84 coordinates
 * are converted to Baidu coordinates. The steps run in a fixed order: updateHome() leads to
 * updateComp(), which leads to addData(), which starts searchAddress() over the recommendations.
 * Taps open the address-setting or detail screens. Adds and deletes go through NaviUtils, and on
 * success they clear isAddTitle and fetch the list again.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists home, company, saved common addresses and up to three recommended places for car mCid. All
 * reverse-geocode lookups share the one listener slot of mPeldenoSearch, so they run one after
 * another: home, then company, then addData(), then each recommended place.
 */
public class MostUsedAddrListActivity extends BaseActivity {

    @BindView(R.id.home)
    TextView mHomeTv;
    @BindView(R.id.company)
    TextView mCompTv;
    @BindView(R.id.home_view)
    View mHomeView;
    @BindView(R.id.comp_view)
    View mCompView;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentRecycler;
    @BindView(R.id.home_delete_btn)
    View mDelHomeBtn;
    @BindView(R.id.comp_delete_btn)
    View mDelCompBtn;
    // View
    private MostUsedAddrListAdapter mListAdapter = null;
    /**
     * Holds MostUsedAddrEntity rows for common and recommended places, plus one
     * MostVisitedHeaderEntity placed before the first recommended row. The adapter reads this same
     * list instance, so the list is cleared and refilled but never replaced.
     */
    private List<Object> mList = new ArrayList<>();
    private ViewTipModule mTipModule = null;
    // param
    private String mCid;

    /**
     * Passed as the type to NaviUtils.delNaviAddr to say which kind of address is removed.
     */
    public static final int DELETE_HOME = 0;
    public static final int DELETE_COMPANY = 1;
    public static final int DELETE_MOST_USE_ADDRESS = 2;

    /**
     * GPS_TYPE goes with the home and company detail screens, whose entries keep their stored
     * coordinates. BAIDU_TYPE goes with collect(), whose recommended entries have had their
     * coordinates replaced by converted ones in searchAddress().
     */
    public static final int GPS_TYPE = 1;
    public static final int BAIDU_TYPE = 2;

    /**
     * Set from each successful server answer and replaced as a whole by the next one. The lookups
     * below write address and sub_address into these objects, and for recommendations also
     * coordinates and city.
     */
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;
    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;

    private PeldenoSearch mPeldenoSearch;

    /**
     * True once the most-visited header row is in mList for the current refresh. onStart() and a
     * completed add or delete reset it before fetching again.
     */
    private boolean isAddTitle = false;

    /**
     * After a successful add or delete the list is fetched again; on failure the screen is left as
     * it is.
     */
    private NaviUtils.OnOperateCompletedListener mOperateCompletedListener = new
            NaviUtils.OnOperateCompletedListener() {
                @Override
                public void onCompleted() {
                    isAddTitle = false;
                    getNaviAddrList();
                }

                @Override
                public void onFailed() {
                }
            };

    /**
     * The car id travels in the intent and is read back in initData(); pageInfo is stored under
     * the key "pageInfo".
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid) {
        Intent intent = new Intent(context, MostUsedAddrListActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView() must run first, because it sets the layout and binds the views that
        // initData() passes to ViewTipModule and that initRecyler() attaches the adapter to. The
        // search object is created here, before onStart() can start a fetch whose callback uses
        // it.
        initView();
        initData(savedInstanceState);
        initRecyler();

        mPeldenoSearch = new PeldenoSearch();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290007"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so addresses changed on the set-address or detail
        // screens appear when the user comes back.
        isAddTitle = false;
        getNaviAddrList();
    }

    private void initView() {
        // The layout must be set before bindHeaderView() and ButterKnife.bind() look up views in
        // it.
        setContentView(R.layout.activity_navi_most_used_addr);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.most_used_address));
        setPageInfoStatic();
        setLeftTitle();
        setRightIcon(R.drawable.public_acount_head_add_btn_selector);

    }

    private void initData(Bundle savedInstanceState) {
        mCid = IntentExtra.getCarId(getIntent());

        // Not cancelable, so the progress dialog stays up during a fetch until one of the fetch
        // callbacks dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        mTipModule = new ViewTipModule(mActivity,
                mContentLayout,
                mContentRecycler,
                false,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getNaviAddrList();
                    }
                });
        // ViewTipModule's retry calls getNaviAddrList(), which shows its own block dialog.
        mTipModule.isClickShowProcess = false;
    }

    private void initRecyler() {
        mList.clear();
        mListAdapter = new MostUsedAddrListAdapter(mActivity, mList);
        // mdeleteOrCollectListener is a field initialised when the activity instance is
        // constructed, so it is already set when onCreate() reaches this line.
        mListAdapter.setListener(mdeleteOrCollectListener);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(). After destruction, acceptResp() reports false for any
        // fetch answer that is still pending.
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        super.onDestroy();
    }

    private void getNaviAddrList() {
        // Blocks the screen until one of the callbacks below dismisses the dialog.
        mBlockDialog.show();
        CarWebService.getInstance()
                .getNaviAddrList(true,
                        mCid,
                        new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams,
                                GetNaviAddrListTask.ResJO>() {
                            @Override
                            public void onSuccess(GetNaviAddrListTask.QueryParams requestValues,
                                                  Void resultValue,
                                                  GetNaviAddrListTask.ResJO responseValue) {
                                if (mBlockDialog.isShowing()) {
                                    mBlockDialog.dismiss();
                                }
                                // The success state and clickable rows are set for any server
                                // reply. The rows' contents are refreshed only when the reply
                                // reports success and carries a result.
                                mTipModule.showSuccessState();
                                mHomeView.setClickable(true);
                                mCompView.setClickable(true);
                                if (responseValue.isSuccess() && responseValue.result != null) {
                                    // Drops the listener of any earlier lookup chain before
                                    // updateHome() installs a new one, since every lookup shares
                                    // this one slot.
                                    mPeldenoSearch.setOnReverseGeocodeListener(null);
                                    mHomeInfo = responseValue.result.home;
                                    mCompInfo = responseValue.result.company;
                                    mCommon = responseValue.result.common;
                                    mRecommend = responseValue.result.recommend;
                                    updateHome();
                                }
                            }

                            @Override
                            public void onFailure(GetNaviAddrListTask
                                                          .QueryParams requestValues,
                                                  Void resultValue,
                                                  GetNaviAddrListTask.ResJO responseValue) {

                                if (mBlockDialog.isShowing()) {
                                    mBlockDialog.dismiss();
                                }

                                // The two failure paths differ only in the tag passed to the tip
                                // module.
                                mTipModule.showFailState("error_1");
                            }

                            @Override
                            public void onError(Throwable error) {
                                if (mBlockDialog.isShowing()) {
                                    mBlockDialog.dismiss();
                                }
                                mTipModule.showFailState("error_2");
                            }

                            @Override
                            public boolean acceptResp() {
                                // Answers are wanted only while the activity is not destroyed.
                                return !isDestroyedCompat();
                            }
                        });
    }


    /**
     * Picks one of four cases and always continues to updateComp(), either at once or from the
     * lookup callback. With no home, a prompt is shown. A text address is shown as it is. A
     * latitude or longitude within 0.000001 of zero counts as unset, so lat 0.0000004 shows the
     * prompt. Otherwise the coordinates are reverse-geocoded.
     */
    private void updateHome() {
        if (mHomeInfo == null) {
            mHomeTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelHomeBtn);
            updateComp();
        } else if (MyTextUtils.isNotBlank(mHomeInfo.address)) {
            mHomeTv.setText(mHomeInfo.address);
            ViewUtils.visible(mDelHomeBtn);
            updateComp();
        } else if (Math.abs(mHomeInfo.lng) < 0.000001 || Math.abs(mHomeInfo.lat) < 0.000001) {
            mHomeTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelHomeBtn);
            updateComp();
        } else {
            mPeldenoSearch.setOnReverseGeocodeListener(
                    new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            // A null result leaves the row text and delete button unchanged but
                            // still moves on to the company row.
                            if (result != null) {
                                ViewUtils.visible(mDelHomeBtn);
                                // The first POI's name becomes the shown address and its own
                                // address the sub-address; with no POIs, the plain geocoded
                                // address fills both. Writing into mHomeInfo makes onHomeClick()
                                // open the detail screen instead of address setting.
                                if (result.getPoiList() != null && result.getPoiList().size() >
                                        0) {
                                    PoiInfo addressData = result.getPoiList().get(0);
                                    mHomeTv.setText(addressData.getName());
                                    mHomeInfo.address = addressData.getName();
                                    mHomeInfo.sub_address = addressData.getAddress();
                                } else {
                                    mHomeTv.setText(result.getAddress());
                                    mHomeInfo.address = result.getAddress();
                                    mHomeInfo.sub_address = result.getAddress();
                                }
                            }
                            updateComp();
                        }
                    });

            // The search takes Baidu coordinates, so the stored WGS-84 point is converted. The
            // converted point is used for this lookup only, and mHomeInfo keeps its original
            // values.
            PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng((mHomeInfo.lat), mHomeInfo.lng));

            boolean isSearch = mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(latLng));
            // If the request cannot be sent, no callback will come, so the chain continues here;
            // otherwise the company row and the list would never be filled.
            if (!isSearch) {
                updateComp();
            }
        }
    }

    /**
     * Applies the same four cases as updateHome() to the company row, always ending in addData().
     */
    private void updateComp() {
        if (mCompInfo == null) {
            mCompTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelCompBtn);
            addData();
        } else if (MyTextUtils.isNotBlank(mCompInfo.address)) {
            mCompTv.setText(mCompInfo.address);
            ViewUtils.visible(mDelCompBtn);
            addData();
        } else if (Math.abs(mCompInfo.lng) < 0.000001 || Math.abs(mCompInfo.lat) < 0.000001) {
            mCompTv.setText(getString(R.string.go_setting));
            ViewUtils.gone(mDelCompBtn);
            addData();
        } else {

            mPeldenoSearch.setOnReverseGeocodeListener(
                    new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            if (result != null) {
                                ViewUtils.visible(mDelCompBtn);
                                if (result.getPoiList() != null && result.getPoiList().size() >
                                        0) {
                                    PoiInfo addressData = result.getPoiList().get(0);
                                    mCompTv.setText(addressData.getName());
                                    mCompInfo.address = addressData.getName();
                                    mCompInfo.sub_address = addressData.getAddress();
                                } else {
                                    mCompTv.setText(result.getAddress());
                                    mCompInfo.address = result.getAddress();
                                    mCompInfo.sub_address = result.getAddress();
                                }
                            }
                            // Called whether or not the result was null, so the list is built even
                            // when the lookup returns nothing.
                            addData();
                        }
                    });
            PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng((mCompInfo.lat), mCompInfo.lng));

            boolean isSearch = mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(latLng));
            if (!isSearch) {
                addData();
            }
        }
    }

    /**
     * Rebuilds mList from the common addresses (flag true) and shows them at once. Recommended
     * places are appended later, one for each completed lookup.
     */
    private void addData() {
        // 常用地址
        mList.clear();
        if (mCommon != null) {
            int size = mCommon.size();
            for (int i = 0; i < size; i++) {
                mList.add(new MostUsedAddrEntity(mCommon.get(i), true, mCid));
            }
        }
        mListAdapter.notifyDataSetChanged();

        // 常去地点
        if (mRecommend != null && mRecommend.size() > 0) {
            getBaiduAddressInfo();
        }
    }

    /**
     * Caps the lookups at three, so 5 recommendations give size 3 and 2 give size 2. addData()
     * checks that the list is not empty before calling this, so searchAddress() always gets index
     * 0 of a non-empty list.
     */
    private void getBaiduAddressInfo() {
        int size = 0;
        if (mRecommend.size() > 3) {
            size = 3;
        } else {
            size = mRecommend.size();
        }
        searchAddress(0, size);
    }

    /**
     * Looks up recommendation i, and from its callback the next one, up to index size-1. An entry
     * whose latitude or longitude is within 0.000001 of zero returns without a request and without
     * starting the next index. For example, with three places where the second has lat 0, only the
     * first is listed.
     */
    private void searchAddress(final int i, final int size) {
        NaviAddrInfo info = mRecommend.get(i);
        if (Math.abs(info.lng) < 0.000001 || Math.abs(info.lat) < 0.000001) {
            return;
        } else {
            final NaviAddrInfo finalInfo = info;

            PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng((info.lat), info.lng));
            // The converted coordinates replace the entry's own, so the row added to mList and any
            // later collect() carry Baidu coordinates.
            info.lat = latLng.lat;
            info.lng = latLng.lng;

            // This replaces the previous listener. The previous callback has already run, since
            // this call is reached either from it or from getBaiduAddressInfo().
            mPeldenoSearch.setOnReverseGeocodeListener(
                    new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            if (result != null) {

                                // The next lookup is requested before this result is stored.
                                // finalInfo and result are already held by this callback, so
                                // replacing the listener does not lose them. A null result stops
                                // the chain here.
                                if (i + 1 < size) {
                                    searchAddress(i + 1, size);
                                }

                                // Adds the section header once per refresh, just before the first
                                // recommendation that gets a result.
                                if (!isAddTitle) {
                                    mList.add(new MostVisitedHeaderEntity());
                                    isAddTitle = true;
                                }
                                if (result.getPoiList() != null && result.getPoiList().size() >
                                        0) {
                                    finalInfo.address = result.getPoiList().get(0).getName();
                                    finalInfo.sub_address = result.getPoiList().get(0).getAddress();
                                } else {
                                    finalInfo.address = result.getAddress();
                                    finalInfo.sub_address = result.getAddress();
                                }
                                finalInfo.cityName = result.getCity();
                                // The city code is looked up from the geocoded city name through
                                // CityData.
                                finalInfo.cityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(result.getCity());
                                mList.add(new MostUsedAddrEntity(finalInfo, false, mCid));
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
                    });


            // If the request cannot be sent, no callback arrives, so the chain moves straight on
            // to the next index.
            boolean isSearchSuccess = mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(latLng));
            if (!isSearchSuccess) {
                if (i + 1 < size) {
                    searchAddress(i + 1, size);
                }
            }
        }
    }

    /**
     * Confirms with a dialog, then asks NaviUtils to delete the entry by id and type; on success
     * the shared listener fetches the list again.
     */
    private void delAddr(final NaviAddrInfo info, final int type) {
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.tip),
                getString(R.string.delete_favorite_notice),
                getString(R.string.cancel),
                getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The deletion runs only when the dialog reports BUTTON_NEGATIVE, and only
                        // for a non-null entry whose id is 0 or more.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (info != null && info.id >= 0) {
                                NaviUtils.delNaviAddr(mActivity,
                                        info.id,
                                        type,
                                        mCid,
                                        mOperateCompletedListener);
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.home_delete_btn)
    void delHomeAddr() {
        delAddr(mHomeInfo, DELETE_HOME);
    }

    @OnClick(R.id.comp_delete_btn)
    void delCompAddr() {
        delAddr(mCompInfo, DELETE_COMPANY);
    }

    @OnClick(R.id.home_view)
    void onHomeClick() {
        // With no home, or an empty address, the set-address screen opens with type 0; otherwise
        // the detail screen shows the saved home with GPS_TYPE. Because updateHome() fills
        // mHomeInfo.address from the lookup, a home known only by coordinates counts as set once
        // it has been named.
        if (mHomeInfo == null || !MyTextUtils
                .isNotEmpty(mHomeInfo.address)) {
            ActivityNav.car()
                    .startNaviSetAddr(mActivity,
                            mCid,
                            0,
                            ((BaseActivity) mActivity).getPageInfo());
        } else {
            ActivityNav.car()
                    .startNaviAddrDetail(mActivity,
                            0,
                            GPS_TYPE,
                            mHomeInfo,
                            mCid,
                            true,
                            ((BaseActivity)
                                    mActivity)
                                    .getPageInfo());
        }
    }

    @OnClick(R.id.comp_view)
    void onCompClick() {
        // The company version of onHomeClick(), using type 1.
        if (mCompInfo == null || !MyTextUtils
                .isNotEmpty(mCompInfo.address)) {
            ActivityNav.car()
                    .startNaviSetAddr(mActivity,
                            mCid,
                            1,
                            ((BaseActivity) mActivity).getPageInfo());
        } else {
            ActivityNav.car()
                    .startNaviAddrDetail(mActivity,
                            1,
                            GPS_TYPE,
                            mCompInfo,
                            mCid,
                            true,
                            ((BaseActivity)
                                    mActivity)
                                    .getPageInfo());
        }
    }

    @OnClick(R.id.header_right_icon)
    void onHeaderRightBth() {
        // Opens the set-address screen with type 2, alongside 0 for home and 1 for company.
        ActivityNav.car()
                .startNaviSetAddr(mActivity,
                        mCid,
                        2,
                        ((BaseActivity) mActivity).getPageInfo());
    }


    /**
     * Handles row callbacks from the adapter. collect adds the entry through NaviUtils.addNaviAddr
     * with BAIDU_TYPE, and delete reuses delAddr() with DELETE_MOST_USE_ADDRESS; null entries are
     * ignored by both.
     */
    private MostUsedAddrListAdapter.DeleteOrCollectListener mdeleteOrCollectListener = new MostUsedAddrListAdapter
            .DeleteOrCollectListener() {
        @Override
        public void collect(NaviAddrInfo info) {
            if (info != null) {
                NaviUtils.addNaviAddr(mActivity,
                        BAIDU_TYPE,
                        1,
                        mCid,
                        info,
                        mOperateCompletedListener);
            }
        }

        @Override
        public void delete(NaviAddrInfo info) {
            if (info != null) {
                delAddr(info, DELETE_MOST_USE_ADDRESS);
            }
        }

    };
}
