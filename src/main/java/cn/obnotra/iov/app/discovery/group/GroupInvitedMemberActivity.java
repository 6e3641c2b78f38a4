/*
 * Lets the user invite a recent one-to-one chat contact into an existing group: it shows contacts
 * who are not yet members, filters them by a search box, and posts the invitation. initData builds
 * the contact lists from the local chat and member databases, initView and addListHeaderView
 * attach adapters and a header that opens InvitationMemberFragment, and addListener wires the
 * search box. Tapping a contact shows a confirm dialog; confirming calls requestInvitationMember,
 * which finishes the activity on success. mGroupInfo must arrive in the "groupInfo" intent extra,
 * because initData and the request both read its gid.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.model.GroupInviteChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class GroupInvitedMemberActivity extends BaseActivity {
    /**
     * Possible values of mTypeFrom, read from the intent; only VALUE_INVITED_TYPE_CREATE changes
     * behaviour here, by opening the group chat after a successful invite.
     */
    public static final String VALUE_INVITED_TYPE_SET = "1";
    public static final String VALUE_INVITED_TYPE_DETAIL = "2";
    public static final String VALUE_INVITED_TYPE_CREATE = "3";
    @BindView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;
    @BindView(R.id.search_input)
    EditText serachContentText;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    /**
     * Passed on to InvitationMemberFragment and compared in the success callback, so it must be
     * non-null when an invite succeeds.
     */
    private String mTypeFrom;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private InvitationMemberFragment mNewChatFragment;
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private GroupInvitedAdapter mGroupInvitedAdapter;

    /**
     * Every type "1" or "6" chat from the local database, with contactStatus set to "1" when that
     * contact is already in the target group.
     */
    private ArrayList<GroupInviteChatItem> mRecentContactList;
    /**
     * The subset shown in the main list: type "1" chats whose contactStatus is "0". Search results
     * are taken from this list only.
     */
    private ArrayList<GroupChatItem> mRecentChatList = new ArrayList<>();
    /**
     * Refilled in place on each new query and handed to mGroupInvitedAdapter in initView.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<GroupChatItem>();
    /**
     * Stops the header click from adding InvitationMemberFragment a second time; removeFragment
     * sets it back to false.
     */
    private Boolean mIsShowFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.bind, since both look up
        // views in it.
        setContentView(R.layout.group_invited_member_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // initData runs before initView because the adapters created there wrap the lists that
        // initData fills.
        initData();
        initView();
        addListener();
    }

    private void initData() {
        Intent intent = this.getIntent();
        mTypeFrom = IntentExtra.getTypeName(intent);
        // No null check follows: a missing extra makes the gid read below throw.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mRecentContactList = new ArrayList<GroupInviteChatItem>();
        CardsData data = new CardsData();
        // Fills data.groupIdToGroupChatCard with this user's group chats, keyed by group id.
        DbHelperGroupChat.getGroupChats(data, getUserIdOrEmpty(), null);

        Collection<GroupChatCard> groupChatCards = data.groupIdToGroupChatCard.values();
        for (GroupChatCard card : groupChatCards) {
            if (card == null) {
                continue;
            }
            // Each card is updated before its chat, name and avatar are read, so the copied fields
            // are current.
            card.update();
            GroupChat chat = card.getGroupChat();
            if (chat == null) {
                continue;
            }
            String groupType = chat.groupType;
            // Only chat types "1" and "6" become invite candidates; every other type is skipped.
            if ("1".equals(groupType) || "6".equals(groupType)) {
                GroupInviteChatItem entity = new GroupInviteChatItem();
                entity.groupId = card.getGroupId();
                entity.groupType = groupType;
                entity.name = card.getName();
                entity.avatarPath = card.getAvatarPath();
                entity.lastUpdateTime = chat.lastUpdateTime;
                entity.memberId = chat.pairMemberId;
                mRecentContactList.add(entity);
            }
        }
        // Members of the group being invited to. Mapping them by memberId makes each membership
        // check below a hash lookup instead of a list scan.
        ArrayList<GroupMember> memberList = DbHelperGroup.getGroupMemberList(getUserIdOrEmpty(), mGroupInfo.gid);
        if (memberList != null && memberList.size() > 0) {
            HashMap<String, GroupMember> memberMap = new HashMap<String, GroupMember>(memberList.size());
            for (GroupMember member : memberList) {
                if (member == null || member.memberId == null) {
                    continue;
                }
                memberMap.put(member.memberId, member);
            }

            for (GroupInviteChatItem contact : mRecentContactList) {
                if (contact == null || contact.groupId == null) {
                    continue;
                }
                // A contact with a null memberId never matches, because null keys are never put
                // into the map.
                if (memberMap.containsKey(contact.memberId)) {
                    contact.contactStatus = "1";
                }
            }
        }
        // Sorting happens before the filter below, so mRecentChatList keeps the same order as
        // mRecentContactList.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());

        for (int i = 0; i < mRecentContactList.size(); i++) {
            GroupInviteChatItem entity = mRecentContactList.get(i);
            // Type "6" chats and contacts already in the group are dropped. For example, a type
            // "1" contact whose memberId is in memberMap has status "1" and is not shown.
            if ("1".equals(entity.groupType) && entity.contactStatus.equals("0")) {
                mRecentChatList.add(entity);
            }
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.common_text_title_choose));
        setPageInfoStatic();
        // The header is added before setAdapter on the same ListView, which older ListView
        // versions require.
        addListHeaderView();

        mBlockDialog = new BlockDialog(mActivity);
        mGroupInvitedAdapter = new GroupInvitedAdapter(mActivity, mRecentContactSrearchList);
        recentChatPersonSearchListView.setAdapter(mGroupInvitedAdapter);
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentChatList);
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);

        // Hides the soft keyboard on any touch. Returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 隐藏软盘
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row. getItemAtPosition returns no GroupInviteChatItem
                // for the header, so the instanceof check ignores header taps.
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof GroupInviteChatItem) {
                    GroupInviteChatItem itemData = (GroupInviteChatItem) dataObject;
                    setDialogUtils(itemData.name, itemData.memberId, itemData.groupType);
                }
            }
        });

    }

    private void addListHeaderView() {
        View listHeadView = LayoutInflater.from(mActivity).inflate(
                R.layout.select_share_platform_person_list_head, null);
        recentChatPersonListView.addHeaderView(listHeadView);
        TextView inviteView = (TextView) listHeadView.findViewById(R.id.select_btn);
        inviteView.setText(getString(R.string.select_friends));
        View createNewChatItem = listHeadView.findViewById(R.id.create_new_chat_item);
        createNewChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this flag, a second tap would stack another fragment into
                // R.id.fragment_invitation.
                if (!mIsShowFragment) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewChatFragment = new InvitationMemberFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The fragment reads these argument keys; they differ from the "groupInfo" key
                    // this activity reads from its intent.
                    bundle.putSerializable("mGroupInfo", mGroupInfo);
                    bundle.putString("typeFrom", mTypeFrom);
                    mNewChatFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_invitation, mNewChatFragment);
                    transaction.commit();
                    mIsShowFragment = true;
                }
            }
        });
    }

    /**
     * Wires the search result list and the search box; the result list starts empty and is shown
     * only while the query is non-blank.
     */
    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    GroupInviteChatItem itemAtPosition = (GroupInviteChatItem) parent.getItemAtPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 隐藏软盘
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
                // The query is trimmed first, so "ab " and "ab" count as the same search and the
                // second does not rebuild the results.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    // Resetting the last key means retyping an earlier query after clearing the
                    // box runs the search again.
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);

                    // The adapter gets the new key only when the result list was actually rebuilt.
                    boolean reGet = searchRecentConversationBean(content);
                    if (reGet) {
                        refreshListView(content);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The last query that the results were built for; the empty string means no active search.
     */
    String mSearchKeys = "";

    /**
     * Returns true only when the results were rebuilt: false when the query equals mSearchKeys or
     * mRecentContactList is empty.
     */
    private boolean searchRecentConversationBean(String content) {
        boolean reGet = false;
        if (mSearchKeys.equals(content)) {
            // 没有变化
        } else if (mRecentContactList == null || mRecentContactList.size() < 1) {
        } else {
            reGet = true;
            // The old results are cleared first, so a query that matches nothing leaves an empty
            // list rather than stale rows.
            mRecentContactSrearchList.clear();
            for (GroupChatItem entity : mRecentChatList) {
                if (StringSearchUtils.matchByContain(entity.name, content, true)) {
                    mRecentContactSrearchList.add(entity);
                }
            }
            // The key is recorded only after a rebuild, so skipped queries leave it unchanged.
            mSearchKeys = content;
        }
        return reGet;
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Setting empty text triggers onTextChanged, which hides the result list and the clear
        // button.
        serachContentText.setText("");
        hideInputMethod();
    }

    // 隐藏软盘
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView(String searchKey) {
        mGroupInvitedAdapter.setSearchKey(searchKey);
    }

    /**
     * Removes the fragment added from the header and clears mIsShowFragment so it can be opened
     * again; mNewChatFragment must have been set by a header click.
     */
    public void removeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(mNewChatFragment);
        transaction.commit();
        mIsShowFragment = false;

    }

    // 弹窗
    public void setDialogUtils(String name, final String memberId, String groupType) {

        // Confirm dialog titled with the send prompt; its message is the contact's name and it
        // offers cancel and send buttons.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), name,
                getString(R.string.share_newChat_cancel), getString(R.string.share_SEND),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only BUTTON_NEGATIVE sends the invite; any other button just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            requestInvitationMember(memberId);

                        }
                    }
                });
    }

    private void requestInvitationMember(String nickId) {

        // A blank member id sends no request and gives the user no feedback.
        if (MyTextUtils.isBlank(nickId)) {
            return;
        }

        GroupWebService.getInstance().getGroupInvited(true, mGroupInfo.gid, nickId,
                new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupInvitedTask.QueryParams queryParams,
                            GroupInvitedTask.Body body,
                            GroupInvitedTask.ResJO appServerResJO) {
                        // The server tip is shown only when it is present; success proceeds either
                        // way.
                        if (MyTextUtils.isNotBlank(appServerResJO.result.tip)) {
                            ToastUtils.showSuccess(mActivity, appServerResJO.result.tip);

                        }
                        // The activity finishes before the chat opens, so going back from the new
                        // chat skips this page.
                        finish();
                        // Only invites coming from group creation ("3") with a non-empty gid
                        // continue straight into the group chat.
                        if (mTypeFrom.equals(VALUE_INVITED_TYPE_CREATE)
                                && MyTextUtils.isNotEmpty(mGroupInfo.gid)) {

                            ActivityNav.chat().startCircleChat(mActivity, mGroupInfo.gid,
                                    String.valueOf(mGroupInfo.gType),
                                    null);

                        }

                    }

                    @Override
                    public void onFailure(GroupInvitedTask.QueryParams queryParams,
                            GroupInvitedTask.Body body,
                            GroupInvitedTask.ResJO appServerResJO) {
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, which is how this callback
                        // declines a response that arrives late.
                        return !isDestroyedCompat();
                    }
                });
    }
}
