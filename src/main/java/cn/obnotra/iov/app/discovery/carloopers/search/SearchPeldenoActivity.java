/*
 * Shows search results for a filter string across the carlooper, group and public-account types.
 * onCreate reads the filter from the launching intent, binds the views, sets up the list and the
 * search box, and builds a ViewTipModule; both its retry callback and the first load go through
 * refreshData. refreshData asks DiscoveryWebService for one page. On reply it either shows a
 * no-data tip or hands the converted results, together with the filter, to SearchAllAdapter. The
 * search box, the clear button and the search button change mFilter, which is the value every
 * later request sends.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.content.Context;
import android.content.Intent;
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
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchPeldenoActivity extends BaseActivity {

    /**
     * Intent extra key for the first filter: newIntent writes it and onCreate reads it back.
     */
    public static final String SEARCH_FILTER = "search_filter";

    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mRecycleView;

    private SearchAllData mSearchAllData = new SearchAllData();
    private SearchAllAdapter mAdapter;
    private BaseActivity mContext;
    /**
     * Current search text sent to the server. It becomes null when the box is emptied and takes
     * the box text only when search is tapped with non-empty text.
     */
    private String mFilter;
    /**
     * Sent as the page number and page size of each request; with these values a request asks for
     * the first 20 results.
     */
    private int mPage = 1;
    private int PAGE_SIZE = 20;
    /**
     * Assigned in onCreate after the views are bound. refreshData calls it first, so refreshData
     * must not run before that assignment.
     */
    ViewTipModule mViewTipModule;

    public static Intent newIntent(Context packageContext, String searchFilter, PageInfo fromPageInfo) {
        Intent intent = new Intent(packageContext, SearchPeldenoActivity.class);
        intent.putExtra(SEARCH_FILTER, searchFilter);
        // The PageInfo is stored under the literal key "pageInfo", not under a constant, so any
        // reader must use the same string.
        intent.putExtra("pageInfo", fromPageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read before setContentView so that initSearchLayout can prefill the box; it is null when
        // the extra is absent.
        mFilter = getIntent().getStringExtra(SEARCH_FILTER);
        setContentView(R.layout.search_peldeno_layout);
        // Must come after setContentView, since binding looks up ids in the inflated layout. It
        // must also come before initRecycler and initSearchLayout, which use the bound fields.
        ButterKnife.bind(this);
        initRecycler();
        initSearchLayout();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mContentLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        // Runs the first search at once with the filter from the intent, whether or not that
        // filter is empty.
        refreshData();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack);
        ViewUtils.visible(mSearchBtn);
        if (!TextUtils.isEmpty(mFilter)) {
            ViewUtils.visible(mCleanBtn);
            // The text is set from a posted runnable, so it runs later on the main thread rather
            // than inside onCreate. The cursor then goes to the end; for example, filter "abc"
            // puts it at index 3.
            mSearchFilterView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchFilterView.setText(mFilter);
                    mSearchFilterView.setSelection(mFilter.length());
                }
            });
        }
        mSearchFilterView.setHint(getString(R.string.common_text_sgp));

        mSearchFilterView.requestFocus();
        // Only afterTextChanged acts. An empty box hides the clear button and drops mFilter, and
        // any other text shows the button; typing alone never starts a search.
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mFilter = null;
                } else {
                    ViewUtils.visible(mCleanBtn);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.search_btn)
    void searchData() {
        // A null Editable counts as empty, so tapping search with an empty box does nothing and
        // the previous results stay.
        String filterStr = mSearchFilterView.getText() == null ? "" : mSearchFilterView.getText().toString();
        if (!TextUtils.isEmpty(filterStr)) {
            mFilter = filterStr;
            refreshData();
            ViewUtils.hideSoftInput(mActivity);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Clearing the text fires the TextWatcher, which hides the clear button and sets mFilter
        // to null. The shown results stay until the next search.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
    }

    private void initRecycler() {
        mAdapter = new SearchAllAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        // Pull-to-refresh gestures are disabled, so new results come only from refreshData calls.
        mRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the results hides the keyboard.
                ViewUtils.hideSoftInput(mActivity);
            }
        });
    }

    private void refreshData() {
        mViewTipModule.showLodingState();
        mSearchAllData.clearAll();
        // Every refresh asks for the same three types; only mFilter changes between calls.
        SearchType[] types = new SearchType[3];
        types[0] = SearchType.CARLOOPER;
        types[1] = SearchType.GROUP;
        types[2] = SearchType.PUBLIC_ACCOUNT;
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, types, "", "", "", mPage, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
            @Override
            public void onSuccess(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO resJO) {
                // The success tip is shown before the body is checked. A null response or null
                // result then switches to the no-data tip.
                mViewTipModule.showSuccessState();
                if (resJO != null && resJO.result != null) {
                    SearchAllData data = resJO.result.revertData();
                    // An empty converted result shows the no-data tip. Otherwise the list is made
                    // visible, the empty layout is hidden and the data goes to the adapter with
                    // the current filter.
                    if (data != null && data.size() == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                    } else {
                        ViewUtils.visible(mRecycleView);
                        ViewUtils.gone(mEmptyLayout);
                        mAdapter.setData(mFilter, data);
                    }
                } else {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.empty_data_suggest15));
                }
            }

            @Override
            public void onFailure(SearchDiscoveryTask.QueryParams queryParams, SearchDiscoveryTask.BodyJO bodyJO, SearchDiscoveryTask.ResJO errRet) {
                // A server-side failure and a thrown error show the same fail tip, but with
                // different codes so the two cases can be told apart.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Reports whether a reply may still be handled; it returns false once the activity
                // is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}
