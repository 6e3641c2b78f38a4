/*
 * Shows the activities matching a keyword, reusing the search screen's layout with the input row
 * hidden. onCreate reads the city and keywords from the intent, picks the header by whether a city
 * was given, builds a single-column list backed by mActivities, then runs searchActivities. That
 * method maps the city name to a code and queries the server, and replies switch ViewTipModule
 * between its content, empty and failure states. An ApplyActivityEvent from the global bus sets
 * isEnroll and reruns the search so later replies replace the list.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements RecyclerItemClickListener {

    private static final String INTENT_KEY_CITY = "intent_key_city";
    private static final String INTENT_KEY_KEYWORDS = "intent_key_keywords";
    @BindView(R.id.activity_tag_list)
    RecyclerView mTagList;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.search_content_layout)
    LinearLayout mSearchContentLayout;
    @BindView(R.id.tv_search)
    TextView mSearchTv;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private String mCity;
    private String mCityCode;
    private String mKeywords;

    private ActivityAdapter mAdapter = null;
    /**
     * The adapter holds this same list, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Object> mActivities = new ArrayList<>();
    private ViewTipModule mViewTipModule = null;
    private ArrayList<CityBean> mAllCities = null;

    /**
     * Starts false so the first reply is appended; once an ApplyActivityEvent arrives it stays
     * true for the life of the screen.
     */
    private boolean isEnroll = false;

    public static Intent newIntent(Context context, String city, String keywords, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(INTENT_KEY_CITY, city);
        intent.putExtra(INTENT_KEY_KEYWORDS, keywords);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCity = getIntent().getStringExtra(INTENT_KEY_CITY);
        mKeywords = getIntent().getStringExtra(INTENT_KEY_KEYWORDS);

        setContentView(R.layout.activity_search);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();

        // Without a city, mCity becomes "" rather than staying null because searchActivities calls
        // mCity.equals; the keywords become the title and both search rows are hidden. With a
        // city, the keywords show in a row whose tap finishes this screen.
        if (TextUtils.isEmpty(mCity)) {
            mCity = "";
            setHeaderTitle(mKeywords);
            ViewUtils.gone(mSearchLayout, mSearchContentLayout);
        } else {
            setHeaderTitle(getString(R.string.search_activity_result));
            ViewUtils.gone(mSearchLayout);
            ViewUtils.visible(mSearchContentLayout);
            mSearchTv.setText(mKeywords);
        }

        setPageInfoStatic();

        mAllCities = CityData.getInstance(mActivity).getCities();

        // ViewTipModule can fetch again through getData, which reruns the search with the same
        // city and keywords.
        mViewTipModule = new ViewTipModule(mActivity, mContentLayout, mTagList, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                searchActivities();
            }

        });
        // The cast relies on the list's parent being a RelativeLayout; all four margins are zeroed
        // on its existing parameters.
        RelativeLayout.LayoutParams mRecyclerViewLayoutParams = (RelativeLayout.LayoutParams) mTagList.getLayoutParams();
        mRecyclerViewLayoutParams.topMargin = 0;
        mRecyclerViewLayoutParams.leftMargin = 0;
        mRecyclerViewLayoutParams.rightMargin = 0;
        mRecyclerViewLayoutParams.bottomMargin = 0;
        mTagList.setLayoutParams(mRecyclerViewLayoutParams);
        mTagList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mTagList.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        mAdapter = new ActivityAdapter(mActivity, mActivities, this);
        mTagList.setAdapter(mAdapter);
        searchActivities();

        EventBusManager.global().register(this);

    }

    @OnClick(R.id.tv_search)
    void startSearchActivity() {
        finish();
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Items are plain Objects; only ActivityEntity entries open the intro page, using their id
        // and type, and any other type is ignored.
        Object object = mActivities.get(position);
        if (object instanceof ActivityEntity) {
            ActivityEntity entity = (ActivityEntity) object;
            ActivityNav.discovery().startActivityIntro(mActivity, entity.actid, entity.acttype, getPageInfo());
        }
    }

    private void searchActivities() {
        // Takes the code of the first city whose name equals mCity exactly. If none matches,
        // mCityCode keeps its previous value, null on the first search, e.g. mCity "" with no city
        // named "" sends a null code.
        if (null != mAllCities && !mAllCities.isEmpty()) {
            for (CityBean cityBean : mAllCities) {
                if (mCity.equals(cityBean.city_name)) {
                    mCityCode = cityBean.city_code;
                    break;
                }
            }
        }
        DiscoveryWebService.getInstance().searchActivity(
                true,
                mCityCode,
                mKeywords,
                new MyAppServerGetTaskCallback<SearchActivityTask.QueryParams, SearchActivityTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchActivityTask.QueryParams requestData, Void resData,
                                          SearchActivityTask.ResJO responseData) {
                        Log.d(tag, "searchActivities#onSuccess() result=" + responseData.result);
                        Log.d(tag, "searchActivities#onSuccess() result.items="
                                + (responseData.result == null ? null : responseData.result.items));
                        // A null result or empty item list shows the no-data state without
                        // touching mActivities, so it keeps any earlier entries.
                        if (responseData.result != null && null != responseData.result.items && !responseData.result.items.isEmpty()) {
                            mViewTipModule.showSuccessState();

                            // Before any enrollment the reply is appended; after one, the list is
                            // cleared first so refreshed results replace the old ones instead of
                            // duplicating them.
                            if (!isEnroll) {
                                mActivities.addAll(responseData.result.items);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mActivities.clear();
                                mActivities.addAll(responseData.result.items);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
                        }
                    }

                    @Override
                    public void onFailure(SearchActivityTask.QueryParams requestData, Void resData,
                                          SearchActivityTask.ResJO responseData) {
                        // Failures and errors pass different labels to the failure state.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The event bus calls this on the main thread for each ApplyActivityEvent; setting isEnroll
     * before searching makes the new reply replace the list.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        isEnroll = true;
        searchActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to a destroyed
        // screen.
        EventBusManager.global().unregister(this);
    }
}
