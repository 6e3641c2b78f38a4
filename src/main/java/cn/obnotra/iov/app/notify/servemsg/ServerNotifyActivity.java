/*
 * Lists system notifications of message type "89" as ServerMsg rows parsed from the JSON bodies of
 * stored Message records. Loads run on plain threads: refreshDataAll fetches the first 30 and
 * marks them read, and queryMore fetches from mLoadedCount onward. Both parse off the main thread,
 * then post to mHandler so that mServerMsgList, mMessageList and mLoadedCount change only on the
 * main thread, and finally send REFRESH_DATA_END. ServerNotifyEvent clicks and long presses index
 * into both lists, and EventBus add, change or delete events for "89" start a full reload.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 系统通知类信息
 *
 */
public class ServerNotifyActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind, which onCreate calls after setContentView.
     */
    @BindView(R.id.id_group_msglist)
    PullToRefreshRecyclerView mPullRecyclerView;                                   // 消息列表

    private ServerNotifyAdapter mAdapter;

    /**
     * Sent when a load ends. The handler then finishes the pull animation and redraws on the main
     * thread.
     */
    private static final int REFRESH_DATA_END = 1;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    /**
     * The same instance is handed to the adapter, so it must only be changed on the main thread.
     */
    private List<ServerMsg> mServerMsgList = new ArrayList<>();     // 消息
    /**
     * Holds at each index the stored record for the ServerMsg at that index; long presses read
     * from here.
     */
    private List<Message> mMessageList = new ArrayList<>(); // 消息
    private int mLoadedCount = 0; // stored messages loaded so far, parsed or not; main thread only

    /**
     * Created on the first tap of the header icon and reused afterwards.
     */
    private CommonActionDialog clearDialog;

    /**
     * Created while the activity is constructed on the main thread, so the handler runs posted
     * work on the main looper.
     */
    private Handler mHandler = new MyHandler();

    /**
     * An inner class so it can reach the activity's list view and adapter.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_END:
                    mPullRecyclerView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_group_msglist_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getResources().getString(R.string.title_server_notify));
        setTitleVisibility(View.VISIBLE);
        setLeftTitle(); // 设置左上角的返回按钮
        setPageInfoStatic();
        // The adapter gets mServerMsgList itself, so later notifyDataSetChanged calls redraw from
        // whatever the loads put into it.
        mAdapter = new ServerNotifyAdapter(mActivity, mServerMsgList);
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 下拉刷新，刷新全部
                mServerMsgList.clear();
                mMessageList.clear();
                // With the count reset, a queryMore that read a nonzero offset before this clear
                // finds mLoadedCount changed and drops its page.
                mLoadedCount = 0;
                // Empties the visible list at once, before the new load finishes.
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 上拉加载，只插入未刷数据
                queryMore();
            }
        });
        refreshDataAll();// 刷新所有数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColors);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // Does not touch the lists or the adapter itself; they change only when a
                    // later reload runs, such as one started by a matching delete event.
                    AppHelper.getInstance().getNotifyMessageController()
                            .deleteAllMessage(getUserIdOrEmpty(), "89");
                }
            });
        }

        // Prevents the same dialog from being shown twice.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * 刷新消息
     */
    private void refreshDataAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int numMsg = 30;
                List<Message> messages = AppHelper.getInstance().getNotifyMessageController().
                        getMessageList(getUserIdOrEmpty(), "89", 0, numMsg);
                // Each full reload, including one started by an event, marks every "89" message
                // read.
                AppHelper.getInstance().getNotifyMessageController()
                        .setAllMessageRead(getUserIdOrEmpty(), "89");
                // Parsed here, then both lists are replaced together on the main thread so that
                // index i refers to the same message in each. Click and long-press events rely on
                // that pairing.
                final List<Message> rawMsgs = new ArrayList<>();
                final List<ServerMsg> serverMsgs = parse(messages, rawMsgs);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mServerMsgList.clear();
                        mMessageList.clear();
                        mServerMsgList.addAll(serverMsgs);
                        mMessageList.addAll(rawMsgs);
                        // Counts every fetched record, parsed or not; for example, 30 fetched with
                        // 2 bad bodies gives 28 rows but an offset of 30.
                        mLoadedCount = messages == null ? 0 : messages.size();
                        mAdapter.notifyDataSetChanged();
                        // The handler then stops the pull animation and notifies the adapter a
                        // second time.
                        mHandler.sendEmptyMessage(REFRESH_DATA_END);
                    }
                });
            }
        }).start();
    }

    /**
     * The stored messages parsed, each parsed one's Message added to rawMsgs.
     */
    private static List<ServerMsg> parse(List<Message> messages, List<Message> rawMsgs) {
        List<ServerMsg> serverMsgs = new ArrayList<>();
        // For a null or empty input, rawMsgs stays untouched and no rows are added.
        if (messages == null || messages.isEmpty()) {
            return serverMsgs;
        }
        ServerMsg serverMsg;
        for (Message m : messages) {
            if (m == null) {
                continue;
            }
            try {
                // A body that fails to parse is skipped in both lists, so the
                // pairing holds. Skipped messages still count toward the
                // paging offset.
                serverMsg = MyJsonUtils.jsonToBean(m.msgBody,
                        ServerMsg.class);
                // These fields are set from the stored record after parsing, so they override any
                // values the JSON set.
                serverMsg.messageId = m.msgId;
                serverMsg.msgSendTime = m.msgSendTime;
                serverMsg.promptStatus = m.notifyPromptStatus;
                serverMsgs.add(serverMsg);
                rawMsgs.add(m);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serverMsgs;
    }

    /**
     * 查询更多
     */
    private void queryMore() {
        // The offset is the number of stored messages loaded, read on the main thread. For
        // example, 30 loaded means the query starts at 30.
        final int position = mLoadedCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Message> messages = AppHelper.getInstance().getNotifyMessageController().
                        getMessageList(getUserIdOrEmpty(), "89", position);
                final List<Message> rawMsgs = new ArrayList<>();
                final List<ServerMsg> serverMsgs = parse(messages, rawMsgs);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appended only if no reload changed the list since the offset was read.
                        if (mLoadedCount == position) {
                            mServerMsgList.addAll(serverMsgs);
                            mMessageList.addAll(rawMsgs);
                            // For example, offset 30 plus 30 fetched sets the count to 60.
                            mLoadedCount = position + (messages == null ? 0 : messages.size());
                            mAdapter.notifyDataSetChanged();
                        }
                        // Sent even when the page is dropped, so the pull animation always stops.
                        mHandler.sendEmptyMessage(REFRESH_DATA_END);
                    }
                });
            }
        }).start();
    }

    public void onEventMainThread(ServerNotifyEvent event) {
        // A position past the end is ignored; with an empty list, size - 1 is -1, so any position
        // from 0 up returns here.
        if (event == null || event.position > mServerMsgList.size() - 1) {
            return;// 有可能是脏数据，data为空
        }

        ServerMsg serverMsg = mServerMsgList.get(event.position);

        switch (event.actType) {
            case ServerNotifyEvent.ACT_TYPE_CLICK:
                // 点击后，跳转到相对应的数据
                AppHelper.getInstance().getNotifyMessageController()
                        .setMessageUnneedPrompt(getUserIdOrEmpty(), serverMsg.messageId, "89");

                // 点击跳转
                if (!TextUtils.isEmpty(serverMsg.url)) {
                    // Only opened when the message carries a non-empty url.
                    PeldenoDataUtils.openUrl(mActivity, serverMsg.url, "jump_mode_normal");
                }
                break;

            case ServerNotifyEvent.ACT_TYPE_LONG_CLICK:
                // Falls through to default, whose break does nothing more.
                doItemLongClick(event.position);

            default:
                break;
        }
    }

    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        // Ignores a null type set and sets that lack "89".
        if (types != null && types.contains("89")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        // Change and delete events carry a single type; null is ignored.
        if (type != null && type.equals("89")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("89")) {
            refreshDataAll();
        }
    }

    /**
     * 长按消息数据
     *
     * @param position 数据位置
     */
    private void doItemLongClick(int position) {
        // Because the lists are paired, this index selects the raw record behind the row that was
        // pressed.
        if (mMessageList == null || position > mMessageList.size() - 1) {
            return;
        }
        Message msg = mMessageList.get(position);
        // The dialog receives the stored Message, not the parsed ServerMsg.
        DialogUtils.showChatLongClickDialog(mActivity, msg);
    }
}
