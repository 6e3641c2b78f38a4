/*
 * Lets the user pick a circle to start a team for the car whose id comes from the launching
 * intent. On create it loads type "1" and "6" group chats from the local database, asks for their
 * team status, and the status callback puts into the shown list only circles whose team has
 * already ended. Tapping a type "1" entry builds a two-member create request, with the car as head
 * plus the chat partner. Any other entry uses the existing group, and both choices go through the
 * same confirm dialog that calls TeamUtils. A list header opens CreateNewCircleFragment, and the
 * back key removes it. The search fragment reads the same list through getRecentContactList and
 * reuses setDialogUtils.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.home.team.util.TeamStatusCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectCircleForTeamActivity extends BaseActivity implements AdapterView
        .OnItemClickListener {
    @BindView(R.id.select_circle_for_team_list)
    ListView mListView;
    private ArrayList<GroupChatItem> mRecentContactList;
    /**
     * Scratch fields, overwritten for each card while the chat list is loaded.
     */
    private GroupChatItem entity;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private String groupType;
    private CreateNewCircleFragment mNewCircleFragment;
    /**
     * Guards against adding the create-circle fragment twice; set when it is added and cleared in
     * removeFragment.
     */
    private Boolean mIsShowFragment = false;
    private String mCarId;
    private ArrayList<GroupChatItem> mRecentContactListWithoutTeaming;    //去除已有组队的圈子列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the list view up in
        // the window.
        setContentView(R.layout.select_circle_for_team_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        initView();

    }

    /**
     * Returns the list object itself, which the status callback fills later, so callers see
     * entries added after the call.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactListWithoutTeaming;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();
        // Must exist before getRecentContactListWithoutTeaming, which hands it to TeamUtils.
        mBlockDialog = new BlockDialog(mActivity);
        addListHeaderView();
        ArrayList<GroupChatItem> list = new ArrayList<>();
        // The adapter starts empty; the status callback later gives it the filtered list through
        // setData.
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, list);
        mListView.setAdapter(mSelectSharePlatformListAdapt);
        getRecentContactListWithoutTeaming();
        // Sorts whatever the list holds at this point; the status callback sorts again after
        // adding entries.
        ListSortUtils.sort(mRecentContactListWithoutTeaming, new GroupChatItem
                .LastUpdateTimeDescComparator());
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "main_team_choose");
        Object dataObject = parent.getItemAtPosition(position);
        // The list header was added with no data, so its item is null and this check skips taps on
        // it.
        if (dataObject instanceof GroupChatItem) {
            try {
                GroupChatItem itemData = (GroupChatItem) parent.getItemAtPosition(position);
                if ("1".equals(itemData.groupType)) {
                    ArrayList<TeamCreateRequest> idList = new ArrayList<>();
                    TeamCreateRequest reqItem;
                    // Two requests: pass 0 is the car (mtype 2, ishead 1), pass 1 is the chat
                    // partner from mPairId (mtype 1); true routes the confirm to
                    // createCircleRequest.
                    for (int i = 0; i < 2; i++) {
                        reqItem = new TeamCreateRequest();
                        switch (i) {
                            case 0:
                                reqItem.mid = mCarId;
                                reqItem.mtype = 2;
                                reqItem.ishead = 1;
                                break;
                            case 1:
                                reqItem.mid = itemData.mPairId;
                                reqItem.mtype = 1;
                                break;
                        }
                        idList.add(reqItem);
                    }
                    setDialogUtils(idList, null, getString(R.string
                            .create_groups_and_a_position_shared), true);

                } else {
                    // Only types "1" and "6" are loaded, so this branch handles group chats by
                    // their existing group id.
                    setDialogUtils(null, itemData.groupId, getString(R.string
                            .common_text_start_share_in_group, itemData.name),false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addListHeaderView() {
        View listHeadView = LayoutInflater.from(mActivity).inflate(R.layout
                .team_circle_list_header, null);
        // Added before setAdapter runs in initView, the order older Android versions need for
        // header views.
        mListView.addHeaderView(listHeadView);
        View createNewCircleItem = listHeadView.findViewById(R.id.create_new_circle_item);
        createNewCircleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_team_create");
                // Ignores repeat taps while the fragment is already shown.
                if (!mIsShowFragment) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewCircleFragment = CreateNewCircleFragment.newInstance(mCarId);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    if (mNewCircleFragment != null) {
                        transaction.add(R.id.fragment_container, mNewCircleFragment);
                    }
                    transaction.commit();
                    mIsShowFragment = true;
                }
            }
        });
    }

    /**
     * Commits even when there is no fragment to remove, and always clears the shown flag so the
     * header can open it again.
     */
    public void removeFragment(){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mNewCircleFragment != null) {
            transaction.remove(mNewCircleFragment);
        }
        transaction.commit();
        mIsShowFragment = false;
    }

    /**
     * Exactly one of idList and groupId is used, chosen by isFromCreateNewCircle; callers pass
     * null for the other.
     */
    public void setDialogUtils(final ArrayList<TeamCreateRequest> idList, final String groupId,
                               String content,final boolean isFromCreateNewCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), content, getString(R
                .string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener
                () {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a click reported as BUTTON_NEGATIVE sends a request; which of the two
                // button labels maps to it is decided inside DialogUtils.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (isFromCreateNewCircle){
                        createCircleRequest(idList);
                    }else {
                        createTeamRequest(groupId);
                    }

                }
            }
        });
    }

    private void createCircleRequest(ArrayList<TeamCreateRequest> requestList){
        TeamUtils.createTeamForCreatGroup(mActivity, mBlockDialog, requestList);
    }
    private void createTeamRequest(String circleId) {
        TeamUtils.createTeamForExistGroup(mActivity,mBlockDialog,circleId,mCarId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the create fragment showing removes it and consumes the key; otherwise the
        // base class handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mNewCircleFragment != null && mIsShowFragment) {
            removeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取已有组队状态的圈子列表
     */
    private TeamStatusCallback mStatusCallback = new TeamStatusCallback() {
        @Override
        public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> groupStatus) {
            // With no status data the shown list stays empty.
            if (groupStatus == null || groupStatus.size() < 1) {
                return;
            }
            ArrayList<String> gids = new ArrayList<>();
            for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo mInfo : groupStatus) {
                if (mInfo == null) {
                    continue;
                }
                if (MyTextUtils.isNotEmpty(mInfo.gid)) {        //已结束的组队也要放进GroupChatItem列表中
                    // Multiplies end by 1000L to compare it in milliseconds as a long; only
                    // circles whose team end is already past are kept, so circles with no status
                    // entry never appear.
                    if (mInfo.end * 1000L < System.currentTimeMillis()) {
                        gids.add(mInfo.gid);
                    }
                }
            }
            if (gids.size() >= 1) {
                // Appends to the existing list without clearing it, walking the locally loaded
                // chats and keeping those whose group id was kept above.
                for (GroupChatItem data : mRecentContactList) {
                    if (data == null) {
                        continue;
                    }
                    if (gids.contains(data.groupId)) {
                        // Entries are added in mRecentContactList order, then sorted newest-first.
                        mRecentContactListWithoutTeaming.add(data);
                    }
                }
                ListSortUtils.sort(mRecentContactListWithoutTeaming, new GroupChatItem
                        .LastUpdateTimeDescComparator());
                // The adapter now shows the same list object the search fragment reads.
                mSelectSharePlatformListAdapt.setData(mRecentContactListWithoutTeaming);
            }
        }
    };


    /**
     * Rebuilds both lists from the local database, so the shown list is empty until the status
     * callback fills it.
     */
    private void getRecentContactListWithoutTeaming() {
        mRecentContactList = new ArrayList<>();
        mRecentContactListWithoutTeaming = new ArrayList<>();
        ArrayList<String> gids = new ArrayList<>();
        CardsData data = new CardsData();
        DbHelperGroupChat.getGroupChats(data, getUserIdOrEmpty(), null);
        Collection<GroupChatCard> groupChatCards = data.groupIdToGroupChatCard.values();
        for (GroupChatCard card : groupChatCards) {
            if (card == null) {
                continue;
            }
            // Each card is updated before its chat is read; cards with no chat are skipped.
            card.update();
            GroupChat chat = card.getGroupChat();
            if (chat != null) {
                groupType = chat.groupType;
                // Only types "1" and "6" are kept; every other chat type is left out of both
                // lists.
                if (!"1".equals(groupType) &&
                        !"6".equals(groupType)) {
                    continue;
                }
                entity = new GroupChatItem();
                entity.groupId = card.getGroupId();
                entity.groupType = groupType;
                entity.name = card.getName();
                entity.avatarPath = card.getAvatarPath();
                entity.lastUpdateTime = chat.lastUpdateTime;
                entity.mPairId = chat.pairMemberId;
                mRecentContactList.add(entity);
                gids.add(entity.groupId);
            }
        }
        // The status request is made only when at least one circle was loaded.
        if (gids != null && gids.size() > 0) {
            TeamUtils.getGroupTeamStatus(mActivity, mBlockDialog, gids, mStatusCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code.
        if (data == null) {
            return;
        }
        switch (requestCode){
            // For request code 2049, the returned group id and display name feed the
            // existing-group confirm dialog.
            case 2049:

                String circleId = IntentExtra.getGroupId(data);
                String circleName = IntentExtra.getDisplayName(data);
                setDialogUtils(null,circleId,getString(R.string
                        .common_text_start_share_in_group,circleName),false);
                break;
            default:
        }
    }
}
