/*
 * Fragment that lists offline-map cities in groups: my position, car positions, hot cities and all
 * cities. The host calls initMyCitylistFragment after the view exists; it gets the offline-map
 * manager, sets up search and builds the groups. Car cities come later and asynchronously. A web
 * request returns car coordinates, each one is converted to Baidu coordinates and
 * reverse-geocoded, and each city found goes through OnGetCarPositionListener, which removes
 * duplicates and inserts the car group. The fragment stays registered on the global event bus from
 * onActivityCreated to onDestroyView and refreshes the list on ElementChangeEvent.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.setting.offlinemap.CityPageItemView.BigItemListAdapter;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表界面的fragment
 */
public class CityListFragment extends BaseFragment {

    /**
     * This list object becomes the car group's records, so later additions show up after
     * notifyDataSetChanged without reassigning the group.
     */
    private List<PeldenoOfflineMapSearchRecord> mCarPositionList = new ArrayList<PeldenoOfflineMapSearchRecord>();

    private ListView mListView;
    private PeldenoOfflineMapManager mOfflineMapManager;
    /**
     * Current-city record; car cities with the same cityID are left out of the car group.
     */
    private PeldenoOfflineMapSearchRecord myPosition;
    private BigItemListAdapter adapter;


    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.search_result_listview)
    ListView mSearchResultListView;

    /**
     * 城市列表的分类列表
     */
    List<BigItemListAdapter.CategoryData> categoryList = new ArrayList<>();

    /**
     * The car group is created lazily on the first car city. categoryData holds the my-position
     * group when one exists, which decides where the car group is inserted.
     */
    private BigItemListAdapter.CategoryData cityCategoryData = null;
    private BigItemListAdapter.CategoryData categoryData = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mListView is looked up by hand here; it has no ButterKnife binding.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.city_list_fragment, null);
        mListView = (ListView) view.findViewById(R.id.all_city_listview);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checking first prevents registering twice if the activity is recreated while the
        // fragment survives.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * Must be called after onCreateView, because initView and initData use the bound views and
     * mListView.
     */
    public void initMyCitylistFragment() {
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(mActivity);
        initView();
        initData();
    }

    /**
     * 显示或隐藏输入栏
     */
    private void showEdit(boolean isShow) {
        if (isShow) {
            ViewUtils.gone(mSearchLayout);
            ViewUtils.visible(mInputSearchLayout);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);
        } else {
            ViewUtils.visible(mSearchLayout);
            ViewUtils.gone(mInputSearchLayout);
            // Clearing the text when hiding means the input starts empty the next time it opens.
            mEditText.setText("");
            ViewUtils.hideSoftInput(mActivity);
        }
    }


    private void initData() {
        // The adapter wraps categoryList itself, so every later add only needs
        // notifyDataSetChanged.
        adapter = new BigItemListAdapter(categoryList, mActivity);
        mListView.setAdapter(adapter);

        myPosition = mOfflineMapManager.getCurrentOfflineMap(mActivity);
        if (myPosition != null) {
            categoryData = new BigItemListAdapter.CategoryData();
            categoryData.name = getString(R.string.my_position);
            categoryData.records = new ArrayList<>();
            categoryData.records.add(myPosition);
            categoryList.add(categoryData);
        }

        getCarPositionList(new OnGetCarPositionListener() {
            @Override
            public void onCarPositionCome(PeldenoOfflineMapSearchRecord carCityRecord) {
                // Results arrive asynchronously; once the fragment is detached, getString would
                // fail, so late results are dropped. A null record means the manager had no
                // offline map for that city.
                if (carCityRecord == null || !isAdded()) {
                    return;
                }
                boolean isHave = false;
                // 去掉重复的车辆城市
                for (int i = 0; i < mCarPositionList.size(); i++) {
                    PeldenoOfflineMapSearchRecord record = mCarPositionList.get(i);
                    if (record.cityID == carCityRecord.cityID) {
                        isHave = true;
                        break;
                    }
                }
                // 去掉已经在我的位置出现过的城市
                if (!isHave) {
                    if (myPosition!=null){
                        if (myPosition.cityID != carCityRecord.cityID) {
                            mCarPositionList.add(carCityRecord);
                        }
                    }else {
                        mCarPositionList.add(carCityRecord);
                    }
                }
                // Example: my position is in city 131 and two cars report cities 131 and 289. The
                // first is dropped because it matches my position, 289 is added, and the car group
                // goes in at index 1 right after my position. Without a my-position group it goes
                // in at index 0.
                if (mCarPositionList.size() > 0) {
                    //用于标记是否是第一次进此方法，是的话就添加此项数据
                    if (cityCategoryData == null) {
                        cityCategoryData = new BigItemListAdapter.CategoryData();
                        cityCategoryData.name = getString(R.string.car_position);
                        cityCategoryData.records = mCarPositionList;
                        if (categoryData != null) {
                            categoryList.add(1, cityCategoryData);
                        } else {
                            categoryList.add(0, cityCategoryData);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });


        /**
         * 热门城市列表
         */
        BigItemListAdapter.CategoryData hotCategoryData = new BigItemListAdapter.CategoryData();
        hotCategoryData.name = getString(R.string.hot_city);
        hotCategoryData.records = mOfflineMapManager.getHotCityList();

        /**
         * 全部城市
         */
        BigItemListAdapter.CategoryData allCategoryData = new BigItemListAdapter.CategoryData();
        allCategoryData.name = getString(R.string.all_city);
        // Only the first record with cityID 1 is renamed; the loop stops there.
        List<PeldenoOfflineMapSearchRecord> allData = mOfflineMapManager.getOfflineCityList();
        for (int i = 0; i < allData.size(); i++) {
            PeldenoOfflineMapSearchRecord data = allData.get(i);
            // 城市ID为1的是全国基础数据
            if (data.cityID == 1) {
                data.cityName = (getString(R.string.nationwide_base_data));
                break;
            }
        }
        allCategoryData.records = allData;

        // Hot and all cities are added after my position, and after the car group if that already
        // arrived; later car groups are inserted ahead of them.
        categoryList.add(hotCategoryData);
        categoryList.add(allCategoryData);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Swaps in the input bar and hands the search views plus the full list to
                // OfflineMapSearchPageUtil; the instance is not kept in a field.
                showEdit(true);
                new OfflineMapSearchPageUtil(mActivity, mSearchResultListView, mEditText, mClearBtn, mListView);
            }
        });
    }

    /**
     * 获取车辆位置信息
     */
    private void getCarPositionList(final OnGetCarPositionListener listener) {
        CarWebService.getInstance().getCarsLocation(
                true, new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams, CarsLocationTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Responses are accepted only while the fragment is attached.
                        return isAdded();
                    }

                    @Override
                    public void onSuccess(CarsLocationTask.QueryParams requestData, Void header,
                                          CarsLocationTask.ResJO responseData) {
                        //function: 获取服务器数据
                        if (responseData == null || responseData.result == null) {
                            return;
                        }
                        ArrayList<CarsLocationTask.ResJO.ResultItem> data = responseData.result.items;
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                CarsLocationTask.ResJO.ResultItem item = data.get(i);
                                // Cars with both coordinates at or below zero, such as (0, 0), are
                                // skipped. Each other car starts its own reverse geocode, so the
                                // listener is called once per car, in no fixed order.
                                if (item.lat > 0 || item.lng > 0) {
                                    PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new
                                            PeldenoMapLatLng(item.lat, item.lng));
                                    getCarLcoation(latLng, listener);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CarsLocationTask.QueryParams requestData, Void header,
                                          CarsLocationTask.ResJO responseData) {
                        // Request failures and exceptions both show the same toast; no car group
                        // is created.
                        ToastUtils.show(mActivity, getResources().getString(R.string.get_car_position_failed));
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.show(mActivity, getResources().getString(R.string.get_car_position_failed));
                    }
                }
        );
    }

    /**
     * 逆地理编码获取车辆所在城市
     */
    private void getCarLcoation(PeldenoMapLatLng latLng, final OnGetCarPositionListener listener) {
        // A new search object is made for each lookup. It is destroyed after its result arrives,
        // or right away if the request could not be started.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result skips the listener, so that car adds no city.
                if (result != null) {
                    String city = result.getCity();
                    String province = result.getProvince();
                    PeldenoOfflineMapSearchRecord record = mOfflineMapManager.getCarPositionCityOfflineMap(province, city);
                    listener.onCarPositionCome(record);
                }
                mPeldenoSearch.destroy();
            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.setLatLng(latLng);
        if (!mPeldenoSearch.requestReverseGeocode(reverseGeoCodeOption)) {
            mPeldenoSearch.destroy();
        }
    }

    /**
     * 清空输入框中的内容
     */
    @OnClick(R.id.edit_clear_btn)
    void cleanInputText() {
        // Hides the clear button along with the text; ButterKnife binds this method to the clear
        // button through a debouncing listener.
        mEditText.setText("");
        ViewUtils.gone(mClearBtn);
    }

    /**
     * 判断是否显示搜索输入栏，如果为显示状态则隐藏并返回true
     *
     * @return 是否隐藏了搜索输入栏
     */
    public boolean judgeShowSearchLayout() {
        boolean result = false;
        if (ViewUtils.isVisible(mInputSearchLayout)) {
            showEdit(false);
            result = true;
        }
        return result;
    }

    public void onEventMainThread(ElementChangeEvent event) {
        if (event != null) {
            // Any non-null event redraws the whole list; its contents are not read.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the registration in onActivityCreated, so events stop reaching
        // a fragment whose views are gone.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    public interface OnGetCarPositionListener {
        /**
         * Called once per reverse-geocoded car, on each result; the record may be null.
         */
        public void onCarPositionCome(PeldenoOfflineMapSearchRecord record);
    }

}
