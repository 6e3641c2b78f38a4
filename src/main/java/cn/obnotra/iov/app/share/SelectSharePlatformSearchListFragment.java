/*
 * A search screen inside the share-target picker: typing in the search box filters the host
 * activity's recent contacts or P2P list by name. Results are split under "linkman" and "group"
 * section headers, and tapping a row hands that chat to the activity's share dialog. The host
 * lists and list type are read in onActivityCreated, after initView has already attached the
 * adapters to the list. Each keystroke runs through searchRecentConversationBean, which refills
 * the shared search list and section positions in place, and then triggers a delayed adapter
 * refresh.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SelectSharePlatformSearchListFragment extends Fragment {

    /**
     * The host activity, kept from onCreate; it is passed to the adapters and used to hide the
     * soft keyboard.
     */
    private Activity mActivity;
    @BindView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;
    @BindView(R.id.search_input)
    EditText serachContentText;     //输入关键字
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    /* 列表适配器 */
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    // 头部sections适配器
    private SimpleSectionedListAdapter simpleListAdapter;

    /* 最近聊天列表总数据(查询搜索匹配使用) */
    ArrayList<GroupChatItem> mRecentContactList;
    /**
     * Search source used when mChatListType is true; otherwise mRecentContactList is used.
     */
    private ArrayList<GroupChatItem> mRecentP2PList;
    /* 最近聊天列表(搜索关键字后，筛选的全部数据) */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    // 存放  sectionList 的 position
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    /**
     * Sections passed to the sectioned adapter; they are rebuilt on each new search so headers
     * match the current results.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /* 联系人下，类型    p2p:false      ：     group:true  */
    private boolean mChatListType = false;

    /**
     * The last keyword that was actually filtered, so the same text is not filtered twice; it is
     * reset to an empty string when the box is cleared.
     */
    String mSearchKeys = "";

    private AppHelper mAppHelper;
    private Handler mHandler = new Handler();

    /**
     * The same object as mActivity, cast once; the host must be a SelectSharingPlatformActivity or
     * onCreate throws ClassCastException.
     */
    private SelectSharingPlatformActivity mSelectSharingPlatformActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mSelectSharingPlatformActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        ButterKnife.bind(this, view);

        initView();
        addListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These lists are taken by reference, so later changes the activity makes to them are seen
        // by the next search.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
        mRecentP2PList = mSelectSharingPlatformActivity.getRecentP2PList();
        mChatListType = mSelectSharingPlatformActivity.getsChatListType();
    }

    // 初始化适配器
    private void initView(){
        // The adapter wraps mRecentContactSrearchList itself, so searches change the list in place
        // instead of replacing it.
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity,
                mSelectSharePlatformListAdapt, R.layout.circle_add_friend_item_header, R.id.header_tv);
        // Starts with no sections, because the lists are still unset and nothing has been
        // searched.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }

    private void addListener(){
        // 点击分享到聊天列表
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent ,final View view , int position, long id) {
                try {
                    // Any failure here, such as a cast or null error, is caught and printed, so
                    // the tap simply does nothing.
                    GroupChatItem itemData = (GroupChatItem) parent.getItemAtPosition(position);
                    // 调用分享的方法进行分享
                    mSelectSharingPlatformActivity.setDialogUtils(itemData.name, itemData.groupId, itemData.groupType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 触摸输入框下方框，软键盘收起
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false lets the list still scroll and handle item clicks after the
                // keyboard hides.
                return false;
            }
        });

        // 输入框监听方法（用于匹配搜索内容）
        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    // Clearing the remembered keyword means typing the same word again filters
                    // from fresh instead of being skipped.
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    // The list is only refreshed when the filter actually ran; a repeated keyword
                    // or an empty source leaves the current rows unchanged.
                    if (searchRecentConversationBean(content)) {
                        refreshListView();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 最近联系人根据关键字筛选（匹配）
     * @param keyword
     * @return
     */
    private boolean searchRecentConversationBean(String keyword) {
        // Returns true only when the results and sections were rebuilt, which is the caller's
        // signal to refresh the list.
        boolean rebuilt;
        if (mSearchKeys.equals(keyword)) {
            rebuilt = false;
        } else if (mChatListType ? (mRecentP2PList == null || mRecentP2PList.size() < 1) : (mRecentContactList == null || mRecentContactList.size() < 1)) {
            rebuilt = false;
        } else {
            mRecentContactSrearchList.clear();
            ArrayList sourceList = new ArrayList();
            if (mChatListType) { //群聊
                sourceList.addAll(mRecentP2PList);
            } else {
                sourceList.addAll(mRecentContactList);
            }

            for (GroupChatItem entity : (ArrayList<GroupChatItem>) sourceList) {
                // The match tests whether the name contains the keyword, with the third argument
                // set to true.
                if (StringSearchUtils.matchByContain(entity.name, keyword, true)) {
                    mRecentContactSrearchList.add(entity);
                }
            }
            /* 按照时间对数据进行重新排序  - (联系人在前，组件在后) */
            ListSortUtils.sort(mRecentContactSrearchList,
                    new GroupChatItem.LastUpdateTimeDescComparator(),
                    new GroupChatItem.GroupTypeSegmentor());
            // group 计数
            int groupCount = 0;
            int userCount = 0;
            for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
                String groupType = mRecentContactSrearchList.get(i).groupType;
                // Only type "1" (counted as users) and type "6" (counted as groups) go into a
                // section count; other types are left out of both.
                switch (groupType) {
                    case "1":
                        userCount++;
                        break;
                    case "6":
                        groupCount++;
                        break;
                }
            }
            this.sections.clear();
            this.sectionLastItemPositions.clear();
            // Headers assume users come first: with 3 users and 2 groups, "linkman" is at 0 and
            // "group" is at 3, and the last positions are 2 and 4.
            if (userCount > 0) {
                this.sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
                sectionLastItemPositions.add(userCount - 1);          // 最后一个成员位置
            }
            if (groupCount > 0) {
                this.sections.add(new SimpleSectionedListAdapter.Section(userCount, getString(R.string.group)));
                sectionLastItemPositions.add(userCount + groupCount - 1);          // 最后一个组件位置
            }
            simpleListAdapter.setSections(this.sections.toArray(new SimpleSectionedListAdapter.Section[0]));

            // The keyword is recorded only after a full rebuild, so an early return leaves the
            // previous key in place.
            mSearchKeys = keyword;
            rebuilt = true;
        }
        return rebuilt;
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // The empty text fires onTextChanged, which hides the list and the clear button and resets
        // mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    // 隐藏系统键盘
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView(){
        // 更新ListView
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rebuilt data and sections are shown 300 ms after each real filter; each
                // keystroke that filters posts its own refresh.
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }
}
