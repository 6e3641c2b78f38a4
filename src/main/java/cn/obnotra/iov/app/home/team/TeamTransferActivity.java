/*
 * Lets the user pick a group member as the receiver of a transfer, then sends the transfer
 * request. onCreate reads the user id, group id and team member list from the intent, builds the
 * adapters, wires the views and fetches the group's members. parseData keeps only fetched members
 * that also appear in the intent's team list and drops the one matching the intent user id. It
 * then sorts them and builds the letter sections and the side letter index. Tapping a member row
 * opens a confirm dialog, and a successful transfer finishes with RESULT_OK; typing in the search
 * box filters the same shown list.
 */
package cn.obnotra.iov.app.home.team;

import android.content.DialogInterface;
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
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TeamTransferActivity extends BaseActivity implements AssortView.OnTouchAssortListener, TextWatcher, View.OnTouchListener {
    private View layoutView;
    private PopupWindow popupWindow;
    private TextView text;
    /**
     * Letters for the side bar, in the order poplulateSideView first meets them; parseData hands
     * them to mAssortView.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Filled by getSection with the mShowList index where each section after the first begins, and
     * passed to mMemberAdapter.addAll alongside the members.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    /**
     * Intent team members keyed by mid; findMember uses it to test whether a fetched member
     * belongs to the team. Re-created in initData.
     */
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap = new LinkedHashMap<>();
    /**
     * After poplulateSideView, maps a letter to the 1-based index in mShowList of its first
     * member; getSection then rewrites each value to that letter's header row in the sectioned
     * list. Insertion order is the section order.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    @BindView(R.id.right_assort)
    public AssortView mAssortView;
    @BindView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @BindView(R.id.lin_result_data)
    public LinearLayout mLinResultData;
    @BindView(R.id.public_account_listview)
    public ListView mListView;
    @BindView(R.id.group_result_listview)
    public ListView mResultListView;
    @BindView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.search_input)
    public EditText mEditText;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;
    /**
     * mViewTipModule switches the main member area between loading, empty, failed and success;
     * mViewResult does the same for the search result area.
     */
    private ViewTipModule mViewTipModule;
    private ViewTipModule mViewResult;

    //以下是直接作用于Activity上的错误提示框
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    private List<Member> mDataList;//全体列表数据
    private List<Member> mShowList;//展示的按字母分离数据
    private List<Member> mVisitorList;//群主 管理员
    private List<Member> mResultList;//搜索结果
    private TeamMemberAdapter mMemberAdapter;//群成员list
    private TeamMemberAdapter mSearchResultAdapter;//联系人搜索结果list
    /**
     * Last non-blank text typed in the search box, read by parserResult.
     */
    private CharSequence searchKey;
    private String mHeadId;
    private String mGroupId;
    private SimpleSectionedListAdapter simpleListAdapter;
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initData touches mEditText, the intent
        // must be read before initData hands mHeadId to the adapters, and initView creates
        // mViewTipModule, which the requestData callbacks use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_transfer);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentExtra();
        initData();
        initView();
        requestData();
    }

    private void getIntentExtra() {
        mHeadId = IntentExtra.getUserId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mTeamList = IntentExtra.getTeamMemberList(getIntent());
    }

    /**
     * 初始化view
     */
    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.transfer_object));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, null);
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, null);
        // Tapping the search bar switches to input mode: the header and bar are hidden, the input
        // row is shown and the keyboard opens on mEditText.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
        mAssortView.setOnTouchAssortListener(this);
        // The popup content is inflated once here; onTouchAssortListener reuses it and only
        // changes the letter text.
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);
        // The search result area stays hidden until non-blank text is typed.
        ViewUtils.gone(mLinResult);
        mListView.setOnItemClickListener(mItemClickListener);
        mResultListView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Shared by the main list and the search result list; any row whose item is null or not a
     * Member is ignored.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            if (object != null) {
                if (object instanceof Member) {
                    showDialog((Member) object);
                }
            }
        }
    };

    /**
     * Shows a confirm dialog naming the member. Only a click reported as BUTTON_NEGATIVE sends the
     * transfer for mGroupId and the member's uid; every other button just dismisses the dialog.
     */
    private void showDialog(final Member member) {
        if (member != null) {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                    getString(R.string.transfer_dialog_content, member.getDisPalyName()),
                    getString(R.string.cancel), getString(R.string.transfer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    CarWebService.getInstance().transferTeam(true, mGroupId, member.uid, new MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO>() {
                                        @Override
                                        public void onSuccess(TransferGroupTask.QueryParams requestData, TransferGroupTask.BodyJO requestBody, AppServerResJO resJo) {
                                            // On success the caller receives RESULT_OK and this
                                            // screen closes. A failure shows the server response
                                            // and an error shows a generic toast; the screen stays
                                            // open in both cases.
                                            ToastUtils.showSuccess(mActivity, getString(R.string.transfer_success));
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(TransferGroupTask.QueryParams requestData, TransferGroupTask.BodyJO requestBody, AppServerResJO resJo) {
                                            ToastUtils.showFailure(mActivity, resJo);
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            ToastUtils.showError(mActivity);
                                        }

                                        @Override
                                        public boolean acceptResp() {
                                            // Returns false once the activity is destroyed.
                                            return !isDestroyedCompat();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * The main list gets mMemberAdapter wrapped in SimpleSectionedListAdapter, so letter header
     * rows are inserted between members. The search list uses its adapter directly, with no
     * headers. Both lists hide the keyboard when touched.
     */
    private void initData() {
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        mResultList = new ArrayList<>();
        mEditText.addTextChangedListener(this);
        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, null, null);
        mSearchResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, null, mHeadId, null);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter, R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mSearchResultAdapter);
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // On success with a non-null result and item list, the list replaces mDataList and is
        // parsed before the success state is shown. A null result or item list shows the empty
        // state. Failure and error show the fail state with different tags. An empty item list
        // still ends in the success state, although parseData then changes nothing.
        GroupWebService.getInstance().getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams requestData, Void requestBody, GetGroupMemberTask.ResJO resJO) {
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
            public void onFailure(GetGroupMemberTask.QueryParams requestData, Void requestBody, GetGroupMemberTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 更新界面
     */
    private void parseData(List<Member> datas) {
        // With an empty list nothing is rebuilt and the previous content stays. The steps depend
        // on each other: findMember fills mShowList, the sort must precede poplulateSideView, and
        // getSection must run before addAll, because it fills sectionLastItemPositions.
        if (datas.size() != 0) {
            mShowList.clear();
            mVisitorList.clear();
            sectionLastItemPositions.clear();
            mResultList.clear();
            findMember(datas);
            ListSortUtils.sort(mShowList, TeamMemberActivity.sPinyinComparator);
            poplulateSideView();
            ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();
            mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
            mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
            ViewUtils.visible(mAssortView);
        }
    }

    /**
     * get section position
     */
    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        // Turns each 1-based start into a 0-based Section and replaces the map value with the
        // header's list row, which is itemPosition plus n, one header row for each earlier
        // section. Example: A starts at index 0 and B at index 3. The map holds A→1 and B→4 and
        // becomes A→0 and B→4, and 3 is added to sectionLastItemPositions. This rewrites
        // sideIndexList in place.
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
                int itemPosition = entry.getValue() - 1;
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), ""));
                if (n > 0) {
                    sectionLastItemPositions.add(itemPosition);
                }
                entry.setValue(itemPosition + n);
                n++;
            }
        }
        return sections;
    }

    /**
     * 找出管理员和群主
     */
    private void findMember(List<Member> datas) {
        //找出管理员 & 群主
        for (GetGroupTeamMemberListTask.ResJO.Member m : mTeamList) {
            if ("55".equals(m.mtype)) {
                mVisitorList.add(tranMember(m));
            }
            mTeamMap.put(m.mid, m);
        }
        //和群成员匹配拿到用户昵称
        for (Member m : datas) {
            if (MyTextUtils.isNotBlank(m.uid) && mTeamMap.get(m.uid) != null) {
                if (m.uid.equals(mHeadId)) {
                    mVisitorList.add(m);
                } else {
                    mShowList.add(m);
                }
            }
        }
    }

    /**
     * Copies only mid into uid and the nickname; the other Member fields keep their defaults.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member member) {
        Member m = new Member();
        m.uid = member.mid;
        m.setNickname(member.nickname);
        return m;
    }

    /**
     * Walks the sorted mShowList and records, for each new first letter of a nickname, its 1-based
     * position. Letters that fail checkCharacterIndex all share one "#" entry, placed at the first
     * such member. Example: the letters A, A, B, then two failing letters and then C give A→1,
     * B→3, #→4 and C→6. A letter that comes back later replaces its entry and moves to the end of
     * the map.
     */
    private void poplulateSideView() {
        sideIndexList.clear();
        mAlphabets.clear();
        boolean isTeShuAdded = false;
        String previousLetter = "";
        for (int i = 0; i < mShowList.size(); i++) {
            Member m = mShowList.get(i);
            String letter = PingYinUtil.converterToFirstSpell(m.getNickname()).toUpperCase(Locale.ENGLISH);
            if (!letter.equals(previousLetter)) {
                if (MyRegExUtils.checkCharacterIndex(letter)) {
                    sideIndexList.remove(letter);
                    sideIndexList.put(letter, i + 1);
                    mAlphabets.add(letter);
                } else {
                    if (!isTeShuAdded) {
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i + 1);
                        mAlphabets.add("#");
                        isTeShuAdded = true;
                    }
                }
                previousLetter = letter;
            }
        }
    }

    @Override
    public void onTouchAssortListener(String letter) {
        int index = -1;
        if (sideIndexList.get(letter) != null) {
            index = sideIndexList.get(letter);
        }
        if (popupWindow == null) {
            // The popup is created once, 44dp square and not focusable, so touches keep reaching
            // the side bar.
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
        }
        // 显示PopupWindow
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(letter);
        // The index is the header's row, so adding 1 scrolls to the first member below that
        // header. For a letter missing from the map the popup still shows it, but the list does
        // not move.
        int listPosition = index + 1;
        if (index >= 0) {
            mListView.setSelectionFromTop(listPosition, 0);
        }
    }

    @Override
    public void onTouchAssortUP() {
        // The popup is null if the side bar was never touched.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the list still receives the touch and scrolls or clicks as usual.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank text hides the results and the clear button; any other change reruns the search on
        // every keystroke.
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

    /**
     * Matches against mShowList only. Remark is checked first, then nickname, so each member is
     * added at most once. String.contains is case-sensitive, so "ab" does not match "AB".
     */
    private void parserResult() {
        if (!MyTextUtils.isBlank(searchKey)) {
            mResultList.clear();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {
                Member m = mShowList.get(i);
                if (m != null) {
                    if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    }
                }
            }
            mSearchResultAdapter.setKeyWords(searchKey.toString());
            mSearchResultAdapter.addAll(mResultList);
            // No match shows the empty image and text in the result area instead of the list.
            if (mResultList.size() < 1) {
                mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.search_no_data));
            } else {
                mViewResult.showSuccessState();
            }
        }
    }

    /**
     * 是否显示头部
     */
    public void showHeader(boolean isShow) {
        // True restores header mode, with the title header and search bar showing. False switches
        // to input mode, with the text field and cancel button showing.
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mInputSearchLayout, mCancel);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mInputSearchLayout, mCancel);
        }
    }

    /**
     * 清空输入框内容
     */
    @OnClick(R.id.edit_clear_btn)
    void clerTextContent() {
        // Clearing fires onTextChanged with blank text, which hides the results and the clear
        // button.
        mEditText.setText("");
    }

    /**
     * 取消按钮
     */
    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * 取消
     */
    public void cancel() {
        // Leaves input mode: hides the keyboard, clears the query and brings the header back.
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the header is hidden, Back only leaves input mode; otherwise the default Back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
