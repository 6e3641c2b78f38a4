/*
 * Shows the chat group with a merchant. Messages for the group id from the intent are read from
 * local message data into a list that backs a RecyclerView. An input fragment in the layout
 * receives the group, the merchant and the merchant's service categories, which are fetched from
 * the server. onResume refreshes members, reloads messages and registers for EventBus; onPause
 * unregisters, so message events are handled only while the screen is resumed. Each event for this
 * group calls updateMsg, which marks the group read, refills the list and then decides whether to
 * stack from the end.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务商 Activity
 */
public class ServiceProviderChatActivity extends BaseActivity {

    @BindView(R.id.service_provider_chat_lv)
    RecyclerView mRecyclerView;

    @BindView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;

    private ChatAdapter mChatAdapter;
    private ServiceProviderChatInputFragment mChatInputFragment;
    /**
     * The same list instance is handed to the adapter, so updateMsg changes it in place and
     * notifies the adapter instead of replacing it.
     */
    private List<Message> mChatBeanList = new ArrayList<>();

    private String mGroupId;

    private String mGroupType;

    private String mMerchantName;

    private String mMerchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_chat);
        bindHeaderView();
        ButterKnife.bind(this);

        // Must run before the title and fragment setters below, because they read the fields it
        // fills.
        getIntentData();
        setLeftTitle();
        setHeaderTitle(mMerchantName);
        setRightIcon(R.drawable.friend_chat_head_detail_btn);

        // The fragment is declared in the layout, so it can only be found after setContentView;
        // the cast requires that exact type.
        mChatInputFragment = (ServiceProviderChatInputFragment) getFragmentManager().findFragmentById(R.id.service_provider_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.setServiceProviderId(mMerchantId);
        mChatInputFragment.setMerchantName(mMerchantName);
        addViewListener();
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getUserIdOrEmpty(), "1");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mChatAdapter);

        // Service types arrive asynchronously, and until then the fragment has no service items.
        getServieType();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mMerchantName = IntentExtra.getMerchantName(intent);
        mMerchantId = IntentExtra.getMerchantId(intent);
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int keyboardShown) {
                // Waits 50 ms so the resized layout settles before visible positions are measured.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50L);
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanleForTouch();
                // Returning false lets the touch still reach the RecyclerView, so scrolling keeps
                // working while the panel closes.
                return false;
            }
        });
    }

    public void getServieType() {
        UserWebService.getInstance().getServiceType(true, mMerchantId, mGroupType, new MyAppServerGetTaskCallback<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Drops any response that arrives after the activity is destroyed.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetServiceTypeTask.QueryParams queryParams, Void body, GetServiceTypeTask.ResJO res) {
                if (res == null) {
                    ToastUtils.showFailure(mActivity, getString(R.string.return_service_list_null));
                } else {
                    // Copies each category name into an array of the same length and order, so
                    // index i in the names matches item i in serviceItemList; three categories
                    // give three names.
                    ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> serviceItemList = res.result.category;
                    String[] mServiceItem = new String[serviceItemList.size()];
                    for (int i = 0; i < serviceItemList.size(); i++) {
                        mServiceItem[i] = serviceItemList.get(i).name;
                    }
                    mChatInputFragment.setServieItem(mServiceItem);
                    mChatInputFragment.setServiceItemList(serviceItemList);
                }
            }

            // Failures and errors show a toast, and the fragment's service items stay unset.
            @Override
            public void onFailure(GetServiceTypeTask.QueryParams queryParams, Void body, GetServiceTypeTask.ResJO res) {
                ToastUtils.showFailure(mActivity, getString(R.string.return_service_list_null));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showFailure(mActivity, getString(R.string.return_service_list_null));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGroupMembers();
        updateMsg(false);

        // The guard avoids registering twice when onResume runs again, because EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
    }

    /**
     * Marks the group read before reloading, then replaces the list contents. When
     * shouldSetSelection is true, it scrolls to the last message; an empty list skips the scroll,
     * since its last index would be -1.
     */
    private void updateMsg(boolean shouldSetSelection) {
        getAppHelper().getMessageController().setGroupMessageRead(getUserIdOrEmpty(), mGroupId);
        List<Message> messageList = getAppHelper().getMessageData().getGroupMessageList(getUserIdOrEmpty(), mGroupId);
        mChatBeanList.clear();
        mChatBeanList.addAll(messageList);
        mChatAdapter.notifyDataSetChanged();
        if (shouldSetSelection) {
            if (mChatBeanList.size() > 0) {
                mRecyclerView.scrollToPosition(mChatBeanList.size() - 1);
            }
        }
        // Always schedules the stack-from-end check after the data change, once the RecyclerView
        // has laid out the new items.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStackFromEnd();
            }
        }, 50L);
    }

    /**
     * While the layout reports no fully visible item, it retries every 50 ms. If every message
     * fits, meaning the first fully visible item is 0 and the last is size-1, messages start at
     * the top; otherwise they anchor to the bottom. With five messages all shown, positions 0 and
     * 4 give false; with thirty messages showing 20 to 29, it gives true.
     */
    private void setStackFromEnd() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fristPosition == -1 || lastPostion == -1) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50L);
        } else {
            if (fristPosition == 0 && lastPostion == mChatBeanList.size() - 1) {
                mLayoutManager.setStackFromEnd(false);
            } else {
                mLayoutManager.setStackFromEnd(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the input panel before leaving, the same as the header back button below.
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanleForTouch();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanleForTouch();
        }
        super.onBackBtnClick();
    }

    @OnClick(R.id.header_common_right_layout)
    public void setHeaderRightBtn() {
        // The header's right button opens the merchant's home page in a web view, built from the
        // merchant id and group type.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMerchantHomeUrl(mMerchantId, mGroupType), null);
    }

    /**
     * Only changes to messages in this group cause a reload, and the scroll position is not
     * forced.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.groupId != null && message.groupId.equals(mGroupId)) {
            updateMsg(false);
        }
    }

    /**
     * Follows a new message to the bottom only if the reader was already at the end. With 10
     * messages and position 9 fully visible, the view scrolls to the new last message; if only
     * items up to 5 were visible, it stays put.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            boolean isShowLatest = false;
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastPostion == (mChatBeanList.size() - 1)) {
                isShowLatest = true;
            }
            updateMsg(isShowLatest);
        }
    }

    /**
     * Sending to this group always scrolls to the newest message.
     */
    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            updateMsg(true);
        }
    }

    /**
     * A deletion in this group reloads the list without forcing a scroll.
     */
    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null && groupId.equals(mGroupId)) {
            updateMsg(false);
        }
    }
}
