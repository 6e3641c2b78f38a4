/*
 * Shows paged search results for contacts, circles or public accounts. The source is chosen by a
 * tag passed in the Intent along with the first query. Every load goes through updateContactList,
 * which starts a GetDataTask or, if one is running, flags one follow-up load that onPostExecute
 * starts when it finishes. Typing cancels the running load and reloads page 1; pulling up at the
 * list end appends the next page to mData, which the adapter displays. mRefreshMode, mPageIndex
 * and the updating flags are shared by the text watcher, the task and the lifecycle methods.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Possible values of mSearchTag; each one selects a data source in GetDataTask, and any other
     * value yields an empty result.
     */
    public static final String GROUP_RESULT = "group_result";
    public static final String CONTACT_RESULT = "contact_result";
    public static final String PUBLIC_ACCOUNT_RESULT = "public_account_result";
    String mSearchString;
    String mSearchTag;

    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_input)
    EditText mSearchEt;
    ArrayList<Object> mData = new ArrayList<Object>();
    private ViewTipModule mViewTipModule;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.contact_search_result_list)
    PullToRefreshRecyclerView mSearchResultList;
    /*
     * 标记刷新的模式，0 为重新加载，1 为上拉加载更多
     */
    private int mRefreshMode;
    /**
     * Contacts are queried 20 rows at a time, while circle and public account matches are fetched
     * whole and cut into 20-item pages.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * True from starting a GetDataTask until its onPostExecute or a cancel; while it is true,
     * updateContactList only sets mNeedUpdateDataAfterThisUpdate.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;
    private GetDataTask mGetDataTask;
    /**
     * Set in onPause when a load was cut off, so onResume can start it again.
     */
    private boolean mReloadOnResume;
    /**
     * One-based number of the page the next load asks for; onPostExecute advances it only after a
     * non-empty result.
     */
    private int mPageIndex = 1;
    ContactSearchResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        getIntentData();
        init();
        // The first load is a full reload of page 1 with the query taken from the Intent.
        mRefreshMode = 0;
        mPageIndex = 1;
        updateContactList();
    }

    private void init() {
        ViewUtils.visible(mCancelTv);//显示取消按钮
        // This text is set before the TextWatcher is added, so it does not start a load; onCreate
        // starts the first load itself.
        mSearchEt.setText(mSearchString);
        mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactSearchResultAdapter(mActivity, mData, mSearchString);
        mSearchResultList.setAdapter(mAdapter);
        mSearchResultList.setOnRefreshListener(this);
        //点击列表隐藏键盘
        mSearchResultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                // Returning false lets the list still handle the touch, so hiding the keyboard
                // does not block scrolling or taps.
                return false;
            }
        });

        //滑动列表隐藏键盘
        mSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //隐藏键盘
                closeInputMethod();
            }
        });
        ViewUtils.visible(mCleanBtn);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString().trim();
                // Each edit starts the search over as a full reload of page 1, and the running
                // task is cancelled so its result for the old text is never shown.
                mRefreshMode = 0;
                mPageIndex = 1;
                cancelUpdateData();
                if (MyTextUtils.isEmpty(search)) { //editText "" or null
                    ViewUtils.gone(mCleanBtn);
                    mSearchString = "";
                    mData.clear();
                    mAdapter.setData(mData, "");
                    // With an empty query there is nothing to page, so pull-up is disabled and the
                    // list is left empty.
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                    mViewTipModule.showSuccessState();
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mSearchString = search;
                    updateContactList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Created last; the watcher uses it only on later text changes, which cannot occur before
        // init returns.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mSearchResultList, null);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchString = IntentExtra.getSearchContent(intent);
        mSearchTag = IntentExtra.getSearchTag(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull from the end appends the page numbered mPageIndex (mode 1).
        mRefreshMode = 1;
        updateContactList();
    }

    /**
     * Takes mSearchString and mPageIndex when it is created, and reads mSearchTag when it runs.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<Object>> {
        /**
         * Copying these at creation keeps a running load tied to the query and page it was started
         * for, even if the fields change meanwhile.
         */
        private final String mQuery = mSearchString;
        private final int mQueryPage = mPageIndex;

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            ArrayList<Object> contacts = new ArrayList<>();
            if (CONTACT_RESULT.equals(mSearchTag)) {
                // An empty contact query returns no rows.
                if (!mQuery.isEmpty()) {
                    // The row offset is (page - 1) * 20: page 1 gives offset 0 and page 3 gives
                    // offset 40.
                    ArrayList<ContactForSearch> contactsForSearch = getAppHelper().getContactData().
                            getContactsSearchResult(getUserIdOrEmpty(), mQuery,
                                    (mQueryPage == 1) ? 0 : (mQueryPage - 1) * PAGE_SIZE, PAGE_SIZE);
                    contacts.addAll(contactsForSearch);
                }
            } else if (GROUP_RESULT.equals(mSearchTag)) {
                // Circles and public accounts are loaded in full for the user and filtered in
                // memory by the query; paging is done later in onPostExecute.
                ArrayList<CircleInfoForSearch> circlesInfoForDB = getAppHelper().getContactData().getGroupDataForSearch(getUserIdOrEmpty());
                ArrayList<ContactForSearch> circlesInfoForSearch = SearchContactsUtils.searchCirclesData(mQuery, circlesInfoForDB);
                contacts.addAll(circlesInfoForSearch);
            } else if (PUBLIC_ACCOUNT_RESULT.equals(mSearchTag)) {
                ArrayList<PublicInfo> publicInfoForDB = getAppHelper().getContactData().getPublicAccountDataForSearch(getUserIdOrEmpty());
                ArrayList<ContactForSearch> publicInfoForSearch = SearchContactsUtils.searchPublicAccountData(mQuery, publicInfoForDB);
                contacts.addAll(publicInfoForSearch);
            }
            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> resultList) {
            // Any result ends the loading state and the pull-up spinner and re-enables pull-up;
            // the branches below disable it again when nothing more can be loaded.
            mViewTipModule.showSuccessState();
            mSearchResultList.onRefreshComplete();
            mSearchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            if (CONTACT_RESULT.equals(mSearchTag)) {
                if (!resultList.isEmpty()) {
                    // Mode 0 replaces the list. Mode 1 appends and scrolls to the first new item,
                    // whose index equals the old size.
                    if (mRefreshMode == 0) {
                        mData.clear();
                        mData.addAll(resultList);
                    } else if (mRefreshMode == 1) {
                        int posLastItem = mData.size();
                        mData.addAll(resultList);
                        mSearchResultList.scrollToPosition(posLastItem);
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    // 没有更多数据
                    if (mRefreshMode == 0) {
                        // 重新加载时显示数据为空
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                getResources().getString(R.string.empty_data_suggest1));
                    }
                    // An empty page ends paging. On a reload the empty-state tip is shown; on
                    // load-more the items already shown stay.
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (!resultList.isEmpty()) {
                    // Here resultList holds every match, so pages are cut from it; with 20 or
                    // fewer matches all are shown and paging stops.
                    if (resultList.size() <= PAGE_SIZE) {
                        mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        mData.clear();
                        mData.addAll(resultList);

                    } else if (mRefreshMode == 0) {
                        // A reload with more than 20 matches shows only the first 20.
                        mData.clear();
                        mData.addAll(resultList.subList(0, PAGE_SIZE));

                    } else if (mRefreshMode == 1) {
                        // If every match fits within pages 1 to mPageIndex, the full list replaces
                        // mData and paging ends; for example 45 matches with mPageIndex 3 gives 45
                        // <= 60, so all 45 are shown.
                        if (resultList.size() <= mPageIndex * PAGE_SIZE) {
                            int posLastItem = mData.size();
                            mData.clear();
                            mData.addAll(resultList);
                            mSearchResultList.scrollToPosition(posLastItem);
                            mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            int posLastItem = mData.size();
                            // Otherwise the next slice from (mPageIndex - 1) * 20 up to mPageIndex
                            // * 20 is appended; with 70 matches on page 2 that is items 20 to 39.
                            mData.addAll(resultList.subList((mPageIndex - 1) * PAGE_SIZE, mPageIndex * PAGE_SIZE));
                            mSearchResultList.scrollToPosition(posLastItem);
                        }
                    }
                    mAdapter.setData(mData, mSearchString);
                    mPageIndex++;
                } else {
                    // 没有更多数据
                    if (mRefreshMode == 0) {
                        // 重新加载时显示数据为空
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                getResources().getString(R.string.empty_data_suggest1));
                    }
                    mSearchResultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            // Cleared only after the UI update. A load requested in the meantime was deferred and
            // starts now, with the current query and page.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    private void updateContactList() {
        // At most one GetDataTask runs at a time; any number of requests made while it runs
        // collapse into one follow-up load.
        if (mIsDataOnUpdating == false) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask does not call
            // onPostExecute, so the flags are reset here instead.
            mGetDataTask.cancel(true);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    /**
     * 搜索界面的取消按钮事件
     */
    @OnClick(R.id.cancel)
    void onCancelClick() {
        // The launching Intent is handed back as the result.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the text runs the TextWatcher, which empties the results and hides this button.
        mSearchEt.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Record whether a load was in progress before cancelUpdateData resets the flag, so
        // onResume can start it again.
        mReloadOnResume = mIsDataOnUpdating;
        cancelUpdateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReloadOnResume) {
            mReloadOnResume = false;
            updateContactList();
        }
    }

    /**
     * Hides the soft keyboard for this activity; it is called on list touches and on scroll state
     * changes.
     */
    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }
}
