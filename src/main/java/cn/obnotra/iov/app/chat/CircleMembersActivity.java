/*
 * Shows a circle's members in a pinned-header list grouped by first letter, with an alphabet side
 * bar and an embedded CircleMemberSearchFragment. Each fetch, on create, on every resume and on
 * retry, stores the result and shares it with the search fragment. It then sorts members by
 * pinyin, maps each index letter to its first member, and builds or refreshes the sectioned
 * adapter. For the circle owner, the header button switches edit mode, and the activity and search
 * fragment coordinate so searching and editing are not active together. A drop reported by the
 * list adapter removes the affected members locally and regroups without refetching.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.APIUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CircleMembersActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.right_assort)
    AssortView mAssortView;
    @BindView(R.id.main_layout)
    RelativeLayout sMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.circle_member)
    PinnedSectionListView sMemberListView;
    private ViewTipModule mViewTipModule;
    private GetGroupInfoAndMemberTask.ResJO.Result sMemberResult;

    private String mCircleId;
    private CircleMembersListAdapter sMemberListAdapter;
    /**
     * Maps an index letter to the first member at that letter, or -1 when there is none.
     * regroupLetterIndex seeds it in AssortView.assortDefault order. initArguments then shifts the
     * values to positions in the sectioned list, which counts header rows.
     */
    private Map<String, Integer> mLetterIndexMap = new LinkedHashMap<>();
    /**
     * Removes the member whose mid matches, plus every member whose owner equals that mid, so
     * dropping a user also drops the mtype "2" entries it owns. It then regroups the list in
     * place.
     */
    private CircleMembersListAdapter.DropResult mResult = new CircleMembersListAdapter.DropResult() {
        @Override
        public void success(int position, int memberType, String mid) {
            ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> removeData = new ArrayList<>();
            for (GetGroupInfoAndMemberTask.ResJO.Member member : sMemberResult.members) {
                if (mid.equals(member.mid) || mid.equals(member.owner)) {
                    removeData.add(member);
                }
            }
            sMemberResult.members.removeAll(removeData);
            regroupLetterIndex(sMemberResult);
        }
    };

    private SimpleSectionedListAdapter mSectionListAdapter;
    /**
     * Edit mode of the main list; it is also pushed to the header button text and the list
     * adapter.
     */
    private boolean sMemberInEdit = false;
    /**
     * Set by the search fragment: true while the query is non-empty.
     */
    private boolean isSearchPage = false;
    private CircleMemberSearchFragment mSearchFragment;
    /**
     * Recomputed on each successful fetch; setHeaderRightBtnText changes nothing unless it is
     * true.
     */
    private boolean isGroupOwner = false;


    public void setIsSearchPage(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_members_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        mCircleId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);

        getInternetData();
        bindEventListener();

        mViewTipModule = new ViewTipModule(mActivity, sMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getInternetData();
            }
        });

        // The search fragment is declared in the layout, so it can only be looked up after
        // setContentView.
        mSearchFragment = (CircleMemberSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);

        // Touching the main list while the search box has focus hides the keyboard and clears the
        // focus. Returning false keeps normal scrolling and clicks.
        sMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mSearchFragment != null && mSearchFragment.mSearchKeyInputView.hasFocus()) {
                    mSearchFragment.closeInputMethod();
                    mSearchFragment.mSearchKeyInputView.clearFocus();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested each time the activity resumes, including the first start, so a fresh
        // launch requests it from both onCreate and onResume. onCleanBtn also empties the search
        // box, which turns the search-page flag off.
        getInternetData();
        mSearchFragment.onCleanBtn();
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Orders members by display name through PinyinCompareUtils. The search fragment uses the same
     * comparator, so both lists share one order.
     */
    public static Comparator<GetGroupInfoAndMemberTask.ResJO.Member> CHAR_INDEX_COMPARATOR = new Comparator<GetGroupInfoAndMemberTask.ResJO.Member>() {
        @Override
        public int compare(GetGroupInfoAndMemberTask.ResJO.Member prev, GetGroupInfoAndMemberTask.ResJO.Member next) {
            String prevName = prev.getDisplayName();
            String nextName = next.getDisplayName();
            return PinyinCompareUtils.compare(prevName, nextName);
        }
    };

    /**
     * On the search page the button always enters edit mode instead of toggling it. Entering edit
     * mode while the search box has focus clears the query, hides the keyboard and drops focus.
     * The adapter is updated only once both adapters exist, that is after the first successful
     * fetch.
     */
    @OnClick(R.id.right_btn)
    void onEditClick() {
        if (isSearchPage) {
            sMemberInEdit = true;
        } else {
            sMemberInEdit = !sMemberInEdit;
        }
        setHeaderRightBtnText(sMemberInEdit);
        if (mSectionListAdapter != null && sMemberListAdapter != null) {
            sMemberListAdapter.setArguments(sMemberInEdit);
        }

        boolean hasFocus = mSearchFragment.mSearchKeyInputView.hasFocus();
        if (sMemberInEdit && hasFocus) {
            mSearchFragment.onCleanBtn();
            mSearchFragment.closeInputMethod();
            mSearchFragment.mSearchKeyInputView.clearFocus();
        }
    }

    /**
     * When the search box gains focus during edit mode, onEditClick runs; with isSearchPage false
     * this toggles edit mode off.
     */
    public void searchHasFocus(boolean hasFocus) {
        if (hasFocus && sMemberInEdit) {
            onEditClick();
        }
    }


    private void bindEventListener() {
        // A touch on the side bar jumps the list to the first row of that letter and shows an 80dp
        // popup in the centre with the letter. Letters mapped to -1 only show the popup. The popup
        // is created on first touch, reused afterwards, and dismissed when the touch ends.
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView contentView = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String key) {

                int index = mLetterIndexMap.containsKey(key) ? mLetterIndexMap.get(key) : -1;

                if (index >= 0) {
                    // On Lollipop and later, setSelectionFromTop with offset 0 aligns the letter's
                    // row to the top; older versions use setSelection.
                    if (APIUtils.hasLollipop()) {
                        sMemberListView.setSelectionFromTop(index, 0);
                    } else {
                        sMemberListView.setSelection(index);
                    }
                }
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 80), ImageUtils.dip2px(mActivity, 80), false);
                }

                contentView.setText(key);
                popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
    }

    private void getInternetData() {
        // acceptResp discards responses that arrive after the activity is destroyed.
        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, aVoid, result);
                mBlockDialog.dismiss();
                mViewTipModule.showSuccessState();
                // isGroupOwner is set before the header text is updated, so an owner sees the edit
                // label. If edit mode is already on, the existing label is kept.
                isGroupOwner = getUserIdOrEmpty().equals(result.result.owner);
                if (!sMemberInEdit) {
                    setHeaderRightBtnText(sMemberInEdit);
                }
                sMemberResult = result.result;
                // The search fragment gets the same object, so members removed later through
                // mResult also disappear from search results.
                mSearchFragment.setMemberResultSource(sMemberResult, mCircleId);
                regroupLetterIndex(result.result);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, aVoid, result);
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("error_2");
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * For non-owners the right title is never set by this method.
     */
    public void setHeaderRightBtnText(boolean isGroupMemberEdit) {
        if (isGroupOwner) {
            setRightTitle(isGroupMemberEdit ? getString(R.string.complete) : getString(R.string.main_tab_edit));
        }
    }

    /**
     * Turns the member positions in mLetterIndexMap into section headers and into positions in the
     * sectioned list. For example, letters at members 0, 3 and 5 give sections (0,A), (3,B) and
     * (5,C). mPositions becomes [2, 4], the member just before each later section. The stored
     * values become 0, 4 and 7, because each earlier header adds one row.
     */
    private void initArguments(GetGroupInfoAndMemberTask.ResJO.Result respResult) {

        ArrayList<Integer> mPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, Integer> entry : mLetterIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
                // The first section adds no entry to mPositions, since no member comes before it.
                if (index > 0)
                    mPositions.add(itemPosition - 1);

                // Shift the stored position by the number of section headers placed before it
                entry.setValue(itemPosition + index);
                index++;
            }
        }

        // Both adapters are created once; later fetches and drops reuse them through setDataList
        // and setSections.
        if (sMemberListView.getAdapter() == null && sMemberListAdapter == null) {
            sMemberListAdapter = new CircleMembersListAdapter(mActivity, getUserIdOrEmpty(), mCircleId, mResult, mPositions, respResult.members);
            mSectionListAdapter = new SimpleSectionedListAdapter(mActivity, sMemberListAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
            mSectionListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[sections.size()]));
            sMemberListView.setAdapter(mSectionListAdapter);
            sMemberListView.setOnItemClickListener(this);
        } else {
            sMemberListAdapter.setDataList(respResult.members, mPositions);
            mSectionListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[sections.size()]));
        }
    }

    /**
     * Sorts result.members in place, seeds every default letter with -1, then records the index
     * where each new first-spell letter starts. With first letters X, X, Y that pass
     * checkCharacterIndex, X maps to 0 and Y to 2. Letters that fail the check all go under "#",
     * keyed to the first such member only. The scheme relies on the sort keeping equal letters
     * together; a letter that appears again later would overwrite its earlier index.
     */
    private void regroupLetterIndex(GetGroupInfoAndMemberTask.ResJO.Result result) {
        ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> memberList = result.members;
        mLetterIndexMap.clear();
        ListSortUtils.sort(memberList, CHAR_INDEX_COMPARATOR);

        for (String s : AssortView.assortDefault) {
            mLetterIndexMap.put(s, -1);
        }

        String mLetter = "";
        boolean hasSpecialLetter = false;
        for (int j = 0; j < memberList.size(); j++) {
            GetGroupInfoAndMemberTask.ResJO.Member bean = memberList.get(j);
            String firstSpell = bean.getDisplayName();
            String mTempLetter = PingYinUtil.converterToFirstSpell(firstSpell).toUpperCase(Locale.ENGLISH);
            if (!mTempLetter.equals(mLetter)) {
                if (MyRegExUtils.checkCharacterIndex(mTempLetter)) {
                    mLetterIndexMap.put(mTempLetter, j);
                } else if (!hasSpecialLetter) {
                    mLetterIndexMap.put("#", j);
                    hasSpecialLetter = true;
                }
                mLetter = mTempLetter;
            }
        }
        initArguments(result);
    }

    /**
     * Positions come from the sectioned adapter, so getItemAtPosition accounts for header rows.
     * Dispatch on mtype matches the search fragment's onItemClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGroupInfoAndMemberTask.ResJO.Member member = (GetGroupInfoAndMemberTask.ResJO.Member) parent.getItemAtPosition(position);
        if ("1".equals(member.mtype)) {
            if (getUserIdOrEmpty().equals(member.mid)) {
                ActivityNav.user().startMyInfo(mActivity, mPageInfo, member.mid);
            } else {
                ActivityNav.user().startUserInfo(mActivity, member.mid, member.nickname, false, mPageInfo);
            }
        } else if ("2".equals(member.mtype)) {
            ActivityNav.car().startCarInfo(mActivity, getUserIdOrEmpty(), member.mid, mCircleId, member.nickname, member.owner, member.plate, "delcar_finish", mPageInfo);
        }
    }
}
