/*
 * Builds a city picker in one ListView: header grids for the located city, the car cities and the
 * hot cities sit above every city grouped by initial letter. Title rows are marked by city_code
 * "0", and the alphabetic bar gets a map from letter to list position. Typing in the search box
 * runs a debounced filter over mAllCities into a separate RecyclerView that replaces the list
 * while the text is non-blank. The hot cities grid is added hidden during onCreate and is filled
 * later by the server callback. Every pick, from grid, list or search, goes through choose(),
 * which sets the result and finishes.
 */
package cn.obnotra.iov.app.util.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCityAdapter;
import cn.obnotra.iov.app.discovery.activity.adapter.SearchCityResultAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City picker: the located city, the cities of my cars (when given) and the hot cities from the
 * server above every city by initial letter; the search box filters by name, code or pinyin. The
 * pick goes back as city name and city code with RESULT_OK.
 */
public class ChooseCityActivity extends BaseActivity {

    /**
     * Extra key for the car city names; the list may be absent, and then no car section is built.
     */
    private static final String INTENT_KEY_CAR_CITY = "intent_key_car_city";

    @BindView(R.id.city_list)
    ListView mListView;
    @BindView(R.id.search_city_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    @BindView(R.id.search_input)
    EditText mSearchEt;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    /**
     * Rows of the letter list: for each initial letter, a title bean whose name and py are the
     * upper-case letter and whose code is "0", followed by that letter's cities. It is filled once
     * by addAllCities before the adapter is created.
     */
    private final List<CityBean> mCities = new ArrayList<>();
    /**
     * Every real city, sorted in place by py in addAllCities. search() scans only this list, so
     * title rows never appear in results.
     */
    private List<CityBean> mAllCities;
    /**
     * Shared with the search adapter; search() clears and refills it, then notifies the adapter,
     * so the list object must stay the same one.
     */
    private final List<CityBean> mSearchCities = new ArrayList<>();
    private SearchCityResultAdapter mSearchAdapter;
    /**
     * Created hidden in addSections so the header count is fixed before the indexer is built;
     * loadHotCities fills and shows it.
     */
    private CityItemView mHotCityView;
    private final Handler mHandler = new Handler();
    /**
     * Posted by the text watcher and removed again on each change and in onDestroy.
     */
    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the text when it runs, not when it was posted, so only the latest input after
            // a pause is searched.
            search(mSearchEt.getText().toString().trim());
        }
    };

    /** title: the page title; carCities: the cities my cars are in (may be null). */
    public static Intent newIntent(android.content.Context context, String title, ArrayList<String> carCities) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        IntentExtra.setTitle(intent, title);
        intent.putStringArrayListExtra(INTENT_KEY_CAR_CITY, carCities);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_util_city);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        String title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(MyTextUtils.isEmpty(title) ? getString(R.string.choose_city_title) : title);
        setPageInfoStatic();

        // Headers are added before the adapter is set and before the indexer is built, because the
        // indexer offsets row positions by getHeaderViewsCount().
        addSections(getIntent().getStringArrayListExtra(INTENT_KEY_CAR_CITY));
        addAllCities();
        mListView.setAdapter(new ChooseCityAdapter(getApplicationContext(), mAlphabeticBar, mCities));
        // Letter rows sit below the section views added as list headers.
        HashMap<String, Integer> indexer = new HashMap<>();
        // Maps the first title row of each letter to its list position. Example: with three
        // headers and mCities = [A, Anqing, Anshan, B, Beijing], A maps to 3 and B to 6.
        for (int i = 0; i < mCities.size(); i++) {
            CityBean bean = mCities.get(i);
            if ("0".equals(bean.city_code) && !indexer.containsKey(bean.py)) {
                indexer.put(bean.py, i + mListView.getHeaderViewsCount());
            }
        }
        mAlphabeticBar.setAlphaIndexer(indexer);
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        // Bounds-checked because the results list is cleared and refilled on each search.
        mSearchAdapter = new SearchCityResultAdapter(mActivity, mSearchCities, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (position >= 0 && position < mSearchCities.size()) {
                    choose(mSearchCities.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(mSearchAdapter);

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Swaps the search entry and page header for the text input row.
                ViewUtils.gone(mSearchLayout, mCommonHeaderView);
                ViewUtils.visible(mInputSearchLayout);
                mSearchEt.requestFocus();
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while there is text.
                ViewUtils.setVisible(mClearBtn, s.length() > 0);
                // The search runs once typing pauses.
                mHandler.removeCallbacks(mSearchRunnable);
                // Each change cancels the pending search and posts a new one 300 ms later. Typing
                // "hz" quickly gives one search for "hz", not one for "h".
                mHandler.postDelayed(mSearchRunnable, 300);
            }
        });
        // Runs last because the callback writes into mHotCityView, which addSections has created.
        loadHotCities();
    }

    /** Located city and car cities as grids above the list; the hot cities grid is filled later. */
    private void addSections(ArrayList<String> carCities) {
        CityItemView.OnItemClickListener listener = new CityItemView.OnItemClickListener() {
            @Override
            public void onItemClick(CityBean bean) {
                choose(bean);
            }
        };
        // The located city section appears only when the stored location resolves to a non-blank
        // city name.
        GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(mActivity);
        CityData.Address address = CityData.getInstance(mActivity).getAddress(location);
        if (MyTextUtils.isNotBlank(address.city)) {
            CityItemView locationView = new CityItemView(mActivity, getString(R.string.setting_mine_place), listener);
            locationView.add(cityBean(address.city));
            mListView.addHeaderView(locationView);
        }
        if (carCities != null && !carCities.isEmpty()) {
            CityItemView carView = new CityItemView(mActivity, getString(R.string.setting_mine_car_place), listener);
            for (String city : carCities) {
                carView.add(cityBean(city));
            }
            carView.visibleSpace();
            mListView.addHeaderView(carView);
        }
        mHotCityView = new CityItemView(mActivity, getString(R.string.hot_city), listener);
        mHotCityView.visibleSpace();
        // Stays hidden unless the server returns a non-empty list.
        mHotCityView.goneView();
        mListView.addHeaderView(mHotCityView);
    }

    /** A city by name ("杭州" or "杭州市"), with its code when known. */
    private CityBean cityBean(String name) {
        CityBean bean = new CityBean();
        // Strips a trailing 市 for display, so "杭州市" shows as "杭州". The code is still looked up
        // with the name as given.
        bean.city_name = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        bean.city_code = CityData.getInstance(mActivity).getCityCode(name);
        return bean;
    }

    private void addAllCities() {
        // Sorted in place by py, so cities sharing a first letter are adjacent and the loop below
        // makes one title per letter.
        mAllCities = CityData.getInstance(mActivity).getCities();
        // Sorted by pinyin so each letter's cities follow its title row.
        java.util.Collections.sort(mAllCities, new java.util.Comparator<CityBean>() {
            @Override
            public int compare(CityBean a, CityBean b) {
                return a.py.compareTo(b.py);
            }
        });
        String letter = null;
        for (CityBean bean : mAllCities) {
            // A title row is inserted whenever the upper-cased first letter changes; with py
            // "baoding" then "beijing", "B" is added once.
            String first = bean.py.substring(0, 1).toUpperCase();
            if (!first.equals(letter)) {
                letter = first;
                CityBean title = new CityBean();
                title.city_name = first;
                // "0" marks title rows; onItemClick ignores them and the indexer uses them as
                // letter anchors.
                title.city_code = "0";
                title.py = first;
                mCities.add(title);
            }
            mCities.add(bean);
        }
    }

    private void loadHotCities() {
        CommonDataWebService.getInstance().getHotCity(true,
                new MyAppServerTaskCallback<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO>() {
                    @Override
                    public void onSuccess(GetHotCityTask.QueryParams queryParams, Void aVoid, GetHotCityTask.ResJO resJO) {
                        // A null or empty result leaves the hot city grid hidden.
                        if (resJO.result != null && !resJO.result.isEmpty()) {
                            List<CityBean> hot = new ArrayList<>();
                            for (GetHotCityTask.ResJO.City city : resJO.result) {
                                CityBean bean = new CityBean();
                                bean.city_code = city.city_code;
                                bean.city_name = city.city_name;
                                hot.add(bean);
                            }
                            mHotCityView.setData(hot);
                            mHotCityView.visibleView();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops the response once the activity is destroyed, so the callback does
                        // not touch its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void search(String keywords) {
        // Blank input restores the letter list and bar; the last results stay in the adapter but
        // are hidden.
        if (MyTextUtils.isBlank(keywords)) {
            ViewUtils.visible(mListView, mAlphabeticBar);
            ViewUtils.gone(mRecyclerView);
            return;
        }
        mSearchCities.clear();
        for (CityBean bean : mAllCities) {
            // Code and name are matched as typed, while py is matched against lower-cased input,
            // so "HZ" matches a py containing "hz".
            if (bean.city_code.contains(keywords) || bean.city_name.contains(keywords)
                    || bean.py.contains(keywords.toLowerCase())) {
                mSearchCities.add(bean);
            }
        }
        mSearchAdapter.notifyDataSetChanged();
        ViewUtils.visible(mRecyclerView);
        ViewUtils.gone(mListView, mAlphabeticBar);
    }

    @OnItemClick(R.id.city_list)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows yield no CityBean here, and title rows carry code "0", so only city rows
        // lead to choose().
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CityBean && !"0".equals(((CityBean) item).city_code)) {
            choose((CityBean) item);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clearKeywords() {
        // Clearing fires afterTextChanged, which hides the clear button and schedules a blank
        // search that shows the letter list again.
        mSearchEt.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        // Restores the views at once rather than waiting for the debounced blank search, and also
        // hides the keyboard.
        mSearchEt.setText("");
        ViewUtils.gone(mInputSearchLayout, mRecyclerView);
        ViewUtils.visible(mSearchLayout, mCommonHeaderView, mListView, mAlphabeticBar);
        ViewUtils.hideSoftInput(mActivity);
    }

    private void choose(CityBean bean) {
        // The result carries name and code; for located and car cities, the code is whatever
        // CityData returns for that name.
        Intent data = new Intent();
        IntentExtra.setCityName(data, bean.city_name);
        IntentExtra.setCityCode(data, bean.city_code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finish() {
        // Every pick ends here through choose(), so the keyboard is closed on each exit path that
        // calls finish().
        ViewUtils.hideSoftInput(mActivity);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still pending would otherwise run after the views are gone.
        mHandler.removeCallbacks(mSearchRunnable);
    }
}
