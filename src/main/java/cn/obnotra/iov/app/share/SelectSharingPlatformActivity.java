/*
 * Takes the thing to share from the launching Intent, lists recent chats and sends to the one the
 * user confirms. Recent chats are read once in onCreate into two lists, one holding only friend
 * chats of groupType "1" and one also holding circles of type "6"; sChatListType picks which one
 * the list shows. The header opens a search page or a new-chat page as a fragment over the list,
 * one at a time, and the back key closes it first. Every route, including a circle picked in
 * another screen and returned through onActivityResult, ends in a confirm dialog and then send,
 * which posts the content and finishes on success.
 */
package cn.obnotra.iov.app.share;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Picks where to send a shared thing (a share message, a text or pictures from another app): a
 * recent chat, one friend, several friends in a new circle, or one of my circles. Sends it after
 * a confirmation and closes.
 */
public class SelectSharingPlatformActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code of the circle picker whose result onActivityResult handles.
     */
    public static final int REQUEST_CODE_FOCUS_CIRCLES = 2022;

    private ListView mListView;
    private BaseSendMessage mSendMessage;
    private String mText;
    private ArrayList<CharSequence> mPicList;
    /** true: circles are offered with the friends. */
    private boolean sChatListType;
    /** Recent chats with friends. */
    private ArrayList<GroupChatItem> mRecentContactList = new ArrayList<>();
    /** Recent chats with friends and circles. */
    private ArrayList<GroupChatItem> mRecentP2PList = new ArrayList<>();
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sharing_platform_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_share_chat));
        setPageInfoStatic();
        // Shown while a chat lookup or a group creation is running, dismissed in each of their
        // callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        Intent intent = getIntent();
        mSendMessage = IntentExtra.getSendMessage(intent);
        mText = IntentExtra.getContent(intent);
        mPicList = IntentExtra.getPicList(intent);
        sChatListType = IntentExtra.getChatListType(intent);
        // Loaded before the adapter is created because the adapter keeps the list object itself.
        loadRecentChats();

        mListView = (ListView) findViewById(R.id.recent_chat_list);
        View header = LayoutInflater.from(mActivity).inflate(R.layout.select_sharing_platform_header, null);
        header.findViewById(R.id.share_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SelectSharePlatformSearchListFragment());
            }
        });
        header.findViewById(R.id.share_new_chat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new NewChatFragment());
            }
        });
        // The header takes position 0, so list positions run one ahead of the adapter's.
        mListView.addHeaderView(header);
        // These are the same list objects the getters return, so changes made through them show
        // here once the adapter is notified.
        mListView.setAdapter(new SelectSharePlatformListAdapt(mActivity, sChatListType ? mRecentP2PList : mRecentContactList));
        mListView.setOnItemClickListener(this);
    }

    private void loadRecentChats() {
        CardsData data = new CardsData();
        DbHelperGroupChat.getGroupChats(data, getUserIdOrEmpty(), null);
        for (GroupChatCard card : data.groupIdToGroupChatCard.values()) {
            // Null cards are skipped; so are chats of any type other than "1" and "6" below.
            if (card == null) {
                continue;
            }
            // update is called before the card's chat, name and avatar are read.
            card.update();
            GroupChat chat = card.getGroupChat();
            if (chat == null || !("1".equals(chat.groupType) || "6".equals(chat.groupType))) {
                continue;
            }
            GroupChatItem item = new GroupChatItem();
            item.groupId = card.getGroupId();
            item.groupType = chat.groupType;
            item.name = card.getName();
            item.avatarPath = card.getAvatarPath();
            item.lastUpdateTime = chat.lastUpdateTime;
            item.mPairId = chat.pairMemberId;
            // A friend chat's item object goes into both lists.
            mRecentP2PList.add(item);
            if ("1".equals(chat.groupType)) {
                mRecentContactList.add(item);
            }
        }
        // Both lists are ordered with GroupChatItem.LastUpdateTimeDescComparator.
        ListSortUtils.sort(mRecentP2PList, new GroupChatItem.LastUpdateTimeDescComparator());
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }

    public ArrayList<GroupChatItem> getRecentP2PList() {
        return mRecentP2PList;
    }

    public boolean getsChatListType() {
        return sChatListType;
    }

    private void showFragment(Fragment fragment) {
        // A second page is ignored until removeFragment clears mFragment.
        if (mFragment != null) {
            return;
        }
        ViewUtils.hideSoftInput(mActivity);
        mFragment = fragment;
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    /** Closes the search or new-chat page shown over the list. */
    public void removeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mFragment != null) {
            transaction.remove(mFragment);
        }
        // Committed even when nothing is shown; mFragment is cleared in any case so showFragment
        // works again.
        transaction.commit();
        mFragment = null;
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header; the header row is not a GroupChatItem, so
        // clicking it does nothing.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GroupChatItem) {
            GroupChatItem item = (GroupChatItem) object;
            setDialogUtils(item.name, item.groupId, item.groupType);
        }
    }

    /** Asks before sending to the chat groupId of type groupType, shown as name. */
    public void setDialogUtils(String name, final String groupId, final String groupType) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_send_to), name,
                getString(R.string.common_text_confirm), getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the confirm button sends; cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            send(groupId, groupType);
                        }
                    }
                });
    }

    /**
     * Asks before sending to the chosen contacts: with isCreateGroup they become a new circle first,
     * else the one friend's chat is looked up.
     */
    public void setDialogUtils(final ArrayList<RequestMembers> idList, String title, String content,
                               final boolean isCreateGroup) {
        DialogUtils.showAlertDialogChoose(mActivity, title, content,
                getString(R.string.common_text_confirm), getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel, a null list or an empty list ends here without any request.
                        if (which != DialogInterface.BUTTON_POSITIVE || idList == null || idList.isEmpty()) {
                            return;
                        }
                        if (isCreateGroup) {
                            createGroupAndSend(idList);
                        } else {
                            // Without a new circle only the first member's mid is used.
                            sendToFriend(idList.get(0).mid);
                        }
                    }
                });
    }

    private void sendToFriend(String friendId) {
        mBlockDialog.show();
        // Looks up the chat with this friend using type "1"; its gid then becomes the target, sent
        // as a type "1" chat.
        GroupWebService.getInstance().getGroup(true, friendId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body,
                                          GetGroupTask.ResJO result) {
                        mBlockDialog.dismiss();
                        send(result.result.gid, "1");
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body,
                                          GetGroupTask.ResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void createGroupAndSend(ArrayList<RequestMembers> members) {
        mBlockDialog.show();
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        groupInfo.members = members;
        GroupWebService.getInstance().createGroup(mActivity, groupInfo,
                new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body,
                                          CreateGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A reply without gtype is sent as type "6".
                        send(resJO.result.gid, resJO.result.gtype == null ? "6" : resJO.result.gtype);
                    }

                    @Override
                    public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body,
                                          CreateGroupTask.ResJO resJO) {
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
                });
    }

    /** Sends what this screen was opened with to the chat, then closes. */
    private void send(String groupId, String groupType) {
        // Starts true, so when none of the three contents is present the screen still reports
        // success and closes.
        boolean sent = true;
        // A share message wins over pictures, and pictures over text; only the first one present
        // is sent.
        if (mSendMessage != null) {
            sent = mSendMessage.shareByMessage(mActivity, groupId, groupType);
        } else if (mPicList != null && !mPicList.isEmpty()) {
            OutgoingMessageFactory factory = new OutgoingMessageFactory(getUserIdOrEmpty(), groupId, groupType);
            for (CharSequence path : mPicList) {
                Message message = factory.createImageMessage(path.toString());
                // &= evaluates every send, so all pictures are tried even after one fails: with
                // three pictures and the second failing, sent ends false, the failure toast shows
                // and the screen stays open though two pictures went out.
                sent &= getAppHelper().getMessageController().sendMessage(getUserIdOrEmpty(), message);
            }
        } else if (mText != null) {
            Message message = new OutgoingMessageFactory(getUserIdOrEmpty(), groupId, groupType).createTextMessage(mText);
            sent = getAppHelper().getMessageController().sendMessage(getUserIdOrEmpty(), message);
        }
        if (sent) {
            ToastUtils.showSuccess(mActivity, getString(R.string.already_send));
            finish();
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the request code matches, the result is RESULT_OK and data is present.
        if (requestCode == REQUEST_CODE_FOCUS_CIRCLES && resultCode == RESULT_OK && data != null) {
            setDialogUtils(IntentExtra.getDisplayName(data), IntentExtra.getGroupId(data), IntentExtra.getGroupType(data));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a shown search or new-chat page before it closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null) {
            removeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
