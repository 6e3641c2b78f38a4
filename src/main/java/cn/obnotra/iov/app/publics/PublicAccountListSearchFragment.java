/*
 * Runs the in-page search over the user's public accounts inside PublicAccountListActivity, which
 * it casts its host to and tells to show or hide its own list and header. Each text change in the
 * input re-reads the account data from AppHelper and filters it through SearchContactsUtils. It
 * then hands the matches, the trimmed query and the isShowAllPeldeno flag to the adapter. onResume
 * repeats the same query so results refresh when the page is shown again. The search bar starts
 * collapsed: tapping it swaps in the input and cancel button, and cancel clears the text and
 * restores the bar.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicAccountListSearchFragment extends Fragment {

    private Activity mActivity;
    private PublicAccountListActivity mPublicListActivity;
    private AppHelper mAppHelper;
    /**
     * Passed to the adapter with every result set and changed only by setText, which stores it
     * before setting the text that triggers the search.
     */
    private boolean isShowAllPeldeno;

    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.public_account_list_layout)
    RelativeLayout mListLayout;
    @BindView(R.id.public_account_listview)
    RecyclerView mListView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    private PublicAccountListSearchAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // later code calls showListView and showHeader on this host.
        mPublicListActivity = (PublicAccountListActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.public_account_list_search_fragment, container, false);
        ButterKnife.bind(this, v);

        // initView must run before addListener and before onResume, since both the text watcher
        // and onResume call setData on the adapter it creates.
        initView();
        addListener();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        //返回页面时刷新搜索结果
        String searchContent = mEditText.getText().toString().trim();

        // Runs even when the query is empty; whether the result layout is visible stays as the
        // text watcher last set it.
        ArrayList<PublicInfo> publicDataForSearchAry = mAppHelper.getContactData().getPublicAccountDataForSearch(mAppHelper.getUserId());
        ArrayList<ContactForSearch> searchResult = SearchContactsUtils.searchPublicAccountData(searchContent, publicDataForSearchAry);
        mListAdapter.setData(searchResult, searchContent, isShowAllPeldeno);
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditText.setText("");
    }

    private void initView() {
        // Hidden until the first non-empty query makes it visible in the text watcher.
        ViewUtils.gone(mListLayout);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListAdapter = new PublicAccountListSearchAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
    }

    private void addListener() {
        //ListView添加触摸事件
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // while the keyboard is dismissed.
                return false;
            }
        });
        //输入框状态监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logged on every text change, including the clears done by the clear button and
                // by onCancelBtn.
                StatisticsUtils.onEvent(mActivity, "friend_public_already");
                //搜索，去除空格后进行数据监测
                String searchContent = s.toString().trim();
                // Whitespace-only input counts as empty after trim, so typing "  " hides the
                // results and brings back the activity's own list.
                if (MyTextUtils.isEmpty(searchContent)) {
                    //隐藏清除按钮
                    ViewUtils.gone(mClearBtn, mListLayout);
                    //显示列表
                    mPublicListActivity.showListView(true);
                } else {
                    ViewUtils.visible(mClearBtn, mListLayout);
                    //获取公众号数据
                    ArrayList<PublicInfo> publicDataForSearchAry = mAppHelper.getContactData().getPublicAccountDataForSearch(mAppHelper.getUserId());
                    //获取查询结果
                    ArrayList<ContactForSearch> searchResult = SearchContactsUtils.searchPublicAccountData(searchContent, publicDataForSearchAry);
                    //更新ListView列表
                    mListAdapter.setData(searchResult, searchContent, isShowAllPeldeno);

                    //隐藏公众号列表
                    mPublicListActivity.showListView(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //输入框获取焦点时隐藏标题栏，显示取消按钮
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus changes nothing; the header comes back only through onCancelBtn.
                if (hasFocus) {
                    ((PublicAccountListActivity) mActivity).showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });
        //点击搜索按钮
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                ((PublicAccountListActivity) mActivity).showHeader(false);
                ViewUtils.visible(mCancelTv, mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
    }

    /**
     * Must be called after onCreateView, because mEditText is bound there. An empty or null query
     * leaves the input untouched, so only the flag changes and no search runs. A non-empty query
     * goes through the text watcher, which searches with the flag just stored.
     */
    public void setText(String searchContent, boolean showAllPeldeno) {
        this.isShowAllPeldeno = showAllPeldeno;
        if (MyTextUtils.isNotEmpty(searchContent)) {
            mEditText.setText(searchContent);
            // Puts the cursor after the text, for example at index 3 for "abc".
            mEditText.setSelection(searchContent.length());
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        //回退界面显示
        hideInputMethod();
        // Clearing fires the watcher's empty branch, which hides the clear button and the result
        // layout and shows the activity's list again.
        mEditText.setText("");
        ((PublicAccountListActivity) mActivity).showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }
}
