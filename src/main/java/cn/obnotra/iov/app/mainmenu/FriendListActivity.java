/*
 * Shows the signed-in user's friends as a list grouped under letter header rows, with a letter bar
 * for jumping, and a paged search that temporarily replaces that list. GetDataTask loads contacts
 * in the background, sorts them, keeps only friends, and inserts a header row before each new
 * first letter. It also builds a letter-to-row map, and onPostExecute passes the rows and map to
 * ContactListAdapter. updateContactList lets only one such run happen at a time and merges
 * requests that arrive during a run into one rerun. Typing starts GetSearchDataTask, and pulling
 * from the end of the results loads the next page into mSearchList.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Number of search results requested per page; it also sets the offset step between pages.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Next 1-based search page to request. Each new query resets it to 1, and it goes up by one
     * after every non-empty page.
     */
    private int mPageIndex = 1;
    /**
     * Height in dp that onPostExecute converts to pixels and subtracts from the data view's
     * measured height before passing the result to the adapter.
     */
    private final int HEAD_HEIGHT = 129;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    @BindView(R.id.menu_right_friend_list)
    ListView mListView;

    private TextView friendNumberTv;

    /**
     * Passed to the first GetDataTask run and reassigned by every run to the list that run loaded.
     */
    private ArrayList<PeldenoContact> sContactListCache = new ArrayList<PeldenoContact>();
    private boolean mNeedUpdateDataAfterThisUpdate; // 当前更新结束后是否需要再次更新联系人数据
    private boolean mIsDataOnUpdating; // 防止界面中压并发重复的数据更新

    // GetFriendsListTask访问网络获取最新数据,也会触发联系人数据的updateContactList,所以也需要考虑再次更新的情况
    private GetDataTask mGetDataTask;
    private GetSearchDataTask mGetSearchDataTask;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.friend_view)
    ViewGroup mDataView;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.edit_clear_btn)
    ImageButton mSearchClear;
    @BindView(R.id.search_friend_result)
    PullToRefreshRecyclerView mSearchRecyclerView;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    /**
     * 0 means a new query whose results replace mSearchList; 1 means a pull-to-load-more whose
     * results are appended.
     */
    private int mRefreshMode;
    private String mSearchStr;
    private SearchFriendAdapter mSearchFriendAdapter;
    private ContactListAdapter mContactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.friend));
        setPageInfoStatic();
        setRightIcon(R.drawable.public_acount_head_add_btn_selector);
        setLeftTitle();
        // Marked busy before the first run so that the updateContactList call from onStart only
        // queues a rerun instead of starting a second task.
        mIsDataOnUpdating = true;
        mGetDataTask = new GetDataTask();
        // The cache is still empty here, so the first run builds an empty list without touching
        // the contact store. The rerun queued by onStart then loads the real data.
        mGetDataTask.execute(sContactListCache);
        initView();
    }

    private void initView() {
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.friend_list_head_view, null);
        LinearLayout newFriendBtn = (LinearLayout) headView.findViewById(R.id.new_friends_btn);
        LinearLayout mobileBtn = (LinearLayout) headView.findViewById(R.id.mobile_contact_add_btn);
        newFriendBtn.setOnClickListener(this);
        mobileBtn.setOnClickListener(this);
        // Header and footer are added before setAdapter, so list positions are offset by one
        // header row.
        mListView.addHeaderView(headView);
        View footLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);
        mListView.addFooterView(footLayout);
        mContactListAdapter = new ContactListAdapter(mActivity, mAlphabeticBar);
        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);

        // Only pull-from-end is enabled, so a pull always means "load the next page" and never
        // "reload".
        mSearchRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchFriendAdapter = new SearchFriendAdapter(mActivity);
        mSearchRecyclerView.setAdapter(mSearchFriendAdapter);
        mSearchRecyclerView.setOnRefreshListener(this);
        // Lets the letter bar scroll mListView and show the touched letter in mAlphabeticTv.
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
        // Tapping the search box hides the header and opens the text input.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
            }
        });
        // Returns false so the touch still reaches the list and scrolling keeps working; it only
        // hides the keyboard.
        mSearchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });
        mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                closeInputMethod();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit starts a fresh query from page 1 that replaces the old results.
                mRefreshMode = 0;
                mPageIndex = 1;
                // Non-empty text swaps the friend list for the results view. Clearing the text
                // restores the list without running a search.
                if (MyTextUtils.isNotEmpty(s)) {
                    mSearchStr = s.toString();
                    ViewUtils.visible(mSearchRecyclerView, mSearchClear);
                    ViewUtils.gone(mDataView);
                    updateSearchData();
                } else {
                    ViewUtils.visible(mDataView);
                    ViewUtils.gone(mSearchRecyclerView, mSearchClear);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the list from local data right away. The network refresh below triggers another
        // rebuild when it succeeds.
        updateContactList();

        // 刷新朋友列表
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback() {
            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams,
                                  GetFriendsListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // 获取网络最新的联系人列表后,更新界面
                if (!isDestroyedCompat()) {
                    // If a local rebuild is still running, this only sets the rerun flag.
                    updateContactList();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A hidden header means search mode is open, so Back closes the search instead of leaving
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            showHeader(true);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;


    }

    @Override
    public void onDestroy() {
        // Tasks cancelled here do not reach onPostExecute, which is why cancelAsyncTask resets the
        // busy and rerun flags itself.
        super.onDestroy();
        // 在界面onDestroy时，中断正在运行的后台AsyncTask
        cancelAsyncTask();
    }

    // 检查并更新联系人列表数据
    private void updateContactList() {

        // At most one GetDataTask runs at a time. Any number of calls made while it runs collapse
        // into a single rerun through the boolean flag.
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            // Picked up in GetDataTask.onPostExecute, which calls this method again once the
            // current run finishes.
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void updateSearchData() {
        // Cancelling with interrupt keeps the old query's onPostExecute from running, so stale
        // results never overwrite newer ones.
        if (mGetSearchDataTask != null) {
            mGetSearchDataTask.cancel(true);
        }
        mGetSearchDataTask = new GetSearchDataTask();
        mGetSearchDataTask.execute();
    }

    // 点击item跳转到好友主页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");

        // The head and foot views were added without data, so their positions give no
        // PeldenoContact and are ignored.
        Object dataObject = parent.getItemAtPosition(position);
        // Letter header rows are PeldenoContact objects too, so they also pass this check.
        if (dataObject instanceof PeldenoContact) {
            PeldenoContact entity = (PeldenoContact) dataObject;
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity, entity.contactId, entity.getContactListDisplayName(), mPageInfo, -1);
        }
    }

    // 头部视图中手机通讯录、新朋友按钮的点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_contact_add_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "210102");
                // The first time, a dialog asks for consent before opening the phone contact
                // match. After consent is stored, the page opens directly.
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                if (!isAuthority) {
                    DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.start_phone_list_match), String.format(getString(R.string.check_who_use_peldeno), getString(R.string.app_name_inside)), getString(R.string.common_text_no), getString(R.string.common_text_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only a BUTTON_NEGATIVE result stores consent and opens the page; any
                            // other choice just closes the dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils.setAuthoritySyncContact(mActivity);
                                ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                            }
                        }
                    });
                    // Returns so the page does not open before the user answers.
                    return;
                }
                ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                break;
            case R.id.new_friends_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "210101");
                ActivityNav.user().startFriendRequest(mActivity, mPageInfo);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Loads the next page for the current mSearchStr and appends it in onPostExecute.
        mRefreshMode = 1;
        updateSearchData();
    }

    // 取消后台任务
    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        if (mGetSearchDataTask != null) {
            mGetSearchDataTask.cancel(true);
        }
        // Clearing both flags leaves updateContactList able to start a new run even though the
        // cancelled task never reached onPostExecute.
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    @OnClick(R.id.header_right_iv)
    void showMoreSelect() {
        ActivityNav.user().startAddFriend(mActivity, mPageInfo, false);
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Setting empty text goes through onTextChanged, which hides the results and shows the
        // friend list again.
        mEditText.setText("");
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        showHeader(true);
    }

    private void showHeader(boolean isShow) {
        if (isShow) {
            // Clearing the text first also restores the friend list through the text watcher.
            mEditText.setText("");
            ViewUtils.visible(mDataView);
            closeInputMethod();
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
            // Focus is requested before opening the soft input so the keyboard attaches to the
            // search field.
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);
        }
    }

    private void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    // 更新联系人列表数据
    private class GetDataTask extends AsyncTask<ArrayList<PeldenoContact>, Void, ArrayList<PeldenoContact>> {
        @Override
        protected ArrayList<PeldenoContact> doInBackground(ArrayList<PeldenoContact>... params) {
            long time1 = System.currentTimeMillis();
            // Both output lists are cleared at the start of every run, so rows from an earlier run
            // do not pile up.
            mFriendList.clear();
            mPeldenoContacts.clear();
            //获取数据
            try {
                ArrayList<PeldenoContact> contactList;
                // A list passed to execute is copied, so the sort below does not reorder the
                // caller's list. With no argument, the user's contacts are read from the contact
                // store.
                if (params != null && params.length > 0) {
                    contactList = new ArrayList<PeldenoContact>(params[0]);
                } else {
                    // Passing no parameter, as updateContactList does, is the case that reads from
                    // the contact store.
                    contactList = getAppHelper().getContactData()
                            .getPeldenoContactList(getUserIdOrEmpty());
                }
                // 保存数据缓存
                sContactListCache = contactList;

                long time2 = System.currentTimeMillis();
                Log.i("ContactActivity", ":" + "获取联系人列表=" + (time2 - time1));

                // Sorts by the display name's pinyin, with the contact-type segmentor as the
                // second argument, so friends of the same first letter end up next to each other
                // for the header pass below.
                ListSortUtils.sort(contactList, new PeldenoContact.DisplayNamePinyinComparator(),
                        new PeldenoContact.ContactTypeSegmentor());
                long time3 = System.currentTimeMillis();
                Log.i("ContactActivity", ":" + "排序联系人列表时间=" + (time3 - time2));
                // Only CONTACT_TYPE_FRIEND entries go into the list that is shown and counted.
                for (int i = 0; i < contactList.size(); i++) {
                    PeldenoContact member = contactList.get(i);
                    if (member.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                        // 好友
                        mFriendList.add(member);
                    }
                }
                // In this pass the map only records which letters already have a header; the
                // stored values are friend indices and get replaced below.
                alphaIndexer.clear();
                //按首字母插入索引项
                for (int i = 0; i < mFriendList.size(); i++) {
                    // The flag starts true on every iteration, so in this pass the "#" header
                    // depends only on whether "#" is already in the map.
                    boolean isTeShuChar = true;
                    PeldenoContact bean = mFriendList.get(i);
                    if (bean.contactType == PeldenoContact.CONTACT_TYPE_FRIEND) {
                        //不是其他字符和数字才会参与字母索引
                        String letter = PingYinUtil.converterToFirstSpell(bean.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                        //存储新的首字母
                        if (!alphaIndexer.containsKey(letter)) {
                            //判断是否参与字母索引
                            if (MyRegExUtils.checkCharacterIndex(letter)) {
                                // A synthetic row marks where a letter group starts; the letter is
                                // stored in friendRemark.
                                PeldenoContact letterBean = new PeldenoContact();
                                letterBean.friendRemark = letter;
                                letterBean.contactType = PeldenoContact.CONTACT_TYPE_HEADER;
                                alphaIndexer.put(letter, i);
                                mPeldenoContacts.add(letterBean);
                                //存在不参与索引的字符
                            } else if (isTeShuChar && !alphaIndexer.containsKey("#")) {
                                // Letters that fail checkCharacterIndex all share one "#" header,
                                // which is created the first time such a letter appears.
                                PeldenoContact letterBean = new PeldenoContact();
                                letterBean.friendRemark = "#";
                                letterBean.contactType = PeldenoContact.CONTACT_TYPE_HEADER;
                                alphaIndexer.put("#", i);
                                mPeldenoContacts.add(letterBean);
                            }
                        }
                    }
                    // Each friend is added right after any header created for it, so a header
                    // always comes directly before its first friend.
                    mPeldenoContacts.add(bean);
                }
                // The map is rebuilt with row positions in mPeldenoContacts, header rows included.
                // For example, rows [A, Alice, Amy, B, Bob] give {A=0, B=3}, in the order the
                // headers appear.
                alphaIndexer.clear();
                for (int i = 0; i < mPeldenoContacts.size(); i++) {
                    PeldenoContact bean = mPeldenoContacts.get(i);
                    if (bean != null && PeldenoContact.CONTACT_TYPE_HEADER == bean.contactType) {
                        alphaIndexer.put(bean.friendRemark, i);
                    }
                }
                Log.i("ContactActivity", "============ alphaIndexer=" + String.valueOf(alphaIndexer));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The busy flag is cleared and any queued rerun is started in onPostExecute of this
            // run, on the main thread.
            // The same list instance is returned on every run. After an exception it holds
            // whatever was added before the failure.
            return mPeldenoContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<PeldenoContact> peldenoContacts) {
            if (mContactListAdapter != null) {
                // Example: with a 1000 px data view and density 2, 129 dp is 258 px, so the
                // adapter gets 742.
                int height = mDataView.getMeasuredHeight();
                int usedHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, HEAD_HEIGHT, getResources()
                                .getDisplayMetrics());
                int emptyHeight = height - usedHeight;
                Log.e("getemptyHeight", emptyHeight + "");
                mContactListAdapter.setData(peldenoContacts, alphaIndexer, emptyHeight);
            }
            if (!isFinishing()) {
                if (friendNumberTv != null) {
                    if (sContactListCache != null) {
                        // The count is the number of friends only, not the total row count with
                        // letter headers.
                        friendNumberTv.setText(getString(R.string.user_friend_number,
                                String.valueOf(mFriendList.size())));
                        // The count line is hidden when no rows were built.
                        if (sContactListCache == null || peldenoContacts.size() <= 0) {
                            ViewUtils.gone(friendNumberTv);
                        } else {
                            ViewUtils.visible(friendNumberTv);
                        }
                    }
                }
            }
            // Runs on the main thread, so the busy flag and the rerun check in updateContactList
            // never overlap with each other.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                // 如果需要再次更新，则更新数据
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    private class GetSearchDataTask extends AsyncTask<ArrayList<ContactForSearch>, Void, ArrayList<ContactForSearch>> {
        @Override
        protected ArrayList<ContactForSearch> doInBackground(ArrayList<ContactForSearch>... params) {
            ArrayList<ContactForSearch> contacts = new ArrayList<>();
            // Offset is (page - 1) * PAGE_SIZE; for example, page 3 starts at 40 and asks for 20
            // rows. mSearchStr and mPageIndex are read when the task runs, not when it was
            // created.
            if (MyTextUtils.isNotEmpty(mSearchStr))
                contacts.addAll(getAppHelper().getContactData().getContactsSearchResult(getUserIdOrEmpty(), mSearchStr, mPageIndex == 1 ? 0 : (mPageIndex - 1) * PAGE_SIZE, PAGE_SIZE));
            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList<ContactForSearch> contactForSearches) {
            mSearchRecyclerView.onRefreshComplete();
            // Pull-from-end is turned back on after each page and only switched off below when a
            // page comes back empty.
            mSearchRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (!contactForSearches.isEmpty()) {
                // A new query replaces the accumulated results.
                if (mRefreshMode == 0) {
                    mSearchList.clear();
                    mSearchList.addAll(contactForSearches);
                } else if (mRefreshMode == 1) {
                    // Scrolls to the first newly added row, which is the old size. For example,
                    // with 20 rows shown, it scrolls to index 20.
                    int scrollIndex = mSearchList.size();
                    mSearchList.addAll(contactForSearches);
                    mSearchRecyclerView.scrollToPosition(scrollIndex);
                }
                if (mSearchFriendAdapter != null) mSearchFriendAdapter.setData(mSearchList, mSearchStr);
                // The page only advances when something arrived, so an empty page is requested
                // again at the same offset.
                mPageIndex++;
            } else {
                if (mSearchFriendAdapter != null && mRefreshMode == 0) mSearchFriendAdapter.setData(contactForSearches, mSearchStr);
                // An empty page ends paging until the next text change resets the mode. On a
                // load-more, the rows already shown stay as they are.
                mSearchRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    //所有的联系人
    private ArrayList<PeldenoContact> mPeldenoContacts = new ArrayList<PeldenoContact>();
    //所有的好友
    private ArrayList<PeldenoContact> mFriendList = new ArrayList<PeldenoContact>();
    //字母索引
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<String, Integer>();

    /**
     * Search results collected across pages and given to SearchFriendAdapter.
     */
    private ArrayList<ContactForSearch> mSearchList = new ArrayList<>();
}
