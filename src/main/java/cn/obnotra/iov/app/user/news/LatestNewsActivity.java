/*
 * Lists a user's latest dynamics in a pull-to-refresh list by loading pages from the discovery web
 * service into mDataList and handing that list to LatestNewsAdapter after each response. A null
 * mRequestParam asks for the first page. Each non-empty response stores the next-page param, while
 * an empty one turns pull-up off until a pull-down turns both directions back on. Event bus
 * handlers are registered in onCreate and unregistered in onDestroy; they keep mDataList and the
 * adapter in step when topics are praised, deleted or added, or when an activity event of type 1
 * arrives. Clicking the header right title offers a photo or album choice, and long-pressing it
 * opens text publishing.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest dynamics for the user id passed in the intent. The publish entry in the header
 * appears only when that id equals getUserIdOrEmpty().
 */
public class LatestNewsActivity extends BaseActivity {
    /**
     * Holds this activity and is passed wherever a Context is needed, such as the layout manager
     * and the intro navigation.
     */
    private Context mContext;
    /**
     * Read from the intent and compared with getUserIdOrEmpty() to tell the signed-in user's own
     * page from someone else's.
     */
    private String mUserId;
    @BindView(R.id.id_news_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    /**
     * Holds TopicResJo subjects and ActivityEntity activities in response order. Item clicks index
     * it by adapter position, so its order must stay aligned with the adapter's.
     */
    private List<Object> mDataList = new ArrayList();
    private LatestNewsAdapter mAdapter;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Switches between the list and a fail tip. Its retry callback reloads the first page.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Paging cursor: null requests the first page, and each non-empty response replaces it with
     * result.param.
     */
    private String mRequestParam;
    /**
     * Built on first use and then reused for later clicks.
     */
    private CommonActionDialog chooseDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_latest_news_layout);
        bindHeaderView();
        // Binding must come before ViewTipModule and initRecycler, because both use mMainLayout
        // and mPullRecyclerView.
        ButterKnife.bind(this);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLatestData(true);
            }
        });
        initRecycler();
        // Must run before the first load, since the request and the own-page check both read
        // mUserId.
        getIntentData();
        getLatestData(true);
        setHeaderTitle(R.string.latest_news_title);
        setLeftTitle();
        setPageInfoStatic();
        if (getUserIdOrEmpty().equals(mUserId)) {
            setRightTitle(getString(R.string.latest_news_issuance));
        }
        // Registration lets the onEventMainThread handlers below receive TopicInfoEvent and
        // ApplyActivityEvent.
        EventBusManager.global().register(LatestNewsActivity.this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
    }

    @OnClick(R.id.header_right_title)
    void publishImage() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1920003001");
        showUploadImageDialog();
    }

    @OnLongClick(R.id.header_right_title)
    boolean publishText() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "040911");
        StatisticsUtils.onEvent(mActivity, "find_topic_long_press");
        // Opens publishing with mode 0. Returning true consumes the long press, so publishImage
        // does not also fire.
        ActivityNav.discovery().startPublishTopic(mActivity, null, 0, getPageInfo());
        return true;
    }

    private void showUploadImageDialog() {
        // The two options are added only once; later calls just show the existing dialog.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(list);

            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                    StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                    // Position 0 is the take-photo entry and 1 the album entry, mapped to publish
                    // modes 1 and 2.
                    switch (position) {
                        case 0:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 1, getPageInfo());
                            break;

                        case 1:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 2, getPageInfo());
                            break;

                        default:
                            break;

                    }
                }
            });
        }
        chooseDialog.show();
    }

    private void initRecycler() {
        // The 5 passed here is the same value the praise handler compares against getCurrentAct().
        mAdapter = new LatestNewsAdapter((BaseActivity) mActivity, 5, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                try {
                    // Only ActivityEntity items open the intro page. For a TopicResJo item the
                    // cast throws, and the exception is caught and printed.
                    ActivityEntity activityEntity = (ActivityEntity) mDataList.get(position);
                    ActivityNav.discovery().startActivityIntro(mContext, activityEntity.actid, activityEntity.acttype,getPageInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(true);
                // Re-enables pull-up after an earlier empty page switched the mode to
                // PULL_FROM_START.
                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(false);

            }
        });

    }


    /**
     * 获取最新动态消息
     *
     * @param isAllNotify    是否全部刷新
     */
    public void getLatestData(final boolean isAllNotify) {
        if (isAllNotify) {
            // Clearing the cursor makes this request fetch the first page again.
            mRequestParam = null;
        }
        // When mUserId equals getUserIdOrEmpty() the user id is sent as null; otherwise mUserId is
        // sent.
        DiscoveryWebService.getInstance().getLatestNews(true, getUserIdOrEmpty().equals(mUserId) ? null : mUserId, mRequestParam, new MyAppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO>() {
            @Override
            public void onSuccess(GetLatestTask.QueryParams queryParams, Void aVoid,
                                  GetLatestTask.ResJO resJO) {
                try {
                    if (isAllNotify) {
                        // The old items are cleared only when the response arrives, so they stay
                        // on screen during a full refresh.
                        mDataList.clear();
                    }
                    List<GetLatestTask.Dynamics> dynamicsList = resJO.result.dynamiclist;
                    if (dynamicsList != null && dynamicsList.size() > 0) {
                        for (GetLatestTask.Dynamics dynamics : dynamicsList) {
                            if (dynamics.subject != null) {
                                mDataList.add(dynamics.subject);
                            } else if (dynamics.activity != null) {
                                mDataList.add(dynamics.activity);
                            }
                        }
                        // The cursor advances only when items came back. For example, if page one
                        // returns param "p2", the next pull-up sends "p2".
                        mRequestParam = resJO.result.param;
                    } else {
                        //没有更多了
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block even when it threw, so the refresh indicator is stopped
                // and the tip state updated.
                refreshView(resJO.result.userinfo);

            }

            @Override
            public void onFailure(GetLatestTask.QueryParams queryParams, Void aVoid,
                                  GetLatestTask.ResJO resJO) {
                // On failure mDataList is left as it was; only the indicator stops and the fail
                // tip shows.
                mPullRecyclerView.onRefreshComplete();
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                mPullRecyclerView.onRefreshComplete();
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped once the activity is destroyed, so callbacks never touch
                // released views.
                return !isDestroyedCompat();
            }
        });

    }


    /**
     * 刷新主题adapter
     *
     * @param userInfo 话题发布者信息
     */
    private void refreshView(UserInfoCommonResJo userInfo) {
        mAdapter.setData(mDataList, userInfo);
        mPullRecyclerView.onRefreshComplete();
        // A successful load that yields no items shows the same fail tip as a failed request.
        if (mDataList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showFailState("error_1");
        }
    }

    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                //点赞后在adapter中找到相应的位置,刷新数据
                case 1:
                    // Praise updates are skipped when the event's current act is 5.
                    if (event.getCurrentAct() != 5) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum());
                    }
                    break;

                //删除主题
                case 2:
                    mAdapter.deleteTopicData(event.getId());
                    // The adapter and mDataList are updated separately; this loop removes only the
                    // first TopicResJo whose subid equals the event id.
                    for (int i = 0; i < mDataList.size(); i ++) {
                        Object object = mDataList.get(i);
                        if (object instanceof TopicResJo && event.getId() != null && event.getId().equals(((TopicResJo) object).subid)) {
                            mDataList.remove(i);
                            break;
                        }
                    }
                    break;

                //新增主题
                case 3:
                    // A new topic goes to the head of both the adapter and mDataList, so positions
                    // stay aligned, and the list scrolls to show it.
                    mAdapter.addData(event.getTopicInfo(), event.getTopicInfo().userinfo);
                    mPullRecyclerView.getRefreshableView().scrollToPosition(0);
                    mDataList.add(0, event.getTopicInfo());
                    break;

                default:
                    break;
            }
        }
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        // Events are ignored while the list is empty.
        if (event != null && mDataList != null && mDataList.size() != 0) {
            switch (event.getActType()) {
                case 1:
                    for (int i = 0; i < mDataList.size(); i ++) {
                        Object object = mDataList.get(i);
                        if (object != null && object instanceof ActivityEntity) {
                            // The first ActivityEntity whose actid matches is removed at the same
                            // index from mDataList and the adapter, keeping the two aligned.
                            if (event.getActivityId() == ((ActivityEntity) object).actid) {
                                mDataList.remove(i);
                                mAdapter.deleteByPosition(i);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBusManager.global().unregister(LatestNewsActivity.this);
    }


    @Override
    public String[] getStatsPageInfo() {
        String[] pageInfo;
        // The stats page id depends on whether the page belongs to the signed-in user, using the
        // same check as the header and the request.
        if (getUserIdOrEmpty().equals(mUserId)) {
            pageInfo = new String[]{"1920003"};
        } else {
            pageInfo = new String[]{"1920004"};
        }
        return pageInfo;
    }
}
