/*
 * Searches public accounts by keyword and shows the results as a paged list that loads more on
 * pull-up. The query comes either from the launching intent or from the search button. loadDatas
 * resets the page to 1 and calls requestDatas, which asks DiscoveryWebService for one
 * PUBLIC_ACCOUNT page filtered by the distance, type and sort values from
 * PublicConditionListFragment, then replaces or extends mPublicList. Two ViewTipModule instances
 * show loading, empty and failure states: mViewTipModule1 covers the whole data area for a new
 * search, and mViewTipModule2 covers the list area and is created on the first pull-up that has
 * results. Back first collapses an expanded condition fragment before leaving.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PublicAccountSearchListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Number of results asked for in each request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Number of the first page; new searches and retries start here.
     */
    private static final int REQUEST_PAGE_INDEX = 1;

    @BindView(R.id.public_account_listview)
    PullToRefreshListView mListView;
    /**
     * Tip module over mMainLayout and mDataLayout, built in initView; its retry callback asks for
     * page 1 again and replaces the list.
     */
    ViewTipModule mViewTipModule1;
    /**
     * Tip module over the list area; it stays null until setViewModule runs on the first pull-up
     * with results.
     */
    ViewTipModule mViewTipModule2;

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.activity_list_main_layout)
    RelativeLayout mListMainLayout;
    @BindView(R.id.activity_list_layout)
    RelativeLayout mListLayout;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @BindView(R.id.search_btn)
    TextView mConfirmBtn;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_input)
    EditText mEditText;

    private PublicAccountSearchListAdapter mAdapter;
    private ArrayList<PublicColumResJo> mPublicList;
    /**
     * Current query. It must be non-null before any request, because requestDatas calls length()
     * on it.
     */
    private String mSearchContent;
    /**
     * Next page to request. loadDatas and the list retry reset it to 1, and it grows only after a
     * page returns items. Example: pages 1 and 2 both return items, so mPages is 3 and the next
     * pull-up asks for page 3.
     */
    private int mPages = REQUEST_PAGE_INDEX;
    /**
     * Supplies the distance, type and sort arguments of every request; it is looked up in
     * initView, so requests must come after initView.
     */
    private PublicConditionListFragment mPublicConditionListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_list_activity);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(mActivity);
        // The query is read before initView because the adapter receives mSearchContent when it is
        // constructed.
        getIntentData();
        initView();
        // When launched with a query, the keyboard stays hidden and the search starts at once;
        // with no query the keyboard is shown for typing.
        if (MyTextUtils.isNotEmpty(mSearchContent)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Deferred with post; the cursor is placed after the last character of the query.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.setText(mSearchContent);
                    mEditText.setSelection(mSearchContent.length());
                }
            });
            // Relies on mViewTipModule1, which initView has just created.
            loadDatas(mViewTipModule1);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1130002",
        };
    }

    private void getIntentData() {
        Intent i = getIntent();
        mSearchContent = IntentExtra.getSearchContent(i);
    }

    private void initView() {
        mEditText.setHint(R.string.public_account_search);
        // The result area starts hidden, and the search and back buttons are made visible.
        ViewUtils.gone(mDataLayout);
        ViewUtils.visible(mConfirmBtn, mBack);
        mEditText.requestFocus();
        mPublicConditionListFragment = (PublicConditionListFragment) getFragmentManager()
                .findFragmentById(R.id.public_condition_fragment);

        // Only pulling from the end does anything: it loads the next page, and pull-down is a
        // no-op.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPublicList = new ArrayList<>();
        // The adapter is built on the same list that responses later fill; setData passes that
        // list back to it.
        mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList, mSearchContent);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: typing "  " hides the clear button and
                // disables the search button.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    mConfirmBtn.setEnabled(false);
                } else {
                    ViewUtils.visible(mClearBtn);
                    mConfirmBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView.setOnRefreshListener
                (new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // With an empty list, a pull-up just stops the refresh indicator and sends
                        // no request.
                        if (mPublicList != null && mPublicList.size() >= 1) {
                            setViewModule();
                            // isFirst is false, so the page at mPages is appended to the current
                            // results.
                            requestDatas(false, mViewTipModule2,
                                    mPublicConditionListFragment.getDistanceIndex(),
                                    mPublicConditionListFragment.getTypeIndex(),
                                    mPublicConditionListFragment.getSortIndex(), mPages);
                        } else {
                            mListView.onRefreshComplete();
                        }
                    }
                });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard. Returning false lets the list still scroll
                // and handle clicks.
                hideInput();
                return false;
            }
        });

        // The retry callback requests page 1 with isFirst set, so the results replace the list.
        mViewTipModule1 = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestDatas(true, mViewTipModule1,
                                mPublicConditionListFragment.getDistanceIndex(),
                                mPublicConditionListFragment.getTypeIndex(),
                                mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
                    }
                });

    }

    public void hideInput() {
        ViewUtils.hideSoftInput(mActivity);
    }

    public void setViewModule() {
        // Created once and reused for every later pull-up.
        if (mViewTipModule2 == null) {
            mViewTipModule2 = new ViewTipModule(mActivity, mListMainLayout, mListLayout,
                    false, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    // Resets paging so that the next page after a successful retry is 2.
                    mPages = REQUEST_PAGE_INDEX;
                    requestDatas(true, mViewTipModule2,
                            mPublicConditionListFragment.getDistanceIndex(),
                            mPublicConditionListFragment.getTypeIndex(),
                            mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
                }
            });
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // The text watcher then hides this button and disables the search button.
        mEditText.setText("");
    }

    @OnClick(R.id.search_btn)
    void setConfirmOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_search");
        // The query is trimmed, and a blank query does nothing.
        mSearchContent = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mSearchContent)) {
            // Old results are dropped before the new search; a first-page success clears the list
            // again anyway.
            removeListData();
            loadDatas(mViewTipModule1);
            hideInput();
        }
    }

    @OnClick(R.id.search_back)
    void onBack() {
        finish();
    }

    /**
     * Starts a new search: resets the page to 1, shows the loading state on the given module, then
     * requests that page.
     */
    public void loadDatas(ViewTipModule viewTipModule) {
        mPages = REQUEST_PAGE_INDEX;
        viewTipModule.showLodingState();
        requestDatas(true, viewTipModule, mPublicConditionListFragment.getDistanceIndex(),
                mPublicConditionListFragment.getTypeIndex(),
                mPublicConditionListFragment.getSortIndex(), mPages);
    }

    /**
     * isFirst means the results replace the list and pull-up is re-enabled; otherwise they are
     * appended. page counts from 1.
     */
    private void requestDatas(final boolean isFirst,
                              final ViewTipModule viewTipModule,
                              String distance, String ptype, String sort, final int page) {
        if (isFirst) {
            // Pull-up may have been disabled when an earlier search ran out of pages, so a fresh
            // load turns it back on.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // Writes the query back into the input, which also refreshes the clear and search buttons
        // through the watcher.
        mEditText.setText(mSearchContent);
        mEditText.setSelection(mSearchContent.length());
        SearchType[] types = {SearchType.PUBLIC_ACCOUNT};
        DiscoveryWebService.getInstance().searchDiscovery
                (
                        true,
                        mSearchContent,
                        types,
                        sort,
                        distance,
                        ptype,
                        page,
                        PAGE_SIZE,
                        new MyAppServerTaskCallback<
                                SearchDiscoveryTask.QueryParams,
                                SearchDiscoveryTask.BodyJO,
                                SearchDiscoveryTask.ResJO
                                >() {
                            @Override
                            public boolean acceptResp() {
                                // Responses that arrive after the activity is destroyed are
                                // ignored.
                                return !isDestroyedCompat();
                            }

                            @Override
                            public void onSuccess(SearchDiscoveryTask.QueryParams queryParams,
                                                  SearchDiscoveryTask.BodyJO reqJO,
                                                  SearchDiscoveryTask.ResJO resJO) {
                                // The success state is shown first; the branches below may replace
                                // it with the no-data state.
                                viewTipModule.showSuccessState();
                                mListView.onRefreshComplete();
                                if (resJO != null && resJO.result != null) {
                                    SearchAllData datas = resJO.result.revertData();
                                    if (datas == null) {
                                        viewTipModule.showNoDataStateWithImgAndText(
                                                R.drawable.tip_no_data_cry,
                                                getString(R.string.empty_data_suggest15));
                                    } else {
                                        // A first page replaces the previous results.
                                        if (isFirst) {
                                            mPublicList.clear();
                                        }
                                        if (!datas.mPublicInfoList.isEmpty()) {
                                            mPublicList.addAll(datas.mPublicInfoList);
                                            mAdapter.setData(mPublicList, mSearchContent);
                                            // Only a page with items moves the counter, so an
                                            // empty page is asked for again on the next pull-up
                                            // unless pull-up is disabled.
                                            mPages++;
                                        } else {
                                            // An empty first page shows the no-data tip.
                                            if (isFirst) {
                                                viewTipModule.showNoDataStateWithImgAndText(
                                                        R.drawable.tip_no_data_cry,
                                                        getString(R.string.empty_data_suggest15));
                                            } else {
                                                // no more pages: stop further pull-up loading
                                                mListView.setMode(PullToRefreshBase
                                                        .Mode.DISABLED);
                                            }
                                        }
                                    }
                                } else {
                                    // A missing response or result is shown the same as an empty
                                    // search.
                                    viewTipModule.showNoDataStateWithImgAndText(
                                            R.drawable.tip_no_data_cry,
                                            getString(R.string.empty_data_suggest15));
                                }
                            }

                            @Override
                            public void onFailure(SearchDiscoveryTask.QueryParams queryParams,
                                                  SearchDiscoveryTask.BodyJO reqJO,
                                                  SearchDiscoveryTask.ResJO resJO) {
                                // Server failure and thrown error both stop the refresh indicator
                                // and show the fail state, each with its own code.
                                mListView.onRefreshComplete();
                                viewTipModule.showFailState("error_1");
                            }

                            @Override
                            public void onError(Throwable tr) {
                                mListView.onRefreshComplete();
                                viewTipModule.showFailState("error_2");
                            }

                        }
                );
    }

    /**
     * Empties the list shared with the adapter.
     */
    public void removeListData() {
        if (mPublicList.size() > 0) {
            mPublicList.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_public_result");
        // The row object is taken from the list view's adapter at the clicked position.
        PublicColumResJo item = (PublicColumResJo) parent.getItemAtPosition(position);
        // Opens the detail page with the account's id and name and passes this page's statistics
        // info.
        ActivityNav.publicAccount().startPublicDetailActivity(mActivity, item.id,
                item.name, mPageInfo);
    }

    /**
     * Back collapses the condition fragment if it is expanded and consumes the key; otherwise
     * default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPublicConditionListFragment != null && mPublicConditionListFragment.isExpended()) {
                mPublicConditionListFragment.setHideView();
                handled = true;
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
