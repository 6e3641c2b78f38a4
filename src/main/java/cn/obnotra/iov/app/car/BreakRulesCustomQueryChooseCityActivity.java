/*
 * Lets the user pick a city for traffic-violation queries from a two-level list: provinces grouped
 * under letter headers, then the cities of the tapped province. onCreate reads the request type,
 * binds the views and calls loadCityData, which fetches one of two server lists depending on that
 * type. Both paths end in onLoadDataSuccess, which refills the shared province list with headers
 * and gives the alphabetic bar its index. Tapping a province swaps the province layer for the city
 * layer. Tapping a city ends the activity with that city as its result, while Back or the close
 * control returns from the city layer to the provinces.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 公用违章查询地区选择页面
 */
public class BreakRulesCustomQueryChooseCityActivity extends BaseActivity {
    /**
     * Selects which server list loadCityData fetches, and whether picking a city also writes it
     * into the temporary car data.
     */
    public enum RequestType {
        /**
         * 自定义查询地区
         */
        BREAK_RULES_CUSTOM_QUERY,
        /**
         * 违章地区查询
         */
        BREAK_RULES_QUERY_CITY,
    }

    /**
     * Intent extra under which the chosen city bean is handed back together with RESULT_OK.
     */
    public static final String RESULT_KEY_CITY_BEAN = "RESULT_KEY_CITY_BEAN";

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.province_layer)
    View mProvinceLayerView;
    @BindView(R.id.list_province)
    ListView mProvinceListView;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;

    @BindView(R.id.city_layer)
    View mCityLayerView;
    @BindView(R.id.province_name)
    TextView mProvinceNameView;
    @BindView(R.id.list_city)
    ListView mCityListView;

    private QueryCityAdapter mProvinceAdapter;
    private BreakRulesCityAdapter mCityAdapter;
    /**
     * Shared with mProvinceAdapter, so it is only cleared and refilled in place, never replaced;
     * it holds letter header beans interleaved with the province beans.
     */
    private List<BreakRulesProvinceBean> mProvinceBeans = new ArrayList<>();

    private ViewTipModule mViewTipModule;

    /**
     * Read once in onCreate; every later method assumes it is non-null.
     */
    private RequestType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The type is checked before setContentView, so a missing type finishes the activity
        // without ever building the views.
        type = IntentExtra.getRequestMark(getIntent());
        if (type == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            finish();
            return;
        }

        final String title = IntentExtra.getTitle(intent);

        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        bindHeaderView();
        // Must run after setContentView and before addListener and the adapter setup, which all
        // use the bound views.
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(title);

        setPageInfoStatic();

        addListener();

        mProvinceAdapter = new QueryCityAdapter(mActivity, mProvinceBeans);
        mProvinceListView.setAdapter(mProvinceAdapter);

        // Connects the letter bar to the province list and the letter pop-up; the bar's index map
        // only arrives later, from onLoadDataSuccess.
        mAlphabeticBar.setWidget(mProvinceListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);

        // The callback reloads the same data, so the tip module can retry after a failure or an
        // empty result.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadCityData();
            }
        });

        loadCityData();
    }

    private void loadCityData() {
        switch (type) {
            case BREAK_RULES_CUSTOM_QUERY:
                requestBreakRuleCityCustom();
                break;
            case BREAK_RULES_QUERY_CITY:
                requestBreakRuleCity();
                break;
        }
    }

    private void requestBreakRuleCityCustom() {
        CarWebService.getInstance().getCitiesBreakRuleList(true,
                new MyAppServerGetTaskCallback<Void, QueryCarBreakRuleCitiesTask.ResJO>() {
                    // Tied to the activity's lifetime: returns false once the activity is
                    // destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(Void extra, Void reqJO, QueryCarBreakRuleCitiesTask.ResJO resJO) {
                        // The result is turned back into JSON text and handed to parseJson; a null
                        // result shows the no-data state. A null from parseJson still reaches
                        // onLoadDataSuccess, which then shows an empty list.
                        if (resJO.result != null && (resJO.result.toString().length()) >= 0) {
                            onLoadDataSuccess(parseJson(resJO.result.toString()));
                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void extra, Void reqJO, QueryCarBreakRuleCitiesTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("error_2");
                    }
                });
    }

    /**
     * 返回解析后的数据，省按key的首字母排序
     */
    private static ArrayList<BreakRulesProvinceBean> parseJson(String dataJson) {
        // Each top-level key of the object is a province code whose value is parsed into a bean;
        // the keys are sorted with an English collator, and the sorted key becomes the bean's
        // acronym. Returns null if the text is not a JSON object.
        ArrayList<BreakRulesProvinceBean> data = null;
        try {
            // 数据解析成JSONObject
            JSONObject resultObj = new JSONObject(dataJson);
            // key解析成ArrayList
            ArrayList<String> sortedKeys = new ArrayList<>();
            Iterator<String> keys = resultObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                // "FB"、"XS"分别按"HUB"、"SXI"参与排序
                if ("FB".equals(key)) {
                    key = "HUB";
                } else if ("XS".equals(key)) {
                    key = "SXI";
                }
                sortedKeys.add(key);
            }
            // 首字母排序
            Collections.sort(sortedKeys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Collator.getInstance(Locale.ENGLISH).compare(o1, o2);
                }
            });
            ArrayList<BreakRulesProvinceBean> beans = new ArrayList<>(sortedKeys.size());

            try {
                // The lookup needs the real key, so the sort keys are mapped back here, then
                // forward again for the acronym. Example: keys AH, XS, FB, BJ sort to AH, BJ, HUB,
                // SXI; the objects under FB and XS are read and get the acronyms HUB and SXI.
                for (String key : sortedKeys) {
                    if ("HUB".equals(key)) {
                        key = "FB";
                    } else if ("SXI".equals(key)) {
                        key = "XS";
                    }

                    BreakRulesProvinceBean bean =
                            MyJsonUtils.jsonToBean(resultObj.getJSONObject(key).toString(),
                                    BreakRulesProvinceBean.class);
                    if ("FB".equals(key)) {
                        key = "HUB";
                    } else if ("XS".equals(key)) {
                        key = "SXI";
                    }
                    // onLoadDataSuccess groups by the acronym's first letter, so the FB and XS
                    // provinces land under H and S.
                    bean.acronym = key;
                    beans.add(bean);
                }
            } catch (Exception e) {
                // 解析异常时返回已解析的部分
                data = beans;
                return data;
            }

            data = beans;
        } catch (Exception e) {
            // 不处理错误
        }
        return data;
    }

    /**
     * 地区列表
     */
    private void requestBreakRuleCity() {
        CarWebService.getInstance()
                .getCitiesList(true, new MyAppServerGetTaskCallback<Void, GetCarCitiesTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(Void extra, Void reqJO, GetCarCitiesTask.ResJO resJO) {
                        // Only a non-empty provinces list is converted; each province's cities
                        // list must be non-null, since it is iterated without a check.
                        if (resJO.result != null && resJO.result.provinces != null
                                && resJO.result.provinces.size() > 0) {
                            ArrayList<BreakRulesProvinceBean> provinceBeans = new ArrayList<>();
                            for (int i = 0; i < resJO.result.provinces.size(); i++) {
                                GetCarCitiesTask.ResJO.Province province = resJO.result.provinces.get(i);
                                BreakRulesProvinceBean provinceBean = new BreakRulesProvinceBean();
                                provinceBean.province = province.name;
                                provinceBean.acronym = province.acronym;

                                ArrayList<BreakRulesCityBean> cityBeans = new ArrayList<>();
                                for (int j = 0; j < province.cities.size(); j++) {
                                    GetCarCitiesTask.ResJO.City city = province.cities.get(j);

                                    BreakRulesCityBean cityBean = new BreakRulesCityBean();
                                    cityBean.city_name = city.city;
                                    cityBean.city_code = city.citycode;
                                    // Field names differ between the server record and the bean:
                                    // vin goes to Class, ein to engine and rin to regist.
                                    cityBean.Class = city.vin;
                                    cityBean.engine = city.ein;
                                    cityBean.regist = city.rin;

                                    cityBeans.add(cityBean);
                                }

                                provinceBean.citys = cityBeans;

                                provinceBeans.add(provinceBean);
                            }

                            // Sorted by acronym with the same English collator parseJson uses, so
                            // both paths order the letters alike.
                            Collections.sort(provinceBeans, new Comparator<BreakRulesProvinceBean>() {
                                @Override
                                public int compare(BreakRulesProvinceBean o1, BreakRulesProvinceBean o2) {
                                    return Collator.getInstance(Locale.ENGLISH).compare(o1.acronym, o2.acronym);
                                }
                            });

                            onLoadDataSuccess(provinceBeans);

                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void extra, Void reqJO, GetCarCitiesTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("error_2");
                    }
                });
    }

    /**
     * 绑定事件
     */
    private void addListener() {
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mProvinceBeans, which includes letter headers; headers carry no
                // province name, so the check makes tapping them do nothing.
                BreakRulesProvinceBean bean = mProvinceBeans.get(position);
                if (!TextUtils.isEmpty(bean.province)) {
                    showCityLayer(bean.province, bean.citys);
                }
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCityAdapter is set by showCityLayer, which has to run before the city list can
                // show rows to tap.
                BreakRulesCityBean bean = mCityAdapter.getItem(position);

                // Only the violation-city mode also stores the choice in the temporary car data,
                // and only when such data exists.
                if (RequestType.BREAK_RULES_QUERY_CITY == type) {
                    CarEntity carEntity = CarData.getInstance(mActivity).getTempCarData();
                    if (carEntity != null) {
                        carEntity.setWzname(bean.city_name);
                        carEntity.setWzcode(bean.city_code);
                        CarData.getInstance(mActivity).updateTempCarData(carEntity);
                    }
                }
                Log.i(tag, "choose :" + bean.city_code + ":" + bean.city_name);
                // The result goes back on the launching intent itself, so its original extras
                // travel along with the chosen bean.
                Intent intent = getIntent();
                intent.putExtra(RESULT_KEY_CITY_BEAN, bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Rebuilds mProvinceBeans from the sorted data, inserting an upper-cased letter header before
     * the first province of each starting letter, then gives the letter bar the list position of
     * each letter's first entry. Every bean must have a non-empty acronym. Example: acronyms AH,
     * BJ, GD, GX give the list A, AH, B, BJ, G, GD, GX and the index A→0, B→2, G→4. Null or empty
     * data still shows the success state, with an empty list.
     */
    private void onLoadDataSuccess(ArrayList<BreakRulesProvinceBean> data) {
        mViewTipModule.showSuccessState();
        mProvinceBeans.clear();
        if (data != null && !data.isEmpty()) {
            HashMap<String, Integer> alphaIndexer = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                BreakRulesProvinceBean bean = data.get(i);
                BreakRulesProvinceBean indexBean;
                String letter = String.valueOf(bean.acronym.charAt(0));
                if (!alphaIndexer.containsKey(letter)) {
                    alphaIndexer.put(letter, i);
                    indexBean = new BreakRulesProvinceBean();
                    indexBean.acronym = letter.toUpperCase();
                    mProvinceBeans.add(indexBean);
                }
                mProvinceBeans.add(bean);
            }
        }

        // The adapter wraps this same list object, so notifying it is enough to show the new
        // contents.
        mProvinceAdapter.notifyDataSetChanged();

        // The LinkedHashMap keeps letters in list order; because each header comes before its
        // provinces, each letter maps to its header's position.
        LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();
        for (int i = 0; i < mProvinceBeans.size(); i++) {
            String letter = String.valueOf(mProvinceBeans.get(i).acronym.charAt(0));
            if (!alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }
        mAlphabeticBar.setAlphaIndexer(alphaIndexer);
    }

    /**
     * 显示市列表
     */
    private void showCityLayer(String provinceName, ArrayList<BreakRulesCityBean> citys) {
        mProvinceLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText(provinceName);

        // A fresh adapter is built for each province; closeCityLayer drops it again.
        mCityAdapter = new BreakRulesCityAdapter(citys, mActivity);
        mCityListView.setAdapter(mCityAdapter);

        mCityLayerView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏市列表
     */
    @OnClick(R.id.close_city_layer)
    void closeCityLayer() {
        // Undoes showCityLayer, clearing the province name and the city adapter so that no cities
        // from the last province stay bound.
        mCityLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText("");
        mCityAdapter = null;
        mCityListView.setAdapter(null);
        mProvinceLayerView.setVisibility(View.VISIBLE);
    }

    private boolean isCityLayerShowing() {
        return mCityLayerView != null && mCityLayerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back first leaves the city layer; only from the province layer does it reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCityLayerShowing()) {
            closeCityLayer();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public String[] getStatsPageInfo() {
        // A fixed single-entry identifier array for this page, supplied through BaseActivity's
        // override.
        return new String[]{"1930010"};
    }
}
