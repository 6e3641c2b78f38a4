/*
 * Shows the user's "score" notification messages in a pull-to-refresh list. Pages are fetched from
 * the notify message controller on AsyncTasks, and each onPostExecute changes mNotifyList on the
 * main thread and hands it to the adapter. A full reload fetches the first 30 messages and marks
 * all score messages read. Pulling up appends the page that starts at the current list size.
 * EventBus add, change or delete events of type "score" start a full reload, and tapping the
 * header's right title opens the score task web page.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScoreNotifyActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.score_list)
    PullToRefreshRecyclerView mRefreshView;

    private ScoreAdapter mAdapter;
    /**
     * Background tasks only return new lists; this list is changed in onPostExecute on the main
     * thread and is the same instance given to the adapter through setData.
     */
    private List<Message> mNotifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_notify);
        // Must run before initView, which configures mRefreshView and would otherwise hit a null
        // field.
        ButterKnife.bind(this);

        bindHeaderView();
        setLeftTitle();
        setPageInfoStatic();

        setHeaderTitle(getString(R.string.score_notify));
        setRightTitle(getString(R.string.earn_score));

        initView();
        // Registered after initView because each event handler calls refreshDataAll, which needs
        // mRefreshView and mAdapter.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new ScoreAdapter(this);

        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables the pull-down gesture, which does a full reload, and the pull-up gesture,
        // which loads more.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mNotifyList.clear();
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
        // The offset is the count already shown; for example, after a first load of 30 the next
        // query starts at 30.
        final int position = mNotifyList == null ? 0 : mNotifyList.size();
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // No count is passed here, unlike the 30 requested by refreshDataAll.
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().
                        getMessageList(getUserIdOrEmpty(), "score", position);
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Stops the pull animation whether or not any rows arrived.
                mRefreshView.onRefreshComplete();
                mNotifyList.addAll(list);
                mAdapter.setData(mNotifyList);
            }
        }.execute();
    }

    private void refreshDataAll() {
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().
                        getMessageList(getUserIdOrEmpty(), "score", 0, 30);

                // Runs on the same background thread as the fetch, so every full reload, including
                // one started by an event, marks all score messages read.
                AppHelper.getInstance().getNotifyMessageController()
                        .setAllMessageRead(getUserIdOrEmpty(), "score");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Replacing instead of appending means overlapping reloads leave only the last
                // result, not a doubled list.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.setData(mNotifyList);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bus no longer delivers events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1940002"};
    }

    @OnClick(R.id.header_right_title)
    void startScoreHomeAct() {
        CommonWebViewActivity.CommonWebviewHeaderController mHeaderController = new CommonWebViewActivity.CommonWebviewHeaderController();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1940009001");
        // Records the statistics event first, then opens the score task URL in the common web view
        // with a fresh header controller and null for the third argument.
        ActivityNav.common().startCommonWebView(mActivity,
                WebViewUrl.getScoreTaskUrl(),
                null, mHeaderController);
    }

    /**
     * Add events carry a set of types; a null set or one without "score" is ignored.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types != null && types.contains("score")) {
            refreshDataAll();
        }
    }

    /**
     * Change and delete events carry a single type; null is ignored.
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        if (type != null && type.equals("score")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("score")) {
            refreshDataAll();
        }
    }

}
