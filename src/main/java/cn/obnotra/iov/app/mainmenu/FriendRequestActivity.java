/*
 * Shows the friend-request messages held by the app helper's add-friends store for the current
 * user, and marks them all read on every load. updateMessageList refills a list shared with
 * FriendRequestListAdapter, then switches ViewTipModule between its success and empty states. It
 * runs on each onStart, when the tip module asks for data, and whenever an AddFriendsMsgBaseEvent
 * arrives while the activity is registered between onStart and onStop. A tap opens the request's
 * detail page. A long press asks for confirmation and then deletes the message from the store.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FriendRequestActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = FriendRequestActivity.class
            .getSimpleName();

    @BindView(R.id.friend_request_list)
    ListView mListView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private View headLayout;
    private FriendRequestListAdapter mAdapter;
    private ArrayList<Message> msgList;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request_activity);
        bindHeaderView();
        // Binding has to follow setContentView, because ViewTipModule below receives mMainLayout
        // and mListView and needs them already bound.
        ButterKnife.bind(mActivity);
        // The callback lets the tip module start a reload through updateMessageList.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        updateMessageList();
                    }
                });
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because it registers in onStart and unregisters in onStop, events reach this screen only
        // while it is started; the reload here picks up changes made while it was stopped.
        EventBusManager.global().register(this);
        updateMessageList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_friend));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The header is added before setAdapter, and it occupies list position 0, so list
        // positions are one ahead of msgList indexes.
        headLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.list_head_empty_view, null);
        mListView.addHeaderView(headLayout);

        // The adapter keeps this same list object, so updateMessageList changes it in place and
        // only has to call notifyDataSetChanged.
        msgList = new ArrayList<>();
        mAdapter = new FriendRequestListAdapter(mActivity, msgList);
        mListView.setAdapter(mAdapter);
    }

    private void updateMessageList() {
        // The list is cleared first, so each load replaces the rows rather than appending; for
        // example, three stored messages give exactly three rows.
        msgList.clear();
        msgList.addAll(getAppHelper().addFriendsMsgData().getMessageList(
                getUserIdOrEmpty()));

        if (msgList != null && msgList.size() > 0) {
            mViewTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
        } else
            mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat,
                    getString(R.string.have_no_friend));

        // 对好友列表的消息全部设置成已读状态
        getAppHelper().addFriendsMsgData().setAllMessageRead(getUserIdOrEmpty());
    }

    /**
     * Every add-friends event reloads the whole list from the store rather than patching one row.
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        updateMessageList();
    }

    // ==================================================Listener===============================================================

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // getItemAtPosition includes the header row, which is not a Message, so the instanceof
        // check makes taps on the header do nothing.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof Message) {
            Message message = (Message) object;
            ActivityNav.user().startNewFriendDetailActvity(mActivity, message,
                    mPageInfo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (!(object instanceof Message)) {
            // Returning false for the header leaves the long press unconsumed.
            return false;
        }
        final Message message = (Message) object;
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.chat_message_delete_sure),
                getString(R.string.common_text_confirm),
                getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // hasDelete stays false when the helper or its store is null, so that
                            // case also shows the failure toast.
                            boolean hasDelete = false;
                            if (getAppHelper() != null
                                    && getAppHelper().addFriendsMsgData() != null) {
                                hasDelete = getAppHelper().addFriendsMsgData()
                                        .deleteMessage(getUserIdOrEmpty(),
                                                message.msgId);
                            }
                            if (!hasDelete) {
                                ToastUtils.showFailure(mActivity,
                                        getString(R.string.delete_fail));
                            }
                        }
                        // The dialog closes for either button, and only the positive button
                        // deletes.
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;
    }

}
