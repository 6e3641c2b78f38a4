/*
 * Provides the search box over a circle's member list, fed by the hosting CircleMembersActivity.
 * The activity hands in the fetched result through setMemberResultSource, and each text change
 * filters those members into a sorted list shown by CircleMembersSearchListAdapter. A member
 * matches on its own display name, or on its owner's display name for mtype "2" entries. The
 * fragment tells the activity whether a search is active and when the input gains or loses focus,
 * and typing leaves edit mode. setMemberResultSource must run before any text is entered, because
 * filterMember reads the stored result without a null check.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleMemberSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnTouchListener{
    @BindView(R.id.search_input)
    EditText mSearchKeyInputView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanAllBtn;
    @BindView(R.id.circle_member_list_layout)
    RelativeLayout mListLayout;
    @BindView(R.id.search_data_list)
    ListView mListView;


    /**
     * Set in onCreate by casting mActivity, so this fragment can only be attached to a
     * CircleMembersActivity; any other host throws ClassCastException.
     */
    private CircleMembersActivity mCircleMembersActivity;

    private ViewTipModule mViewTipModule;

    /**
     * Holds the same Result object the activity keeps, not a copy, so members the activity removes
     * are also gone from the next search.
     */
    private GetGroupInfoAndMemberTask.ResJO.Result sMemberResultSource;
    private String mCircleId;
    /**
     * Reused for every search: it is cleared at the start of filterMember and then handed to the
     * adapter, so the adapter's list is rebuilt in place.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sFilterMembers = new ArrayList<>();
    /**
     * Only ever assigned false in this class, so the search adapter is always created and updated
     * in non-edit mode.
     */
    private boolean sMemberInEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCircleMembersActivity = (CircleMembersActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_member_search_fragment, container, false);
        ButterKnife.bind(this, view);

        // Tapping the empty-state view only hides the soft keyboard.
        mViewTipModule = new ViewTipModule(mActivity, mListLayout, mListView, false, true, new ViewTipModule.EmptyViewClickCallback() {
            @Override
            public void setEmptyViewClick() {
                closeInputMethod();
            }
        });
        mSearchKeyInputView.addTextChangedListener(mWatcher);
        mSearchKeyInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mCircleMembersActivity.searchHasFocus(hasFocus);
            }
        });
        mListView.setOnTouchListener(this);
        return view;
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input counts as empty: "   " hides the clear button and the results,
            // and tells the activity the search page is off.
            if (MyTextUtils.isEmpty(s.toString().trim())) {
                mCircleMembersActivity.setIsSearchPage(false);
                ViewUtils.gone(mCleanAllBtn, mListLayout);
            } else {
                if (mCircleMembersActivity != null) {
                    mCircleMembersActivity.setIsSearchPage(true);
                    // Starting a search leaves edit mode and resets the activity's header button
                    // text to match.
                    sMemberInEdit = false;
                    mCircleMembersActivity.setHeaderRightBtnText(sMemberInEdit);
                }
                ViewUtils.visible(mCleanAllBtn, mListLayout);
                // The trimmed text is used, so " li " filters exactly like "li".
                filterMember(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void setMemberResultSource(GetGroupInfoAndMemberTask.ResJO.Result memberResultSource, String circleId) {
        sMemberResultSource = memberResultSource;
        mCircleId = circleId;
    }

    /**
     * Returns the remark if it is non-empty, otherwise the nickname, of the first member whose mid
     * equals carOwnerId. It returns "" when there is no such member, and "" never contains a
     * non-empty query. carOwnerId must be non-null because equals is called on it.
     */
    public String getCarOwnerDisplayName(String carOwnerId) {
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : sMemberResultSource.members) {
                if (carOwnerId.equals(member.mid)) {
                    return MyTextUtils.isEmpty(member.remark) ? member.nickname : member.remark;
                }
            }
        }
        return "";
    }

    /**
     * Matching is a case-insensitive substring test. The query "li" matches a member shown as "Li
     * Ming", and also an mtype "2" member whose owner is shown as "Li Ming".
     */
    private void filterMember(String name) {

        sFilterMembers.clear();
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : sMemberResultSource.members) {
                // Car members also match by their owner's display name
                String ownerDisplay = "";
                if ("2".equals(member.mtype)) {
                    ownerDisplay = getCarOwnerDisplayName(member.owner);
                }
                if (member.getDisplayName().toLowerCase().contains(name.toLowerCase()) || (ownerDisplay.toLowerCase().contains(name.toLowerCase()))) {
                    sFilterMembers.add(member);
                }
            }
        }
        // A non-empty result is sorted and shown. An empty one switches only the tip module to its
        // no-data state and leaves the adapter's previous rows in place.
        if (sFilterMembers != null && sFilterMembers.size() > 0) {
            mViewTipModule.showSuccessState();
            refresh(sFilterMembers);
        } else {
            mViewTipModule.showNoDataState();
        }
    }

    /**
     * Sorts the list in place with the activity's pinyin comparator, so search results follow the
     * same order as the main list. The adapter is created and the click listener set only once;
     * later searches pass the new list to setArguments.
     */
    private void refresh(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> memberList) {
        CircleMembersSearchListAdapter adapter = (CircleMembersSearchListAdapter) mListView.getAdapter();
        ListSortUtils.sort(memberList, CircleMembersActivity.CHAR_INDEX_COMPARATOR);
        if (adapter == null) {
            CircleMembersSearchListAdapter mAdapter = new CircleMembersSearchListAdapter(getUserId(), mCircleId, mActivity, memberList, sMemberResultSource.members, sMemberInEdit);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            adapter.setArguments(memberList, sMemberResultSource.members, sMemberInEdit);
        }

    }

    /**
     * Touching the result list hides the keyboard; returning false lets the list still scroll and
     * handle item clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        closeInputMethod();
        return false;
    }

    /**
     * Setting empty text runs the watcher's empty branch, which hides the results and clears the
     * search-page flag. Clearing focus afterwards fires the focus listener, so the activity is
     * told the search box lost focus.
     */
    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        mSearchKeyInputView.setText("");
        if (mSearchKeyInputView.hasFocus()) {
            closeInputMethod();
            mSearchKeyInputView.clearFocus();
        }
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Dispatch depends on mtype. An mtype "1" member opens the user's own profile when its mid is
     * the current user id, and another user's info otherwise. mtype "2" opens car info with its
     * owner and plate. Any other value does nothing. The host must be a BaseActivity for the page
     * info cast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGroupInfoAndMemberTask.ResJO.Member member = (GetGroupInfoAndMemberTask.ResJO.Member) parent.getItemAtPosition(position);
        if ("1".equals(member.mtype)) {
            if (getUserId().equals(member.mid)) {
                ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), member.mid);
            } else {
                ActivityNav.user().startUserInfo(mActivity, member.mid, member.nickname, false, ((BaseActivity) mActivity).getPageInfo());
            }
        } else if ("2".equals(member.mtype)) {
            ActivityNav.car().startCarInfo(mActivity, getUserId(), member.mid, mCircleId, member.nickname, member.owner, member.plate, "delcar_finish", ((BaseActivity) mActivity).getPageInfo());
        }
    }
}
