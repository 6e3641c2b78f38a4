/*
 * Shows a paged list of search results for one discovery category. The category comes from a tag
 * in the launching intent, which may also carry a starting query. onCreate sets up the list, reads
 * the intent, prepares the input box, and starts a first load only when a query is present.
 * refreshData maps the tag to one search type and requests page mCurrentPage of PAGE_SIZE items.
 * On success it appends the results to mSearchResultList and moves to the next page. The search
 * button restarts from page 1 with new text, and pulling at the end of the list loads the next
 * page.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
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
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchResultActivity extends BaseActivity {
    /**
     * Values of the intent's search tag. Each one picks both the input hint and the single search
     * type sent with the request.
     */
    public static final String MORE_CARLOOPER_RESULT = "more_carlooper_result";
    public static final String MORE_GROUP_RESULT = "more_group_result";
    public static final String MORE_ACTIVITY_RESULT = "more_activity_result";
    public static final String MORE_TOPIC_RESULT = "more_topic_result";

    private SearchResultAdapter mAdapter;
    /**
     * Holds every loaded page. It is cleared only when a reply arrives while mCurrentPage is still
     * 1, and the whole list is handed to the adapter after each success.
     */
    private List<Object> mSearchResultList = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    /**
     * The 1-based page to request next. It moves forward only when a reply carries a non-empty
     * list, so an empty page is asked for again on the next pull.
     */
    private int mCurrentPage = 1;
    /**
     * The query behind the current results. searchData replaces it only with non-empty text that
     * differs from it.
     */
    private String mFilter;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_result_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    private ViewTipModule mViewTipModule;
    /**
     * A tag that matches none of the MORE_ constants leaves the hint blank and sends types as
     * null.
     */
    String mSearchTag;
    private BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_discovery_search_result);
        ButterKnife.bind(this);
        // The intent is read before initSearchLayout runs, because the hint and the prefilled text
        // depend on mSearchTag and mFilter.
        initRecycler();
        getIntentData();
        initSearchLayout();
        // Tells the tip module whether a query exists. Its retry callback reloads as a first load,
        // so an empty result can show the no-data tip.
        boolean hasData = !TextUtils.isEmpty(mFilter);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, hasData, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                refreshData(true);
            }
        });
        // Without a starting query, nothing is requested until the user presses search.
        if (MyTextUtils.isNotBlank(mFilter)) {
            refreshData(true);
        }
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        mSearchFilterView.requestFocus();
        // The hint is cleared first so that an unmatched tag leaves the field with no hint.
        mSearchFilterView.setHint("");

        if (MORE_CARLOOPER_RESULT.equals(mSearchTag)) {
            mSearchFilterView.setHint(R.string.search_carlooper);
        } else if (MORE_GROUP_RESULT.equals(mSearchTag)) {
            mSearchFilterView.setHint(R.string.search_group);
        } else if (MORE_ACTIVITY_RESULT.equals(mSearchTag)) {
            mSearchFilterView.setHint(R.string.search_activity);
        } else if (MORE_TOPIC_RESULT.equals(mSearchTag)) {
            mSearchFilterView.setHint(R.string.search_topic);
        }

        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            // The text is set through post, so it is applied on a later main-thread pass after
            // setup. The cursor is then placed after the last character.
            mSearchFilterView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchFilterView.setText(mFilter);
                    mSearchFilterView.setSelection(mFilter.length());
                }
            });
        }
        //监听输入框，以控制输入为空时清除按钮将消失和显示
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null editable counts as empty text.
                if (editable == null || editable.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                } else {
                    ViewUtils.visible(mCleanBtn);
                }
            }
        });

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFilter = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    /**
     * The page is reset here so the new adapter always starts from page 1.
     */
    private void initRecycler() {
        mCurrentPage = 1;
        mAdapter = new SearchResultAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false hides the keyboard without consuming the touch, so scrolling and
                // item clicks still reach the list.
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ViewUtils.hideSoftInput(mActivity);
            }
        });
        // Only the pull at the end of the list is enabled. It asks for the next page as a
        // non-first load, so an empty page shows no tip.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
    }

    @OnClick(R.id.search_btn)
        //点击搜索获取网络数据
    void searchData() {
        String filterStr;
        if (mSearchFilterView.getText() == null) {
            filterStr = "";
        } else {
            filterStr = mSearchFilterView.getText().toString();
        }
        // Empty text or a repeat of the current query does nothing. Otherwise the page resets to
        // 1, and the next success clears the old results. Example: searching the same word twice
        // sends a single request.
        if (!TextUtils.isEmpty(filterStr) && !filterStr.equals(mFilter)) {
            mFilter = filterStr;
            mCurrentPage = 1;
            refreshData(true);
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    private void refreshData(final boolean isFirst) {
        // With PAGE_SIZE 20, pages 1 to 5 load. After five successful pages mCurrentPage is 6, and
        // a pull then only ends the pull animation.
        if (mCurrentPage > 5) { //仅允许显示100条
            mRecyclerView.onRefreshComplete();
            return;
        }

        SearchType[] types = null;
        if (MORE_CARLOOPER_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.CARLOOPER};
        } else if (MORE_GROUP_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.GROUP};
        } else if (MORE_ACTIVITY_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.ACTIVE};
        } else if (MORE_TOPIC_RESULT.equals(mSearchTag)) {
            types = new SearchType[]{SearchType.TOPIC};
        }

        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types,
                "", "", "", mCurrentPage, PAGE_SIZE,
                new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams qp, SearchDiscoveryTask.BodyJO body, SearchDiscoveryTask.ResJO res) {
                        // The pull animation ends and the success state is set on every success,
                        // before any result is checked.
                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // A missing result counts as empty. The no-data tip appears only on a
                        // first load, and a later page returns with the list unchanged.
                        if (res == null || res.result == null) {
                            if (isFirst) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,getResources().getString(R.string.empty_data_suggest15));
                            }
                            return;
                        }
                        SearchAllData data = res.result.revertData();
                        if (data == null) {
                            if (isFirst) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,getResources().getString(R.string.empty_data_suggest15));
                            }
                            return;
                        }

                        // Page 1 replaces the list; later pages append to it.
                        if (mCurrentPage <= 1) {
                            mSearchResultList.clear();
                        }

                        // Only the first non-empty list of the four is appended, checked in this
                        // order, and each such case moves the page forward by one.
                        if (!data.carlooperList.isEmpty()) {
                            mSearchResultList.addAll(data.carlooperList);
                            mCurrentPage++;
                        } else if (!data.groupList.isEmpty()) {
                            mSearchResultList.addAll(data.groupList);
                            mCurrentPage++;
                        } else if (!data.activeList.isEmpty()) {
                            mSearchResultList.addAll(data.activeList);
                            mCurrentPage++;
                        } else if (!data.topicList.isEmpty()) {
                            mSearchResultList.addAll(data.topicList);
                            mCurrentPage++;
                        } else if (isFirst) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,getResources().getString(R.string.empty_data_suggest15));
                        }

                        // The query and the whole list are passed on even when nothing was added.
                        mAdapter.setDataList(mFilter, mSearchResultList);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !DiscoverySearchResultActivity.this.isDestroyedCompat();
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams qp, SearchDiscoveryTask.BodyJO body, SearchDiscoveryTask.ResJO res) {
                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showFailState("error_2");
                    }
                });
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Clearing the text fires the watcher, which hides the clear button. The shown results and
        // mFilter stay as they are.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }
}
