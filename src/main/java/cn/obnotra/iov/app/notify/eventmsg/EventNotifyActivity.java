/*
 * Shows the current user's notification messages of type "93" in a pull-to-refresh list, loaded by
 * background AsyncTasks from the notify message controller and applied to the shared list on the
 * main thread. Pulling down reloads the first page of 30 and marks all of that type read; pulling
 * up appends the page that starts at the current list size. EventBus add, change and delete events
 * that name type "93" trigger the same full reload, for as long as the activity stays registered
 * between onCreate and onDestroy. The header's right icon opens a one-item dialog that deletes
 * every message of that type.
 */
package cn.obnotra.iov.app.notify.eventmsg;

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

public class EventNotifyActivity extends BaseActivity {

    @BindView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;

    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place
     * rather than replaced.
     */
    private List<Message> mNotifyList = new ArrayList<>();
    private EventNotifyAdapter mAdapter;

    private CommonActionDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        // Must run after setContentView: the binding looks views up in the window's decor view and
        // throws if notify_lv or header_right_icon is missing.
        ButterKnife.bind(this);

        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getString(R.string.event_reminder));
        setPageInfoStatic();

        initView();

        // Registered after initView, so an event handler calling refreshDataAll always finds
        // mAdapter and mRefreshView already set up.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new EventNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);

        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Emptying the list and notifying at once clears the screen before the reload
                // finishes.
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

    /**
     * Reads rows 0 to 29 first and marks them read afterwards, so the returned messages still
     * carry their earlier read state; onPostExecute then swaps out the whole list, so of several
     * overlapping reloads the last to finish wins.
     */
    private void refreshDataAll() {
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                int len = 30;
                List<Message> list = AppHelper.getInstance().getNotifyMessageController()
                        .getMessageList(getUserIdOrEmpty(), "93", 0, len);
                AppHelper.getInstance().getNotifyMessageController()
                        .setAllMessageRead(getUserIdOrEmpty(), "93");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Stops the pull spinner whether this run came from a pull or from an event.
                mRefreshView.onRefreshComplete();
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void queryMore() {
        // The next page starts where the loaded rows end, e.g. after a 30-row refresh the offset
        // is 30.
        final int offset = mNotifyList == null ? 0 : mNotifyList.size();
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // This overload takes no length, so the page size is left to the controller.
                List<Message> list = AppHelper.getInstance().getNotifyMessageController()
                        .getMessageList(getUserIdOrEmpty(), "93", offset);
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Appends, unlike refreshDataAll, which replaces.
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
        // Built once on the first tap and reused on later taps.
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            fontColorList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all),
                    R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(fontColorList);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // Runs on the main thread and does not touch mNotifyList itself.
                    AppHelper.getInstance().getNotifyMessageController()
                            .deleteAllMessage(getUserIdOrEmpty(), "93");
                }
            });
        }
        // The check keeps repeated taps from calling show on a dialog that is already open.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Add events carry a set of types; a reload happens only when that set is non-null and
     * contains "93".
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types != null && types.contains("93")) {
            refreshDataAll();
        }
    }

    /**
     * Change and delete events carry one type, checked against null before the comparison.
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }
}
