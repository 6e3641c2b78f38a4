/*
 * Loads a group's members, keeps only those the current user may act on, sorts them by pinyin and
 * shows them in a sectioned list with a side letter index and a live name search. A tap in either
 * list opens a confirmation worded for the mode taken from the intent. Confirming sends a remove
 * or role-change request; on success the shared group data is reloaded, then transfer mode closes
 * the screen and the other modes reload this list. mShowList backs both the main list and the
 * search, and mSideIndexList maps each letter to its header row so the index bar can scroll there.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.home.team.TeamMemberAdapter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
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
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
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

/**
 * A group's members (A to Z with search) for one admin action: remove a member (mode 2), make or
 * unmake an admin (3), or hand the group to a member (4). The header's right button invites
 * friends.
 */
public class GroupMemberManagerActivity extends BaseActivity implements AssortView.OnTouchAssortListener {

    /**
     * Mode values are read from the intent's type extra in onCreate and checked by the title,
     * setMembers, confirm and apply.
     */
    public static final int MODE_REMOVE = 2;
    public static final int MODE_ADMIN = 3;
    public static final int MODE_TRANSFER = 4;

    CommonHeaderView mCommonHeaderView;
    RelativeLayout mMainLayout;
    RelativeLayout mDataLayout;
    ListView mListView;
    ListView mResultListView;
    RelativeLayout mLinResult;
    LinearLayout mLinResultData;
    AssortView mAssortView;
    EditText mEditText;
    SearchLayout mSearchLayout;
    LinearLayout mInputSearchLayout;
    ImageButton mButtonClear;
    TextView mCancel;

