/*
 * Shows the user's notifications of type string "91" in a pull-to-refresh list that loads on
 * background AsyncTasks. refreshDataAll reloads the first 30 messages and marks that type read.
 * queryMore appends the next page, using the current list size as the offset. mNotifyList is
 * shared by both tasks and the adapter and is changed only on the main thread, each time followed
 * by an adapter notification. Add, change and delete events for "91" trigger a full reload;
 * EventBus registration happens in onCreate and is paired with unregistration in onDestroy.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 动态通知列表
 */
public class DynamicNotifyActivity extends BaseActivity {
    @BindView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;

    /**
     * Handed to the adapter by reference, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<Message> mNotifyList = new ArrayList<>();
    private DynamicNotifyAdapter mAdapter;
    private CommonActionDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        // ButterKnife looks views up from the window, so this must follow setContentView.
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getString(R.string.dynamic_notification));
        setPageInfoStatic();
        initView();
        // Registered last, after the adapter exists, because every handled event reloads into
        // mAdapter.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new DynamicNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Emptied at once so the old rows vanish while the reload runs; refreshDataAll
                // clears the list again when its result arrives.
                mNotifyList.clear();
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });
        mNotifyList.clear();
        refreshDataAll();
    }

    private void queryMore() {
        // The offset is the number of rows already shown; for example, after a first load of 30
        // rows the next page starts at 30.
        final int offset = mNotifyList == null ? 0 : mNotifyList.size();
        new AsyncTask<Void, Void, List<Message>>(){
            @Override
            protected List<Message> doInBackground(Void... mVoid) {
                return AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserIdOrEmpty(), "91", offset);
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Ends the pull-up spinner before the new rows are added.
                mRefreshView.onRefreshComplete();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void refreshDataAll() {
        new AsyncTask<Void, Void, List<Message>>(){
            @Override
            protected List<Message> doInBackground(Void... mVoid) {
                // Page size of the first load; queryMore's call passes no length.
                int len = 30;
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserIdOrEmpty(), "91", 0, len);
                // Each reload of this screen marks every message of this type read, on the
                // background thread, after the page is fetched.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserIdOrEmpty(), "91");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Replaces the rows rather than appending them, so a reload triggered by an event
                // while rows are shown does not duplicate them.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        // The dialog is built once and reused on later taps.
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList =  new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColorList);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // Runs on the main thread, and this method does not reload the list itself;
                    // only the delete-event handler below reloads it, if a matching event is
                    // posted.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserIdOrEmpty(), "91");
                }
            });
        }
        // Avoids calling show on a dialog that is already visible.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * 消息分类新增
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        // An add event can carry several types; the list reloads only when "91" is among them, and
        // a null set is ignored.
        if(types != null && types.contains("91")) {
            refreshDataAll();
        }
    }

    /**
     * 消息分类修改
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        // A null-safe check; events for other types are ignored.
        if(type != null && type.equals("91")) {
            refreshDataAll();
        }
    }

    /**
     * 消息分类删除
     */
    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if(type != null && type.equals("91")) {
            refreshDataAll();
        }
    }
}
