/*
 * Screen listing the groups the user belongs to, with a local search over that list and a menu for
 * finding or creating groups. Each onResume fetches the list from the server. The result is
 * sorted, shown in the ListView and copied into searchList, which the search box filters by group
 * name or number. Tapping the search bar hides the header and shows an input field. Typing swaps
 * the list for a RecyclerView of matches. Back, cancel or clearing the text restores the normal
 * view, and tapping a group opens its chat.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener {
    /**
     * Views are filled in by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.mygroups_list)
    ListView mListView;
    @BindView(R.id.search_groups_result)
    RecyclerView mSearchResult;
    @BindView(R.id.edit_clear_btn)
    ImageButton mBtnClear;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.cancel)
    TextView mCancelBtn;

    private MyGroupsAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private SearchMyGroupAdapter mSearchAdapter;
    private CommonActionDialog mActionDialog;

    /**
     * Replaced by the list in each successful response rather than refilled; it may be null if the
     * server sends no items.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mList;
    /**
     * Holds a separate copy of the sorted list, so clearing or replacing mList does not empty the
     * search source.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> searchList;
    private List<ActionDialogAdapter.FontColor> mFontColors;

    /**
     * Passed to ListSortUtils.sort together with a second new Items instance each time the list is
     * loaded.
     */
    private GetGroupListTask.ResJO.Items comparator;

    /**
     * Lists are created here so callbacks can call clear and addAll on them before any data has
     * arrived.
     */
    public MyGroupsActivity() {
        comparator = new GetGroupListTask.ResJO.Items();
        mList = new ArrayList<>();
        searchList = new ArrayList<>();
        mFontColors = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up views in the
        // content that is already set. The tip module and adapters are created here so they exist
        // before onResume first calls getDataList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroups_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();
        setRightIcon(R.drawable.friend_home_more_btn);
        setViewTipModule();
        initView();
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
        ViewUtils.gone(mBtnClear);
        mSearchAdapter.setData(null, "");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    @OnClick(R.id.right_layout)
    void showMoreSelect() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "240401");
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.group_text_search)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.group_text_create)));
            mActionDialog.addDialogContent(mFontColors);
            mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mActionDialog.dismiss();
                    // Positions follow the order the entries were added above: 0 opens the
                    // discovery search for groups, 1 opens group creation.
                    switch (position) {
                        case 0:
                            ActivityNavDiscovery.getInstance()
                                    .startDiscoveryResultActivity(mActivity, "",
                                            "more_group_result", getPageInfo());
                            break;
                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "150112");
                            StatisticsUtils.onEvent(mActivity, "me_group_newbuilt");
                            ActivityNavDiscovery.getInstance()
                                    .startCreateGroupActivity(mActivity, mPageInfo, getPageFrom());
                            break;
                    }
                }
            });
        }
        mActionDialog.show();
    }

    /**
     * Maps the page that opened this screen to a code for the create-group screen. For example, if
     * the previous page title equals the main_tab_five_title string, the result is 1; if it equals
     * linkman, 2; a missing PageInfo, a zero static title or any other title gives 0.
     */
    public int getPageFrom() {
        PageInfo lastPageInfo = IntentExtra.getPageInfo(getIntent());
        int pageFrom = 0;
        if (lastPageInfo != null && lastPageInfo.getStaticTitle() != 0 && lastPageInfo.getTitle() != null) {
            String title = lastPageInfo.getTitle();
            if (getString(R.string.main_tab_five_title).equals(title)) {
                pageFrom = 1;
            } else if (getString(R.string.linkman).equals(title)) {
                pageFrom = 2;
            }
        }
        return pageFrom;
    }

    /**
     * Leaves search mode. Clearing the text also triggers the watcher, which brings back the main
     * list before the header is shown again.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    /**
     * true shows the normal header and search bar. false swaps them for the input row and cancel
     * button, then focuses the field and opens the keyboard so the user can type at once.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mInputSearchLayout, mCancelBtn);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mInputSearchLayout, mCancelBtn);
            mEditText.requestFocus();
            ViewUtils.openSoftInput(mActivity, mEditText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A hidden header means search mode is active, so Back leaves search instead of closing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The request's callbacks update both the tip module and the adapters, so this must not run
     * before onCreate has created them.
     */
    private void getDataList() {
        GroupWebService.getInstance()
                .getMyGroupsList(true,
                        new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams,
                                GetGroupListTask.ResJO>() {
                            @Override
                            public boolean acceptResp() {
                                // Responses that arrive after the activity is destroyed are
                                // dropped, so the callbacks below never touch views that are gone.
                                return !isDestroyedCompat();
                            }

                            @Override
                            public void onSuccess(GetGroupListTask.QueryParams queryParams,
                                                  Void aVoid,
                                                  GetGroupListTask.ResJO resJO) {
                                mViewTipModule.showSuccessState();
                                // The null check covers the case where the previous response had
                                // no item list.
                                if (mList != null) {
                                    mList.clear();
                                }
                                searchList.clear();
                                mList = resJO.result.items;
                                // Sorting happens before the copy into searchList, so search
                                // results keep the same order as the main list.
                                if (mList != null && mList.size() > 0) {
                                    ListSortUtils.sort(mList, comparator,
                                            new GetGroupListTask.ResJO.Items());
                                    searchList.addAll(mList);
                                    mAdapter.setData(mList);
                                } else {
                                    // Empty result: the tip module shows an empty-state image and
                                    // text with two buttons. Button 1 creates a group and button 2
                                    // searches for groups, the same choices the header menu
                                    // offers.
                                    mViewTipModule.showSuccessStatusWithTwoCommonButton(R.drawable
                                                    .tip_no_data_sweat, null,
                                            getString(R.string.group_have_no_one), null,
                                            null, getString(R.string.group_text_create),
                                            getString(R.string.group_text_search), new
                                                    ViewTipModule.BtnClickCommonCallback() {
                                                @Override
                                                public void commonBtnClick1() {
                                                    PeldenoStatsCommonAgent.onEvent(mActivity, "240402");
                                                    ActivityNavDiscovery.getInstance()
                                                            .startCreateGroupActivity
                                                                    (mActivity, mPageInfo, getPageFrom());
                                                }

                                                @Override
                                                public void commonBtnClick2() {
                                                    PeldenoStatsCommonAgent.onEvent(mActivity, "240403");
                                                    ActivityNavDiscovery.getInstance()
                                                            .startDiscoveryResultActivity
                                                                    (mActivity, "", "more_group_result", getPageInfo());
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFailure(GetGroupListTask.QueryParams queryParams,
                                                  Void aVoid, GetGroupListTask.ResJO resJO) {
                                // A failed response shows its error in a toast; the fail state
                                // passes its own label, distinct from the one used in onError.
                                ToastUtils.showFailure(mActivity, resJO);
                                mViewTipModule.showFailState("error_1");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ToastUtils.showError(mActivity);
                                mViewTipModule.showFailState("error_2");
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataList();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBlockDialog = new BlockDialog(mActivity);
        mAdapter = new MyGroupsAdapter(mActivity);
        mListView.setAdapter(mAdapter);

        mSearchAdapter = new SearchMyGroupAdapter(mActivity);
        mSearchResult.setLayoutManager(manager);
        mSearchResult.setAdapter(mSearchAdapter);

        mListView.setOnItemClickListener(this);
        // Touching either list hides the keyboard; see onTouch.
        mListView.setOnTouchListener(this);
        mSearchResult.setOnTouchListener(this);

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            // Tapping the search bar enters search mode.
            @Override
            public void searchClick() {
                showHeader(false);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read back from the field and trimmed, so input made only of spaces
                // counts as empty and keeps the main list on screen.
                String searchTxt = mEditText.getText().toString().trim();
                if (MyTextUtils.isNotEmpty(searchTxt)) {
                    ViewUtils.visible(mBtnClear,mSearchResult);
                    ViewUtils.gone(mListView);
                    // The match list is rebuilt from searchList on every keystroke, and the
                    // trimmed query is also passed to the adapter.
                    mSearchAdapter.setData(getContactData(searchTxt), searchTxt);
                } else {
                    ViewUtils.gone(mSearchResult, mBtnClear);
                    ViewUtils.visible(mListView);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setViewTipModule() {
        // The callback lets the tip module retry the same request, for example from a fail state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDataList();
            }
        });
    }

    /**
     * Returns a new list of groups whose gname, or failing that gnumber, contains the input. The
     * else-if adds a group at most once even when both fields match; if nothing has been loaded
     * yet, the list is empty.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent) {
        ArrayList<GetGroupListTask.ResJO.Items> contacts = new ArrayList<>();
        if (searchList.size() > 0) {
            for (GetGroupListTask.ResJO.Items contact : searchList) {
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.gnumber, inputContent, true)) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGroupListTask.ResJO.Items items = (GetGroupListTask.ResJO.Items) parent.getItemAtPosition(position);
        // Groups without an id are ignored, so the chat screen never opens without one.
        if (!MyTextUtils.isBlank(items.gid)) {
            ActivityNav.chat().startCircleChat(mActivity, items.gid, "6", null);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so lists still scroll and handle item clicks
     * after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }
}
