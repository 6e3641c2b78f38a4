/*
 * A search screen that queries the server for four categories at once with the keyword the user
 * submits. refreshData sends the query, stores the result in the static mSearchAllData and hands
 * it to the adapter. ViewTipModule switches between loading, failure, no-data and success states,
 * and its retry calls refreshData(true). A pull on the list repeats the query without the loading
 * overlay. Each per-category "more" button opens a separate result screen. mFilter is shared by
 * all of these: it is set only by the search button and reset to null when the input is cleared.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity extends BaseActivity {


    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;
    @BindView(R.id.search_empty_layout)
    RelativeLayout mEmptyLayout;

    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    /**
     * Created in onCreate after the views are bound, because it takes mMainLayout and
     * mContentLayout. Its retry callback runs a full first load.
     */
    ViewTipModule mViewTipModule;
    private SearchAllAdapter mAdapter;

    private BaseActivity mContext;

    /**
     * Sent with page 1 on every request, so the screen only ever asks for the first page of
     * results.
     */
    private static final int PAGE_SIZE = 4;
    private String mFilter;//搜索关键字
    /**
     * Public and static, so it outlives this activity instance. Each response that passes the null
     * check replaces it, and onDestroy clears it.
     */
    public static SearchAllData mSearchAllData = new SearchAllData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_all_layout);
        ButterKnife.bind(this);
        initRecycler();
        // The screen starts with the empty layout showing, the list and clear button hidden and no
        // filter.
        showEmpty();
        initSearchLayout();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData(true);
            }
        });
        mViewTipModule.showSuccessState();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        mSearchFilterView.requestFocus();
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field hides the clear button and drops the filter, so a later pull
                // refresh sends a null filter. Typing does not set mFilter; only the search button
                // does.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                }else{
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });
    }

    private void showData(){
        // The clear button is shown together with the list whenever results are displayed.
        ViewUtils.visible(mCleanBtn,mRecycleView);
        ViewUtils.gone(mEmptyLayout);
    }

    private void showEmpty(){
        ViewUtils.visible(mEmptyLayout);
        ViewUtils.gone(mCleanBtn,mRecycleView);
        mFilter = null;
    }

    @OnClick(R.id.search_btn)
    void searchData() {
        String filterStr ;
        // Null text is treated as empty. TextUtils.isEmpty only checks length, so a lone space
        // (length 1) still starts a search.
        if(mSearchFilterView.getText() == null){
            filterStr = "";
        }else{
            filterStr = mSearchFilterView.getText().toString();
        }
        if (!TextUtils.isEmpty(filterStr)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1500011005");
            mFilter = filterStr;
            refreshData(true);
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Setting empty text fires afterTextChanged, which hides the clear button and sets mFilter
        // to null.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.id_carlooper_more)
    void searchCarlooperData() {
        searchDataForType("more_carlooper_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011001");
    }

    @OnClick(R.id.id_group_more)
    void searchGroupData() {
        searchDataForType("more_group_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011002");
    }

    @OnClick(R.id.id_active_more)
    void searchActivityData() {
        searchDataForType("more_activity_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011003");
    }

    @OnClick(R.id.id_topic_more)
    void searchTopicData() {
        searchDataForType("more_topic_result");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500011004");
    }

    private void searchDataForType(String type) {
        // Every "more" button opens the result screen with its own type key and this activity's
        // page info.
        ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, "", type,((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500010"};
    }


    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        // Only pull-from-start is enabled, so the list refreshes but never loads more from the
        // bottom.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull refresh skips the loading overlay. Every callback in refreshData calls
                // onRefreshComplete, so the spinner stops on success, failure and error.
                refreshData(false);
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list hides the keyboard.
                ViewUtils.hideSoftInput(mActivity);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static data when this screen goes away.
        mSearchAllData.clearAll();
    }

    /**
     * Only first loads and retries (isFirst true) show the loading state.
     */
    private void refreshData(final boolean isFirst) {
        if (isFirst) {
            mViewTipModule.showLodingState();
        }
        SearchType[] types = new SearchType[]{SearchType.CARLOOPER,SearchType.GROUP,SearchType.ACTIVE,SearchType.TOPIC};
        // Requests page 1 with PAGE_SIZE for the four types above, using the current mFilter.
        DiscoveryWebService.getInstance().searchDiscovery(true,mFilter, types, "", "", "",1, PAGE_SIZE,new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
            @Override
            public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resData) {
                // The success state is shown first. The checks below may replace it with the
                // no-data state.
                mViewTipModule.showSuccessState();
                mRecycleView.onRefreshComplete();
                // A null response or result shows the no-data state and leaves mSearchAllData
                // unchanged.
                if (resData == null || resData.result == null) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                    return;
                }
                SearchAllData data = resData.result.revertData();
                // A first load replaces the shared data; a pull refresh asks for page 1 again and
                // replaces it as well, so all four lists are refreshed.
                mSearchAllData = data;
                // Only a non-null result with size zero shows the no-data state. Otherwise the
                // list is shown and the adapter receives the current filter along with the data.
                if (mSearchAllData != null && mSearchAllData.size() == 0) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                }else{
                    showData();
                    mAdapter.setData(mFilter,mSearchAllData);
                }

            }

            @Override
            public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                // A server failure and a thrown error both stop the spinner and show the failure
                // state. They differ only in the code passed: "error_1" here and "error_2" for
                // onError.
                mRecycleView.onRefreshComplete();
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mRecycleView.onRefreshComplete();
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once isDestroyedCompat reports that the activity has been
                // destroyed.
                return !isDestroyedCompat();
            }
        });

    }
}
