/*
 * Shows stored notification messages of type "92" as a pull-to-refresh list whose entries can be
 * opened, agreed to, refused or long-pressed. Worker threads read messages through the notify
 * message controller, parse each body as JSON into a GroupMsg carrying the message id, handle
 * status and send time, then post REFRESH_DATA_END so the main-thread handler passes the list to
 * the adapter. The raw messages and the parsed entries are both changed only while holding the
 * lock on mGroupMsgList. EventBus add, change and delete events trigger a full reload, and an
 * AlertGroupMsgEvent picks an action for the entry at a list position.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostGroupMsgDealTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlertGroupMessagesActivity extends BaseActivity {
    private static final String TAG = "AlertGroupMessagesActivity";

    private static final int REFRESH_DATA_END = 1;

    /**
     * Static, so one list is shared by every instance of this activity; it is also the lock object
     * guarding both lists.
     */
    private static List<GroupMsg> mGroupMsgList = new ArrayList<>();
    /**
     * Raw stored messages in load order; queryMore uses its size as the next offset, and a long
     * click looks up the raw message here by id.
     */
    private List<cn.obnotra.iov.app.data.content.Message> mMessageList = new ArrayList<>();
    @BindView(R.id.id_group_msglist)
    PullToRefreshRecyclerView mPullRecyclerView;
    private GroupAlertmsgAdapter mAdapter;

    private CommonActionDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_group_msglist_layout);

        bindHeaderView();
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy; the onEventMainThread methods below
        // are the EventBus handlers delivered on the main thread.
        EventBus.getDefault().register(this);

        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getResources().getString(R.string.title_group_list));
        setTitleVisibility(View.VISIBLE);
        setLeftTitle();
        setPageInfoStatic();
        mAdapter = new GroupAlertmsgAdapter(this);
        mPullRecyclerView.setAdapter(mAdapter);
        //设置上拉下拉刷新
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Empties the shown data at once; refreshDataAll clears it again under the same
                // lock before refilling.
                synchronized (mGroupMsgList) {
                    mGroupMsgList.clear();
                }
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //进行下一页刷新
                queryMore();
            }
        });
        refreshDataAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there; worker threads post REFRESH_DATA_END here so the refresh view and adapter are touched
     * only on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_END:
                    mPullRecyclerView.onRefreshComplete();
                    Log.d("BMA", ":数据库获取数据成功！mGroupMsgList.size() = " + mGroupMsgList.size());
                    mAdapter.setData(mGroupMsgList);
                    break;
            }
        }
    };


    /**
     * Reloads the first page: up to 30 messages from offset 0, marks every "92" message read, then
     * rebuilds both lists under the lock. With 45 stored messages, 30 are loaded and a later
     * pull-up starts at offset 30.
     */
    private void refreshDataAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int len = 30;
                List<cn.obnotra.iov.app.data.content.Message> list = AppHelper.getInstance().getNotifyMessageController()
                        .getMessageList(getUserIdOrEmpty(), "92", 0, len);
                AppHelper.getInstance().getNotifyMessageController()
                        .setAllMessageRead(getUserIdOrEmpty(), "92");
                synchronized (mGroupMsgList) {
                    mMessageList.clear();
                    mGroupMsgList.clear();
                    if (list != null && list.size() > 0) {
                        mMessageList.addAll(list);
                    }

                    if (mMessageList != null && mMessageList.size() > 0) {
                        for (cn.obnotra.iov.app.data.content.Message msg : mMessageList) {
                            try {
                                // A body that fails to parse, or a null result whose field
                                // assignment throws, is logged and skipped, so mGroupMsgList can
                                // hold fewer entries than mMessageList and indices in the two
                                // lists need not match; doItemLongClick therefore matches by
                                // message id.
                                GroupMsg groupMsg = MyJsonUtils.jsonToBean(msg.msgBody, GroupMsg.class);
                                //往 group 中放入 消息的扩展属性
                                groupMsg.messageId = msg.msgId;
                                groupMsg.messageStatus = msg.notifyHandleStatus;
                                groupMsg.msgSendTime = msg.msgSendTime;
                                mGroupMsgList.add(groupMsg);
                            } catch (Exception e) {
                                Log.e(TAG, "【" + TAG + "】refreshDataAll 失败！", e);
                            }
                        }
                    }
                    // Sent even when nothing was loaded, so the pull-to-refresh indicator stops in
                    // every case.
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }
            }
        }).start();
    }

    /**
     * Appends the next page, starting at the count of raw messages already held; the
     * three-argument getMessageList leaves the page size to the controller. After a first page of
     * 30, start is 30.
     */
    private void queryMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int start = 0;
                if (mMessageList != null && mMessageList.size() > 0) {
                    start = mMessageList.size();
                }
                List<cn.obnotra.iov.app.data.content.Message> list = AppHelper.getInstance().getNotifyMessageController()
                        .getMessageList(getUserIdOrEmpty(), "92", start);
                // Parsing mirrors refreshDataAll, but only the newly read messages are converted
                // and nothing is cleared.
                synchronized (mGroupMsgList) {
                    if (list != null && list.size() > 0) {
                        mMessageList.addAll(list);
                        for (cn.obnotra.iov.app.data.content.Message msg : list) {
                            try {
                                GroupMsg groupMsg = MyJsonUtils.jsonToBean(msg.msgBody, GroupMsg.class);
                                //往 group 中放入 消息的扩展属性
                                groupMsg.messageId = msg.msgId;
                                groupMsg.messageStatus = msg.notifyHandleStatus;
                                groupMsg.msgSendTime = msg.msgSendTime;
                                mGroupMsgList.add(groupMsg);
                            } catch (Exception e) {
                                Log.e("BMA", "【" + TAG + "】queryMore 失败！", e);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }
            }
        }).start();
    }

    /**
     * The dialog is built once and reused; its single entry deletes every "92" message for the
     * user.
     */
    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColorList);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // No reload happens here; the list updates only when a NotifyMsgDeleteEvent of
                    // type "92" arrives.
                    AppHelper.getInstance().getNotifyMessageController()
                            .deleteAllMessage(getUserIdOrEmpty(), "92");
                }
            });
        }

        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Delete and change events reload only for type "92"; other types are ignored.
     */
    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        if (event != null && "92".equals(event.getType())) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        if (event != null && "92".equals(event.getType())) {
            refreshDataAll();
        }
    }

    /**
     * Add events reload for any type, with no type check.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        if (event != null) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(AlertGroupMsgEvent event) {
        // The list is rebuilt on a refresh thread: read it as a whole, not half cleared.
        synchronized (mGroupMsgList) {
            onGroupMsgEvent(event);
        }
    }

    private void onGroupMsgEvent(AlertGroupMsgEvent event) {
        // The position must be at most size minus one: with 3 entries, position 3 is dropped
        // silently.
        if (event != null && event.position <= mGroupMsgList.size() - 1) {
            GroupMsg msg = mGroupMsgList.get(event.position);
            if (msg == null) {
                Log.e(TAG, "【" + TAG + "】" + "接收点击事件！msg is null!!!! ");
                return;
            }
            Log.d(TAG, "【" + TAG + "】" + "接收点击事件！【event.actType】 = " + event.actType + " and 【msg.txt】 = " + msg.txt + " and 【msg.type】 = " + msg.type);
            // Detail opens the message screen by messageId, agree and refuse go through doAction,
            // and long click shows the raw message dialog.
            switch (event.actType) {
                case AlertGroupMsgEvent.TYPE_DETAIL: {
                    Log.d(TAG, "【AlertGroupMsgEvent】" + "AlertGroupMsgEvent.TYPE_DETAIL");
                    ActivityNavChat.getInstance().startGroupMsgDetail(mActivity, msg.messageId, mPageInfo);
                }
                break;
                case AlertGroupMsgEvent.TYPE_AGREE: {
                    Log.d(TAG, "【AlertGroupMsgEvent】" + "AlertGroupMsgEvent.TYPE_AGREE");
                    doAction(msg, true);
                }
                break;
                case AlertGroupMsgEvent.TYPE_REFUSE: {
                    Log.d(TAG, "【AlertGroupMsgEvent】" + "AlertGroupMsgEvent.TYPE_REFUSE");
                    doAction(msg, false);
                }
                break;
                case AlertGroupMsgEvent.TYPE_LONG_CLICK: {
                    Log.d(TAG, "【AlertGroupMsgEvent】" + "AlertGroupMsgEvent.TYPE_LONG_CLICK");
                    doItemLongClick(event.position);
                }
                break;
            }
        }
    }

    /**
     * Finds the first raw Message whose msgId equals the entry's messageId, comparing both as
     * strings via String.valueOf, and shows the long-click dialog for it; nothing is shown when no
     * id matches.
     */
    private void doItemLongClick(int position) {
        if (mMessageList != null && position <= mGroupMsgList.size() - 1) {
            String messageId = String.valueOf(mGroupMsgList.get(position).messageId);
            for (cn.obnotra.iov.app.data.content.Message msg : mMessageList) {
                if (messageId.equals(String.valueOf(msg.msgId))) {
                    DialogUtils.showChatLongClickDialog(mActivity, msg);
                    break;
                }
            }
        }
    }

    /**
     * Requires non-null data, a non-empty bizid and a non-empty type; otherwise it logs and shows
     * a parameter-error toast. The logging sits in a try because msg or msg.data may be null at
     * that point.
     */
    private void doAction(final GroupMsg msg, final boolean isAgree) {
        if (msg == null || msg.data == null || TextUtils.isEmpty(msg.data.bizid) || TextUtils.isEmpty(msg.type)) {
            try {
                Log.e(TAG, "【doAgree】数据参数错误！！！Type = " + msg.type);
                Log.e(TAG, "【doAgree】数据参数错误！！！msg.data.bizid = " + msg.data.bizid);
            } catch (Exception e) {
            }
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            return;
        }
        // Posts the decision to the server with the message type, bizid and the agree or refuse
        // choice.
        DiscoveryWebService.getInstance().postAgreeGroupMsg(true, msg.type, msg.data.bizid, isAgree, new MyAppServerTaskCallback<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO>() {
            @Override
            public void onSuccess(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO appServerResJO) {
                // On success the message is first marked agreed; when the server returns flag "0"
                // it is then marked refused, so that flag overrides the agree state. The list is
                // reloaded either way.
                AppHelper.getInstance().getNotifyMessageController()
                        .setMessageAgree(getUserIdOrEmpty(), msg.messageId, "92");
                if (appServerResJO != null && appServerResJO.result != null && !TextUtils.isEmpty(appServerResJO.result.flag)) {
                    ToastUtils.show(mActivity, appServerResJO.getMsg());
                    String flag = appServerResJO.result.flag;
                    if ("0".equals(flag)) {
                        AppHelper.getInstance().getNotifyMessageController()
                                .setMessageRefuse(getUserIdOrEmpty(), msg.messageId, "92");
                    }
                }

                refreshDataAll();
            }


            @Override
            public void onFailure(PostGroupMsgDealTask.QueryParams queryParams, PostGroupMsgDealTask.BodyJO bodyJO, PostGroupMsgDealTask.ResJO appServerResJO) {
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public void onCancelled() {
            }

            // Results are delivered only while the activity is not destroyed, so callbacks do not
            // touch a finished screen.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}