    private String mGroupId;
    private int mMode;
    /**
     * The current user's role in the group, taken from the intent; only setMembers reads it, where
     * a value of 3 lets remove mode also list role 2 members.
     */
    private int mRole;
    /**
     * Holds the filtered, pinyin-sorted members; setMembers rebuilds it and search scans it.
     */
    private final List<Member> mShowList = new ArrayList<>();
    /**
     * Maps a letter to its row position in the sectioned list, and that position counts the
     * inserted header rows.
     */
    private final Map<String, Integer> mSideIndexList = new LinkedHashMap<>();
    /**
     * The letters present, in list order, handed to the index bar.
     */
    private final List<String> mAlphabets = new ArrayList<>();
    private TeamMemberAdapter mMemberAdapter;
    private TeamMemberAdapter mResultAdapter;
    private SimpleSectionedListAdapter mSectionedAdapter;
    private ViewTipModule mViewTipModule;
    private ViewTipModule mResultTipModule;
    private PopupWindow mPopupWindow;
    private TextView mPopupText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        bindHeaderView();
        ButterKnife.bind(this);
        // The intent extras must be read before the title is set, because setHeaderTitle picks its
        // string from mMode.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mMode = IntentExtra.getType(getIntent());
        mRole = IntentExtra.getGroupRole(getIntent());
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(mMode == MODE_REMOVE ? R.string.group_member_remove
                : mMode == MODE_ADMIN ? R.string.group_member_set_admin : R.string.group_member_transfer));
        setRightTitle(getString(R.string.group_member_invite));
        mBlockDialog = new BlockDialog(mActivity);
        // The retry callback of the main tip module calls requestData again; the result tip module
        // gets no callback because search runs locally.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        mResultTipModule = new ViewTipModule(mActivity, mLinResult, mLinResultData, null);
        // Both lists use the same row layout, but the main adapter is wrapped in
        // SimpleSectionedListAdapter, which inserts one header row per section; the index math in
        // setMembers depends on this.
        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, null, null, null);
        mResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, null, null, null);
        mSectionedAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter, R.layout.group_member_list_headview,
                R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(mSectionedAdapter);
        mResultListView.setAdapter(mResultAdapter);
        // The result panel stays hidden until a non-empty key is typed.
        ViewUtils.gone(mLinResult);
        // One listener serves both lists; getItemAtPosition goes through each list's own adapter,
        // and any row whose item is not a Member is ignored.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Member) {
                    confirm((Member) item);
                }
            }
        };
        mListView.setOnItemClickListener(clickListener);
        mResultListView.setOnItemClickListener(clickListener);
        mAssortView.setOnTouchAssortListener(this);
        View popup = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        mPopupText = (TextView) popup.findViewById(R.id.pinyin_content);
        // A 44dp square bubble that shows the touched letter; the false flag makes it
        // non-focusable, so it does not take focus from the window.
        mPopupWindow = new PopupWindow(popup, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reruns the search on the trimmed text, and clearing the field,
                // as setButtonClear and onCancel do, arrives here as an empty key.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Loading starts only after the adapters and the index bar are wired up, since setMembers
        // writes into all of them.
        requestData();
    }

    private void requestData() {
        GroupWebService.getInstance().getGroupMember(mGroupId,
                new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                        // A missing result or a missing items list shows the no-data state, while
                        // an empty items list still goes to setMembers and produces an empty list.
                        if (resJO.result == null || resJO.result.items == null) {
                            mViewTipModule.showNoDataState();
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        setMembers(resJO.result.items);
                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so no
                        // callback touches dead views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Keeps the members this user may act on: never the user or the owner; an admin removes plain
     * members only.
     */
    private void setMembers(List<Member> members) {
        // The list is rebuilt from scratch, so the reload after apply replaces the old rows.
        mShowList.clear();
        String myId = getUserIdOrEmpty();
        for (Member m : members) {
            // Null entries, blank uids, the user's own uid and role 3 members are skipped in every
            // mode.
            if (m == null || MyTextUtils.isBlank(m.uid) || m.uid.equals(myId) || m.role == 3) {
                continue;
            }
            // In remove mode, role 2 members are listed only when mRole is 3; admin and transfer
            // modes keep them, which is how confirm can offer to unset an admin.
            if (mMode == MODE_REMOVE && mRole != 3 && m.role == 2) {
                continue;
            }
            mShowList.add(m);
        }
        // Sorting first keeps each letter's members together so each section forms one run.
        ListSortUtils.sort(mShowList, new Member.GroupNamePinyinComparator());
        mSideIndexList.clear();
        mAlphabets.clear();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        ArrayList<Integer> lastPositions = new ArrayList<>();
        String last = null;
        for (int i = 0; i < mShowList.size(); i++) {
            // The section letter is the upper-cased first character of the nickname's first-letter
            // spelling when checkCharacterIndex accepts it; otherwise, including for an empty
            // spelling, it is "#".
            String spell = PingYinUtil.converterToFirstSpell(mShowList.get(i).getNickname()).toUpperCase(Locale.ENGLISH);
            String letter = !spell.isEmpty() && MyRegExUtils.checkCharacterIndex(spell.substring(0, 1)) ? spell.substring(0, 1) : "#";
            // A header is added only at the first member of a letter not seen before, so a letter
            // that shows up again later in the list gets no second header or index entry.
            if (!letter.equals(last) && !mSideIndexList.containsKey(letter)) {
                // Records the index of the last member of the section that has just ended.
                if (i > 0) {
                    lastPositions.add(i - 1);
                }
                sections.add(new SimpleSectionedListAdapter.Section(i, "", letter));
                // The row position is the member index plus the headers before it, and this new
                // header counts too. E.g. A, A, B maps A to 0 and B to 2 + 2 - 1 = 3, giving rows
                // headerA, A, A, headerB.
                mSideIndexList.put(letter, i + sections.size() - 1);
                mAlphabets.add(letter);
            }
            last = letter;
        }
        // lastPositions holds the final index of every section except the last one; e.g. A, A, B
        // gives [1].
        mMemberAdapter.addAll(mShowList, lastPositions);
        mSectionedAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // The index bar shows only the letters that actually occur.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
    }

    private void search(String key) {
        // An empty key hides the result panel and the clear button, but the result adapter keeps
        // its previous rows.
        if (MyTextUtils.isEmpty(key)) {
            ViewUtils.gone(mLinResult, mButtonClear);
            return;
        }
        ViewUtils.visible(mLinResult, mButtonClear);
        List<Member> result = new ArrayList<>();
        // Matching is a case-sensitive substring test on the display name over mShowList only, so
        // it finds just the members this mode allows; e.g. the key "li" matches "Nali" but not
        // "Li".
        for (Member m : mShowList) {
            String name = m.getDisPalyName();
            if (name != null && name.contains(key)) {
                result.add(m);
            }
        }
        mResultAdapter.setKeyWords(key);
        mResultAdapter.addAll(result);
        if (result.isEmpty()) {
            mResultTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
        } else {
            mResultTipModule.showSuccessState();
        }
    }

    private void confirm(final Member member) {
        String name = member.getDisPalyName();
        String content;
        if (mMode == MODE_REMOVE) {
            content = getString(R.string.group_member_remove_confirm, name);
        } else if (mMode == MODE_ADMIN) {
            content = getString(member.role == 2 ? R.string.group_member_unset_admin_confirm
                    : R.string.group_member_set_admin_confirm, name);
        } else {
            content = getString(R.string.group_member_transfer_confirm, name);
        }
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), content, getString(R.string.cancel),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a BUTTON_NEGATIVE result goes on to apply; the dialog is dismissed
                        // whichever button is pressed.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            apply(member);
                        }
                    }
                });
    }

    private void apply(final Member member) {
        // The blocking dialog stays up until one of the success, failure or error callbacks
        // dismisses it.
        mBlockDialog.show();
        MyAppServerTaskCallback<Object, Object, AppServerResJO> callback = new MyAppServerTaskCallback<Object, Object, AppServerResJO>() {
            @Override
            public void onSuccess(Object queryParams, Object body, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.common_text_operate_success));
                // After any successful change the shared group info and members are reloaded; then
                // transfer mode closes the screen and the other modes reload this list.
                GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
                if (mMode == MODE_TRANSFER) {
                    finish();
                } else {
                    requestData();
                }
            }

            @Override
            public void onFailure(Object queryParams, Object body, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        };
        if (mMode == MODE_REMOVE) {
            ChatWebService.getInstance().delCircleMember(true, mGroupId, member.uid, 1, (MyAppServerTaskCallback) callback);
        } else {
            // Transfer always sends role 3, while admin mode toggles: a role 2 member is sent 1,
            // and any other role is sent 2.
            int role = mMode == MODE_TRANSFER ? 3 : member.role == 2 ? 1 : 2;
            GroupWebService.getInstance().setGroupMemberRole(mGroupId, member.uid, role, (MyAppServerTaskCallback) callback);
        }
    }

    @Override
    public void onTouchAssortListener(String letter) {
        // The bubble is shown on every touch of the bar and hidden only by onTouchAssortUP; a
        // letter with no entry leaves the list where it is.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mPopupText.setText(letter);
        Integer index = mSideIndexList.get(letter);
        if (index != null) {
            // The stored position points at the section's header row, so the header lands at the
            // top of the list.
            mListView.setSelectionFromTop(index, 0);
        }
    }

    @Override
    public void onTouchAssortUP() {
        mPopupWindow.dismiss();
    }

    /**
     * Emptying the field fires onTextChanged, which hides the results and the clear button.
     */
    void setButtonClear() {
        mEditText.setText("");
    }

    /**
     * Leaves search mode: it hides the keyboard, clears the key (which hides the results through
     * the watcher) and restores the header and the search bar.
     */
    void onCancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    /** Invites friends into the group. */
    void InvitedMember() {
        // Only gid and gType are filled on the GroupInfo handed to the invite screen, together
        // with this page's mPageInfo.
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        groupInfo.gid = mGroupId;
        groupInfo.gType = "6";
        ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity,
                GroupInvitedMemberActivity.VALUE_INVITED_TYPE_SET, groupInfo, mPageInfo);
    }

    /**
     * Switches between the browse layout (header and search bar) and the search layout (cancel and
     * input field); this method never shows both.
     */
    private void showHeader(boolean show) {
        if (show) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mCancel, mInputSearchLayout);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mCancel, mInputSearchLayout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back while the header is hidden, that is while searching, leaves search instead
        // of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            onCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
