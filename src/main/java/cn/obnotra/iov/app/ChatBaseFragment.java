/*
 * Shows a group chat's message history in a pull-to-refresh list and keeps it in step with the
 * local message store. Every reload, whether from onStart, a pull, a new-message count or an
 * event, goes through updateMsg, which starts a MoreTask. The task marks the group read, reads up
 * to a limit of messages off the main thread, and on the main thread swaps them into the list the
 * adapter shares, then sets the pull mode, scroll position and stacking. Event-bus handlers reload
 * only for the current group, and the voice handlers build the playback queue from the loaded
 * list.
 */
package cn.obnotra.iov.app;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.chat.ChatVoiceBaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChatBaseFragment extends ChatVoiceBaseActivity {
    /**
     * The same list instance is handed to the adapter, so the clear, addAll and
     * notifyDataSetChanged in onPostExecute are how the screen updates; replacing the reference
     * would leave the adapter showing a stale list.
     */
    protected List<Message> mChatBeanList = new ArrayList<Message>();
    private PullToRefreshRecyclerView mRefreshView;
    private ChatAdapter mChatAdapter;
    protected String mGroupType;
    /**
     * Last state reported by the scroll listener.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * True only until the first updateMsg call, so only the first MoreTask looks up where the
     * divider goes.
     */
    private boolean isFirst = true;
    /**
     * Message id at which the divider is placed, with -1 meaning no divider; the first MoreTask
     * writes it on its background thread and later tasks reuse it.
     */
    private int splitId = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start without jumping to the bottom, using the current list size as the
        // lower bound.
        onMegChange(false, 0,
                mGroupId);
    }

    protected void updateGroupInfoAndMember() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback());
    }

    /**
     * Must run before any reload, because MoreTask.onPostExecute uses the mRefreshView and
     * mChatAdapter assigned here; it ends with a first load that scrolls to the newest message.
     */
    protected void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView refreshView) {
        this.mRefreshView = refreshView;
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getSenderId(), getSenderType());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRefreshView.setLayoutManager(mLayoutManager);
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull asks for 40 more rows than are shown, which brings in older history;
                // onPostExecute then keeps the previously top item in view.
                updateMsg(mChatBeanList.size() + 40, false, mGroupId);
            }
        });
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Starts the refresh by itself when a scroll that is not idle reaches the top
                // while older history is still available, so no explicit pull gesture is needed.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mRefreshView.isReadyForPullStart() &&
                            mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        mRefreshView.setRefreshing();
                    }
                }
            }
        });
        onMegChange(true, 0, mGroupId);
    }

    private void onMegChange(boolean shouldSetSelection, int newMegCount, String groupId) {
        // The limit is at least 40 and otherwise covers the current list plus the new messages: 10
        // shown and 3 new gives 40, while 50 shown and 2 new gives 52.
        long num = mChatBeanList.size() + newMegCount < 40 ? 40 : newMegCount + mChatBeanList.size();
        updateMsg(num, shouldSetSelection, groupId);
    }

    @Override
    protected void setMegChange(int count) {
        super.setMegChange(count);
        boolean isShowLatest = false;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView
                .getRefreshableView().getLayoutManager();
        // Follows new messages to the bottom only when the last item was already fully visible;
        // otherwise the scroll position is left alone.
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1) {
            isShowLatest = true;
        }
        onMegChange(isShowLatest, count, mGroupId);
    }

    private void updateMsg(long limit, boolean shouldSetSelection,
                           String groupId) {
        new MoreTask(isFirst, limit, shouldSetSelection, groupId).execute();
        isFirst = false;
    }

    //如果第一条和 最后一条 都可见的情况下 ，不需要从底部开始显示
    protected void setStackFromEnd() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        // Both lookups return -1 while no item is fully laid out, for example before the first
        // layout pass; the check is then retried after 50 ms.
        if (fristPosition != -1 && lastPostion != -1) {
            // Stacking from the end is kept only when the list does not fit on screen in full.
            if (fristPosition == 0 && lastPostion == mChatBeanList.size() - 1) {
                mLayoutManager.setStackFromEnd(false);
            } else {
                mLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * Loads one snapshot of the group's messages off the main thread and applies it to the shared
     * list on the main thread.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {

        private long limit;
        private boolean shouldSetSelection;
        private String groupId;
        private boolean isFirstRefresh = false;

        public MoreTask(boolean isFirst, long limit, boolean shouldSetSelection,
                        String groupId) {
            super();
            this.limit = limit;
            this.shouldSetSelection = shouldSetSelection;
            this.groupId = groupId;
            this.isFirstRefresh = isFirst;
        }

        @Override
        protected List<Message> doInBackground(Void... mVoid) {
            if (isFirstRefresh) {
                // The divider id is read only on the first load, so later reloads keep the divider
                // where it was when the screen opened, even though every task marks the group
                // read.
                splitId = AppHelper.getInstance().getMessageData().getDividingMsgId(getUserIdOrEmpty(), groupId);
            }
            // 设置群全部为已读
            AppHelper.getInstance().getMessageController().setGroupMessageRead(getUserIdOrEmpty(), groupId);
            List<Message> list = AppHelper.getInstance().getMessageData().
                    getGroupMessageList(getUserIdOrEmpty(), groupId, limit);
            insertDividingMessage(list, splitId);
            return list;
        }


        @Override
        protected void onPostExecute(List<Message> list) {
            // The refresh state has to be read before onRefreshComplete clears it; it tells a pull
            // for older messages apart from other reloads.
            boolean isRefresh = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            // The old size is kept as the scroll anchor for when older messages are prepended.
            int selection = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(list);
            mChatAdapter.notifyDataSetChanged();
            // Fewer rows than the limit means the store has no older messages, so pulling is
            // turned off; a full page turns it back on.
            if (list.size() < limit) {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mChatBeanList.size() > 0) {
                if (isRefresh) {
                    // Scrolls to the item that was at the top before the load: with 40 shown and
                    // 80 loaded, this is position 40, the first of the old items.
                    mRefreshView.getRefreshableView()
                            .scrollToPosition(mChatBeanList.size() - selection);
                } else {
                    if (shouldSetSelection) {
                        mRefreshView.getRefreshableView()
                                .scrollToPosition(mChatBeanList.size() - 1);
                    }
                }
            }
            // The delay lets the RecyclerView lay out the new data before setStackFromEnd measures
            // the visible positions.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        // Ignores changes to other groups and to messages without a group id.
        if (message != null && message.groupId != null && message.groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            // Raises the limit by the number of sent messages so that none fall outside the loaded
            // window, and jumps to the bottom.
            onMegChange(true, event.getMsgIdToGroupId().size(), mGroupId);
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null && groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(VoicePlayStart event) {
        cleanVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId != null) {
            // A start index of MAX_VALUE means an unknown message id queues nothing, although
            // playVoice is still called.
            int position = Integer.MAX_VALUE;
            for (int i = 0; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    position = i;
                    break;
                }
            }
            // Queues the tapped message and every message after it in list order, so playback
            // continues through the later messages.
            for (int i = position; i < mChatBeanList.size(); i++) {
                addMessageToVoiceQueue(mChatBeanList.get(i));
            }
            mVoiceQueueStatus = 2;
            playVoice();
        }
    }

    public void onEventMainThread(VoicePlayRestart event) {
        cleanVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId != null) {
            // Queues at most one message, the first one with a matching id, and only if its type
            // matches; the loop stops at that match either way.
            for (Message message : mChatBeanList) {
                if (message == null) {
                    continue;
                }
                if (msgId.equals(message.msgId)) {
                    // 只有语音消息加入播放队列
                    if ("2".equals(message.msgType)) {
                        mVoicePlayQueue.add(message);
                    }
                    break;
                }

            }
            mVoiceQueueStatus = 1;
            playVoice();
        }
    }

    @Override
    public void onPlayComplete(int voiceId, int error) {
        // Rebinds all rows when a playback ends, before the base class handles the completion.
        mChatAdapter.notifyDataSetChanged();
        super.onPlayComplete(voiceId, error);
    }

    /**
     * 插入分割固定位置
     */
    private void insertDividingMessage(List<Message> list, int splitId) {
        // Nothing is inserted when there is no list or no divider id (-1).
        if (list == null || splitId == -1) {
            return;
        }
        final int size = list.size();
        // 找到未读消息的位置，循环队列从后向前找
        int index = -1;
        Message msg = null;
        // Scans from the newest end for the last message whose id is below splitId and inserts the
        // divider right after it: ids 5,6,7,8 with splitId 7 give 5,6,divider,7,8. If every id is
        // below splitId, the divider is appended; if none is, no divider is added.
        for (int i = size - 1; i >= 0; i--) {
            msg = list.get(i);
            if (msg != null && splitId > msg.getId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            if (index >= size - 1) {
                list.add(getDividingMessage());
            } else {
                list.add(index + 1, getDividingMessage());
            }
        }
    }

    /**
     * 获取分割
     */
    private Message getDividingMessage() {
        // A new divider is built on every load and sits in the list like any message, so it counts
        // toward the list size and the scroll positions.
        return new OutgoingMessageFactory(getUserIdOrEmpty(), mGroupId, mGroupType).createChatDividingMessage();
    }
}
