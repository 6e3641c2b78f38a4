/*
 * Shows the members of a team within a group and returns the user id of the tapped member to the
 * caller. The member matching mHeadId comes first, and the others follow, sorted by the pinyin of
 * their nicknames under letter headers. onCreate binds the views and reads the team list and ids
 * from the intent. requestData then fetches the whole group's members, and parseData keeps only
 * those also in the team list, builds the letter index and section headers, and fills the
 * sectioned list and the side bar. Typing in the search box filters the same shown rows into a
 * second list. When mGxswitch is 1, the user matching mHeadId gets a button that opens a transfer
 * page, and a successful return from that page closes this screen too.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own side-bar touch listener, search-box text watcher and list touch listener, so
 * every callback works on the fields below.
 */
public class TeamMemberActivity extends BaseActivity implements AssortView.OnTouchAssortListener,
        TextWatcher, View.OnTouchListener {

    /**
     * Supplies the page id reported to statistics; the value is passed through unchanged.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1270007"
        };
    }

    @BindView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.public_account_listview)
    public ListView mListView;
    @BindView(R.id.group_result_listview)
    public ListView mResultListView;
    @BindView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @BindView(R.id.lin_result_data)
    public LinearLayout mLinResultData;
    @BindView(R.id.right_assort)
    public AssortView mAssortView;
    /**
     * Side-bar letters in first-seen order, rebuilt by poplulateSideView each time the data is
     * parsed.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Data positions of the last row of each section except the final one, filled by getSection
     * and handed to the main adapter; cleared in parseData before each rebuild.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();

    private View layoutView;
    /**
     * Created on the first side-bar touch and reused afterwards; onTouchAssortUP dismisses it.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.search_input)
    public EditText mEditText;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;
    /**
     * Keyed by mid and used to test whether a group member belongs to the team. It is never
     * cleared, so a later put with the same mid replaces the earlier one.
     */
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap;
    private CharSequence searchKey;

    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;
    /**
     * Rows of the main list: the member matching mHeadId, if found, followed by the sorted normal
     * list. Search filters this list too.
     */
    private List<Member> mShowList;
    /**
     * Team members other than mHeadId plus the visitor entries, all sorted together by pinyin.
     */
    private List<Member> mNormalList;
    private List<Member> mVisitorList;
    private List<Member> mResultList;
    /**
     * Raw group members from the last successful response.
     */
    private List<Member> mDataList;
    private TeamMemberAdapter mMemberAdapter;
    private TeamMemberAdapter mMemberResultAdapter;
    private String mGroupId;
    private String mHeadId;
    private String mHeadSign;
    private int mGxswitch;
    private ViewTipModule mViewTipModule;
    private ViewTipModule mViewResult;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;


    /**
     * Static comparator shared by every instance, used to sort mNormalList by nickname pinyin.
     */
    public static final Member.GroupNamePinyinComparator sPinyinComparator = new Member.GroupNamePinyinComparator();
    /**
     * Maps each index letter, or "#", to a row position. poplulateSideView stores data positions,
     * and getSection then shifts them once to allow for the inserted header rows.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
    private SimpleSectionedListAdapter simpleListAdapter;
    private TextView text;

    /**
     * Order matters: ButterKnife.bind must run before initData and initView, which use the bound
     * views, and requestData runs last so the adapters exist when the response arrives. The title
     * set here is replaced by the one set in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.title_member_group_name));
        setPageInfoStatic();
        setViewTipModule();
        initData();
        initView();
        requestData();
    }

    private void setViewTipModule() {
        // One tip module covers the main content and the other covers the search results; both of
        // their getData callbacks are left empty.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {

            }
        });
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, new ViewTipModule.Callback() {
            @Override
            public void getData() {

            }
        });
    }

    private void initData() {
        mNormalList = new ArrayList<>();
        mResultList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        // Reads the team list, the group id, the id matched as the head, that member's sign and
        // the sharing switch from the launching intent.
        mTeamList = IntentExtra.getTeamMemberList(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mHeadId = IntentExtra.getUserId(getIntent());
        mHeadSign = IntentExtra.getTeamMemberHeaderSign(getIntent());
        mGxswitch = IntentExtra.getPositionShareSwitch(getIntent());

        mBlockDialog = new BlockDialog(mActivity);
        mEditText.addTextChangedListener(this);

        // The main adapter is wrapped by the sectioned adapter, which adds header rows. The result
        // list uses a plain adapter, so its positions map straight to Member items.
        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);
        mMemberResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter,
                R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mMemberResultAdapter);
        // Any touch on either list hides the soft keyboard.
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
    }

    private void initView() {
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
        mAssortView.setOnTouchAssortListener(this);
        // The popup content is inflated once, and its pinyin_content view shows the touched
        // letter.
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);
        ViewUtils.gone(mLinResult);
        setHeaderTitle(getString(R.string.location_sharing_member));
        // The transfer button appears only when the switch equals 1 and the signed-in user id
        // equals mHeadId.
        if (mGxswitch == 1) {
            if (getUserIdOrEmpty().equals(mHeadId)) {
                setRightTitle(getString(R.string.transfer));
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                // Only items that are a Member give a result; any other item at the tapped
                // position is ignored.
                if (obj != null && obj instanceof Member) {
                    Member member = (Member) obj;
                    if (member != null) {
                        Intent intent = new Intent();
                        IntentExtra.setUserId(intent, member.uid);
                        setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cast directly, because the result adapter holds only Members.
                Member member = (Member) parent.getItemAtPosition(position);
                if (member != null) {
                    Intent intent = new Intent();
                    IntentExtra.setUserId(intent, member.uid);
                    setResult(RESULT_OK, intent);
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Switches between browse mode (header and search bar shown) and search mode (cancel and input
     * shown).
     */
    public void showHeader(boolean show) {
        if (show) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    private void requestData() {
        GroupWebService.getInstance()
                .getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams param,
                                          Void env,
                                          GetGroupMemberTask.ResJO resJO) {
                        // parseData runs before the success state is shown, so the list is filled
                        // by the time it appears.
                        if (resJO.result != null && resJO.result.items != null) {
                            mDataList.clear();
                            mDataList.addAll(resJO.result.items);
                            parseData(mDataList);
                            mViewTipModule.showSuccessState();
                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams param,
                                          Void env,
                                          GetGroupMemberTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Ties acceptance of the response to the activity not yet being destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Rebuilds all list state from a response. An empty list returns early and leaves the previous
     * rows in place, while requestData still shows the success state.
     */
    private void parseData(List<Member> datas) {

        if (datas.size() == 0) {
            return;
        }

        mNormalList.clear();
        mShowList.clear();
        mVisitorList.clear();
        sectionLastItemPositions.clear();
        // Order matters: findMember fills the lists, the sort orders mNormalList,
        // poplulateSideView indexes the sorted list, and getSection then shifts those indices.
        // Changing the order leaves the side bar pointing at wrong rows.
        findMember(datas);
        ListSortUtils.sort(mNormalList, sPinyinComparator);
        mShowList.addAll(mNormalList);
        poplulateSideView();
        ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();

        mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
    }

    private void findMember(List<Member> datas) {

        // Entries with mtype "55" are converted by tranMember and later joined to the normal list,
        // whether or not they appear in datas. One that also matches a group member is added once
        // from each source.
        for (GetGroupTeamMemberListTask.ResJO.Member m : mTeamList) {
            if ("55".equals(m.mtype)) {
                mVisitorList.add(tranMember(m));
            }
            mTeamMap.put(m.mid, m);
        }


        for (Member m : datas) {
            // A group member shows only if its uid is a mid in the team list. The one matching
            // mHeadId goes straight to mShowList so it stays ahead of the sorted rest.
            if (MyTextUtils.isNotBlank(m.uid) && mTeamMap.get(m.uid) != null) {
                if (m.uid.equals(mHeadId)) {
                    mShowList.add(m);
                } else {
                    mNormalList.add(m);
                }
            }
        }

        mNormalList.addAll(mVisitorList);
    }

    /**
     * Builds a Member with only uid and nickname set, so gcard and remark stay at their defaults
     * during search.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member member) {
        Member m = new Member();
        m.uid = member.mid;
        m.setNickname(member.nickname);
        return m;
    }


    /**
     * For example, with the side index {A:1, B:2}, sections are placed at 0 (the originator), 1
     * and 2. The entries are rewritten to A:1 and B:2+1=3, and sectionLastItemPositions becomes
     * [0, 1]. Because the values are rewritten in place, this must run only once after each
     * poplulateSideView.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
        //store the initial position
        sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.originator), ""));
        sectionLastItemPositions.add(0);//初始位置为首字母显示的特殊位置
        int n = 0;
        for (Map.Entry<String, Integer> item : sideIndexList.entrySet()) {
            if (item.getValue() != null && item.getValue() >= 0) {
                int itemPosition = item.getValue();
                if (itemPosition == 1) {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, getString(R.string.name_member_group_member), item.getKey()));
                } else {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, "", item.getKey()));
                }
                if (n > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Adds n because each earlier letter header shifts later rows down by one in the
                // sectioned list.
                item.setValue(itemPosition + n);
                n++;
            }
        }
        return sections;
    }

    /**
     * Example: sorted nicknames "An", "Bo", "Bu" give A→1 and B→2, and mAlphabets [A, B]. All
     * non-letter first spells share one "#" entry at their first position.
     */
    private void poplulateSideView() {
        sideIndexList.clear();
        mAlphabets.clear();
        boolean isTeShuAdded = false; // 是否增加 "#"标示的索引
        // Offsets by 1 because position 0 of mShowList is meant to hold the member matching
        // mHeadId.
        int size = 1;
        String previousLetter = "";
        String letter;

        for (int i = 0; i < mNormalList.size(); i++) {
            Member model = mNormalList.get(i);
            letter = PingYinUtil.converterToFirstSpell(model.getNickname()).toUpperCase(Locale.ENGLISH);
            // The list is sorted, so a change of letter marks the first row of a new run.
            if (!letter.equals(previousLetter)) {
                // 当前的latter_temp与latter不同，做相应存储
                if (MyRegExUtils.checkCharacterIndex(letter)) {
                    // latter_temp是字母，存储索引表以及首字母
                    sideIndexList.remove(letter);
                    sideIndexList.put(letter, i + size);
                    mAlphabets.add(letter);
                } else {
                    // latter_temp是其他字符，只在索引表记录一次
                    if (!isTeShuAdded) {
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i + size);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                previousLetter = letter;
            }
        }
    }

    /**
     * Matches searchKey case-sensitively against gcard, then remark, then nickname. The continue
     * statements add each member at most once, and an empty result shows the no-data tip.
     */
    private void parserResult() {
        if (!MyTextUtils.isBlank(searchKey)) {
            mResultList.clear();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {
                Member m = mShowList.get(i);
                if (m != null) {
                    if (MyTextUtils.isNotBlank(m.gcard) && m.gcard.contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                        continue;
                    }
                    if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                        continue;
                    }
                    if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                        continue;
                    }
                }
            }

            mMemberResultAdapter.setKeyWords(searchKey.toString());
            mMemberResultAdapter.addAll(mResultList);
            if (mResultList.size() < 1) {
                mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest15));
            } else {
                mViewResult.showSuccessState();
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void setButtonClear() {
        mEditText.setText("");
    }

    /**
     * With A stored as 1, listPosition 2 scrolls to A's header, which follows the originator
     * header and the first row. An unknown letter still shows the popup but does not scroll.
     */
    @Override
    public void onTouchAssortListener(String assort) {

        int index = -1;
        if (sideIndexList.get(assort) != null) {
            index = sideIndexList.get(assort);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils
                    .dip2px(mActivity, 44), false);
        }
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(assort);
        // Adds one for the originator header, which the stored indices do not count.
        int listPosition = index + 1;
        if (index >= 0) {
            mListView.setSelectionFromTop(listPosition, 0);
        }
    }

    @Override
    public void onTouchAssortUP() {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A blank input hides the results and the clear button and leaves searchKey unchanged. Any
        // other input filters again on every keystroke.
        if (MyTextUtils.isBlank(s)) {

            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mButtonClear);

        } else {
            ViewUtils.visible(mButtonClear);
            ViewUtils.visible(mLinResult);
            searchKey = s;
            parserResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        // Returns false so the list still scrolls and handles clicks after the keyboard is hidden.
        return false;
    }

    @OnClick(R.id.header_right_title)
    void transfer() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "14010501");
        // Request code 2072 is matched in onActivityResult.
        ActivityNav.chat().startTeamTransfer(mActivity, mGroupId, mHeadId, mTeamList, 2072);
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        // Clearing the text triggers onTextChanged, which hides the result panel before the header
        // returns.
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while in search mode leaves search instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the team transfer page finished successfully
        if (2072 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }
}
