/*
 * Filters the host activity's circle list by the text typed into the search box and shows the
 * matches in a list with a header for each group type. The host must be
 * SelectCircleForTeamActivity: onCreate casts to it, onActivityCreated reads its list, and a
 * tapped result goes to its setDialogUtils confirm dialog. Each text change trims the input. Empty
 * input hides the list and the clear button. Other input rebuilds the matches and section headers
 * in place, then schedules a delayed adapter refresh.
 */
package cn.obnotra.iov.app.home.team;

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
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SearchCircleForTeamFragment extends Fragment {
    private Activity mActivity;
    private AppHelper mAppHelper;
    @BindView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.search_input)
    EditText serachContentText;
    ArrayList<GroupChatItem> mRecentContactList;
    /**
     * Holds the current matches; the item adapter is built on this same list in initView, so
     * searches clear and refill it rather than replace it.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private SelectCircleForTeamActivity mSelectSharingPlatformActivity;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Last position of each section, rebuilt with the sections; for 2 type "1" matches and 3 type
     * "6" matches it holds 1 and 4.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Keyword of the last completed search, used to skip a repeat search; reset when the box is
     * emptied.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException if the fragment is attached to any other activity.
        mSelectSharingPlatformActivity = (SelectCircleForTeamActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);

        ButterKnife.bind(this, viewRoot);
        initView();
        addListener();
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the activity's list object itself; while it is null or empty every search returns
        // false and nothing is shown.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
    }

    private void initView() {
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt, R.layout.circle_add_friend_item_header, R.id.header_tv);
        // The sections list is still empty here, so the list starts with no headers until the
        // first search.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }


    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    GroupChatItem itemData = (GroupChatItem) parent.getItemAtPosition(position);
                    // Type "1" gets a one-entry create request (the item's group id with mtype 1)
                    // and true, so the activity creates a new circle; any other type passes its
                    // group id and false to use the existing group.
                    if ("1".equals(itemData.groupType)) {
                        ArrayList<TeamCreateRequest> idList = new ArrayList<>();
                        TeamCreateRequest reqItem;
                        reqItem = new TeamCreateRequest();
                        reqItem.mid = itemData.groupId;
                        reqItem.mtype = 1;
                        idList.add(reqItem);
                        mSelectSharingPlatformActivity.setDialogUtils(idList, null, getString(R.string.share_newChat_create_circleAndSend), true);
                    } else {
                        mSelectSharingPlatformActivity.setDialogUtils(null, itemData.groupId, getString(R.string.common_text_start_share_in_group, itemData.name),false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when the list is touched; returning false lets the list still
                // scroll and handle clicks.
                hideInputMethod();
                return false;
            }
        });
        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field's text and trims it, so "ab " and "ab" count as the same
                // keyword.
                String content = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    // Clearing the stored key lets the same word, typed again later, run a new
                    // search.
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    // The adapter is given the key and refreshed only when a search actually ran;
                    // a repeated keyword or an empty source list leaves the display as it was.
                    if (searchRecentConversationBean(content)) {
                        mSelectSharePlatformListAdapt
                                .setSearchKey(content);
                        refreshListView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 最近联系人搜索
     */
    private boolean searchRecentConversationBean(String keyword) {
        boolean searchSuccess = false;
        // Returns early when the keyword equals the last completed search, e.g. typing "ab" then
        // "ab " (trimmed to "ab") does not rebuild.
        if (mSearchKeys.equals(keyword)) {
            return false;
        }
        // The stored key is not updated on this path, so the same keyword will be searched again
        // once the source list has entries.
        if (mRecentContactList == null || mRecentContactList.size() < 1) {
            return false;
        }
        // Clears in place because the item adapter holds this list object.
        mRecentContactSrearchList.clear();
        for (GroupChatItem entity : mRecentContactList) {

            if (StringSearchUtils.matchByContain(entity.name, keyword, true)) {
                mRecentContactSrearchList.add(entity);
            }
        }
        // Sorts newest first and segments by group type; the section offsets below assume all type
        // "1" entries end up before all type "6" entries.
        ListSortUtils.sort(mRecentContactSrearchList,
                new GroupChatItem.LastUpdateTimeDescComparator(),
                new GroupChatItem.GroupTypeSegmentor());
        // Only types "1" and "6" are counted; entries of any other type fall through the default
        // case and get no header.
        int userCount = 0; //最近联系人
        int groupCount = 0; //群聊
        for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
            String groupTypeStr = mRecentContactSrearchList.get(i).groupType;
            switch (groupTypeStr) {
                case "1":
                    userCount++;
                    break;
                case "6":
                    groupCount++;
                    break;
                default:
            }
        }
        sections.clear();
        sectionLastItemPositions.clear();
        // With 2 type "1" and 3 type "6" matches, headers sit at item 0 and item 2; with no type
        // "1" matches the group header starts at 0.
        if (userCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
            sectionLastItemPositions.add(userCount - 1);
        }
        if (groupCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(userCount,
                    getString(R.string.group)));
            sectionLastItemPositions.add(userCount + groupCount - 1);
        }
        // The adapter gets a fresh array of the rebuilt sections on every completed search.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // The key is stored only after a search completes, which is what lets the repeat check at
        // the top skip it next time.
        mSearchKeys = keyword;
        searchSuccess = true;
        return searchSuccess;
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Setting empty text fires onTextChanged, which hides the list and the clear button and
        // resets the stored key.
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // Each refresh is posted 300 ms later and none is cancelled, so fast typing queues one
        // notify per completed search.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }
}
