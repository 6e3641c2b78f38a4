/*
 * Builds one flat list for the city picker in getCities and feeds it to a ListView with an
 * alphabetic bar. A debounced substring search runs over the full city data into a RecyclerView,
 * which is shown in place of that list. Typing schedules SearchRunnable through mHandler 300 ms
 * after the last change. Clearing the text or getting an empty search result swaps back to the
 * full list. Header rows carry city_code "0", so onItemClick ignores them, while located and car
 * cities carry large positive codes. getCities must run before the ListView adapter is created,
 * because the adapter is given mCities.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import cn.obnotra.iov.app.sys.IntentExtra;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City picker. The list shows the located city, then the car cities, then every city grouped under
 * initial-letter header rows. Typing filters into a separate list. The pick is returned under the
 * extra IntentExtra.KEY_CITY_NAME.
 */
public class ChooseCCityActivity extends BaseActivity {
    @BindView(R.id.city_list)
    ListView mListView;
    @BindView(R.id.search_city_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    /**
     * Rows behind the ListView, in display order: an optional located-city section, an optional
     * car-city section, then letter headers interleaved with all cities. onItemClick indexes this
     * same list by position.
     */
    private List<CityBean> mCities = new ArrayList<>();
    /**
     * Full city list from CityData, with no header or section rows; the search scans only this
     * list.
     */
    private List<CityBean> mFilterCities = null;
    /**
     * Handler on the thread that created the activity, used to delay searches; onDestroy removes
     * any pending run.
     */
    private Handler mHandler = new Handler();
    private SearchRunnable mSearchRunnable = new SearchRunnable();
    /**
     * Search hits. The search adapter holds this list instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<CityBean> mSearchCities = new ArrayList<>();
    private SearchCityResultAdapter mSearchCityResultAdapter = null;
    /**
     * City names from the intent; getCities may remove the located city from this list.
     */
    private ArrayList<String> mCarCities = null;
    private static final String INTENT_KEY_CAR_CITY = "intent_key_car_city";

    public static Intent newIntent(Context context, ArrayList<String> cars, PageInfo pageInfo) {
        Intent intent = new Intent(context, ChooseCCityActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_CAR_CITY, cars);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getCities, which uses it; null when the extra is absent.
        mCarCities = getIntent().getStringArrayListExtra(INTENT_KEY_CAR_CITY);
        setContentView(R.layout.activity_choose_city);
        bindHeaderView();
        // Binding must follow setContentView so the views exist, and must come before the listener
        // setup below that uses them.
        ButterKnife.bind(mActivity);
        setLeftTitle();
        mSearchEt.addTextChangedListener(mSearchWatcher);
        getCities();
        // Returning false hides the keyboard on touch but still lets the list scroll and handle
        // clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        // getCities has already filled mCities, which this adapter receives.
        mListView.setAdapter(new ChooseCityAdapter(getApplicationContext(), mAlphabeticBar, mCities));
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSearchCityResultAdapter = new SearchCityResultAdapter(mActivity, mSearchCities, new OnSearchResultItemClickListener());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setAdapter(mSearchCityResultAdapter);
    }

    private void getCities() {
        mCities.clear();
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (null != locationData) {
            CityData.Address address = CityData.getInstance(getApplicationContext()).getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.city)) {
                CityBean loc = new CityBean();
                // Strips a trailing 市, so "X市" becomes "X", which is the form used in the list.
                loc.city_name = address.city.endsWith("市") ? address.city.substring(0, address.city.lastIndexOf("市"))
                        : address.city;
                // Integer.MAX_VALUE marks the located city and Integer.MAX_VALUE - 1 marks car
                // cities. Both are positive, so onItemClick accepts them, while section titles use
                // "0" and are ignored.
                loc.city_code = String.valueOf(Integer.MAX_VALUE);
                loc.py = "$";

                CityBean locTitle = new CityBean();
                locTitle.city_name = getString(R.string.setting_mine_place);
                locTitle.city_code = "0";
                locTitle.py = "$";

                // The title is added before the city, so the section reads header, then entry.
                mCities.add(locTitle);
                mCities.add(loc);
            }
        }
        if (null != mCarCities && !mCarCities.isEmpty()) {
            CityBean locTitle = new CityBean();
            locTitle.city_name = getString(R.string.setting_mine_car_place);
            locTitle.city_code = "0";
            locTitle.py = "$";

            // mCities is non-empty here only when the located section was added, which puts its
            // title at index 0 and the city at index 1.
            if (!mCities.isEmpty()) {
                // The located name was stripped of 市, so it is suffixed again to compare with car
                // names, which still carry it. A match is removed so the city is not listed twice.
                String locationCity = mCities.get(1).city_name.concat("市");
                if (mCarCities.contains(locationCity)) {
                    mCarCities.remove(locationCity);
                }
                // If the located city was the only car city, nothing is left and the car title is
                // skipped.
                if (mCarCities.size() > 0) {
                    mCities.add(locTitle);
                }
                for (String city : mCarCities) {
                    CityBean bean = new CityBean();
                    if (city.endsWith("市"))
                        city = city.substring(0, city.lastIndexOf("市"));
                    bean.city_name = city;
                    bean.city_code = String.valueOf(Integer.MAX_VALUE - 1);
                    bean.py = "$";
                    mCities.add(bean);
                }
            } else {
                // With no located section, the car title is added unconditionally; the outer check
                // already ensured at least one car city.
                mCities.add(locTitle);
                for (String city : mCarCities) {
                    CityBean bean = new CityBean();
                    if (city.endsWith("市"))
                        city = city.substring(0, city.lastIndexOf("市"));
                    bean.city_name = city;
                    bean.city_code = String.valueOf(Integer.MAX_VALUE - 1);
                    bean.py = "$";
                    mCities.add(bean);
                }
            }
        }
        mFilterCities = CityData.getInstance(mActivity).getCities();
        if (null != mFilterCities && !mFilterCities.isEmpty()) {
            int letterIndex = mCities.size();
            HashMap<String, Integer> alphaIndexer = new HashMap<>();
            for (int i = 0; i < mFilterCities.size(); i++) {
                CityBean bean = mFilterCities.get(i);
                // The upper-cased first character of py picks the group. A header row is inserted
                // the first time each letter appears, so each letter forms one contiguous group
                // only if the data arrives ordered by py.
                String letter = bean.py.substring(0, 1).toUpperCase();
                if (!alphaIndexer.containsKey(letter)) {
                    CityBean letterBean = new CityBean();
                    letterBean.city_name = letter;
                    // Letter headers use city_code "0", so they cannot be picked.
                    letterBean.city_code = "0";
                    letterBean.py = letter;
                    mCities.add(letterBean);

                    alphaIndexer.put(letter, letterIndex + i);
                    Log.d(tag, ":索引  letter=" + letter + "; index=" + (letterIndex + i));
                }
                mCities.add(bean);
            }
        }
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {
        // Text after the previous change; null until the first change.
        private String beforeStr = null;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty change cancels the pending search and reschedules it, so the search
            // runs once, 300 ms after typing pauses.
            if (s.length() > 0) {
                ViewUtils.visible(mClearBtn);
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, 300);
            } else if (beforeStr != null && !beforeStr.equals(s.toString())) {
                ViewUtils.visible(mListView, mAlphabeticBar);
                ViewUtils.gone(mRecyclerView, mClearBtn);
            }
            beforeStr = s.toString();
        }
    };

    class SearchRunnable implements Runnable {
        @Override
        public void run() {
            // Reads the current text at run time rather than the text that scheduled the run, so a
            // delayed run sees the latest input.
            String keywords = mSearchEt.getText().toString().trim();
            Log.d(tag, "[SearchRunnable] keywords:" + keywords);
            // Blank keywords leave both lists as they are.
            if (MyTextUtils.isNotBlank(keywords)
                    && null != mFilterCities
                    && !mFilterCities.isEmpty()) {
                mSearchCities.clear();
                long start = System.currentTimeMillis();
                for (CityBean bean : mFilterCities) {
                    // Matching is a case-sensitive substring test on code, name or py; for
                    // example, keywords "ab" match a py of "xabc".
                    if (bean.city_code.contains(keywords)
                            || bean.city_name.contains(keywords)
                            || bean.py.contains(keywords)) {
                        mSearchCities.add(bean);
                    }

                }
                Log.d(tag, "[SearchRunnable] time=" + (System.currentTimeMillis() - start) + "; size=" + mSearchCities.size() + "; search result:" + mSearchCities);
                // With no hits, the full list is shown again instead of an empty result view.
                if (mSearchCities.isEmpty()) {
                    ViewUtils.visible(mListView, mAlphabeticBar);
                    ViewUtils.gone(mRecyclerView);
                } else {
                    ViewUtils.visible(mRecyclerView);
                    ViewUtils.gone(mListView, mAlphabeticBar);
                    mSearchCityResultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clearKeywords() {
        // A search still pending may run afterwards, but it finds blank text and changes nothing.
        mSearchEt.setText("");
        ViewUtils.visible(mListView, mAlphabeticBar);
        ViewUtils.gone(mRecyclerView);
    }

    @OnItemClick(R.id.city_list)
    void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        CityBean bean = mCities.get(position);
        // Header rows have code "0" and are ignored, while located and car rows have positive
        // codes. Integer.valueOf throws on a code that is not a number.
        if (Integer.valueOf(bean.city_code) > 0) {
            setResult(RESULT_OK, new Intent().putExtra(IntentExtra.KEY_CITY_NAME, bean.city_name));
            finish();
        }
    }

    class OnSearchResultItemClickListener implements RecyclerItemClickListener {
        @Override
        public void onRecyclerItemClick(int position) {
            // Positions here index mSearchCities, the list the search adapter shows.
            setResult(RESULT_OK, new Intent().putExtra(IntentExtra.KEY_CITY_NAME, mSearchCities.get(position).city_name));
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard whenever the picker closes, including after a pick.
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending search keeps it from running against the views of a destroyed
        // activity.
        if (null != mHandler && null != mSearchRunnable) {
            mHandler.removeCallbacks(mSearchRunnable);
        }
    }
}
