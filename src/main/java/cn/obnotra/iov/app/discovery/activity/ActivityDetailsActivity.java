/*
 * Loads one activity's details by id and type, then its comments, and shows both in one
 * pull-to-refresh list whose rows DetailAdapter builds from mData and mComments. Each refresh
 * reloads the details first and only on success chains to loadComments, which is what stops the
 * spinner. New comments are sent from the QuoteFragment at the bottom and appended locally.
 * Collect state, sign-up results and comment-focus requests arrive through event bus events and
 * activity results. The collect button's tag holds the current collected flag, which collection()
 * reads to choose between collect and cancel.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.callback.CancelCollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.data.DetailDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.DetailWebHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailCountEntity;
import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.discovery.topic.VHForComment;
import cn.obnotra.iov.app.discovery.topic.data.TopicComment;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CommentActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCommentTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.cstonline.peldeno3.R;

/**
 * The detail of an activity: summary with price and the sign-up, pay and group buttons, its
 * page, the counters, and the comments with the comment input at the bottom. The header icons
 * collect and invite.
 */
public class ActivityDetailsActivity extends BaseActivity implements QuoteFragment.OnCommentListener, VHForComment.Listener {

    private static final String EXTRA_ACTIVITY_ID = "intent_key_activity_id";
    private static final String EXTRA_ACTIVITY_TYPE = "intent_key_activity_type";
    /**
     * Results with this code are handled as sign-up outcomes; results with any other code are
     * forwarded to the QuoteFragment.
     */
    private static final int REQUEST_CODE_APPLY_ACTIVITY = 16;

    ImageButton mCollectionBtn;
    ImageView mCollectedIv;
    ImageView mLeftHeartIv;
    ImageView mRightHeartIv;
    RelativeLayout mOuterLayout;
    FrameLayout mBottomLayout;
    PullToRefreshRecyclerView mRecyclerView;

    private long mActivityId;
    private int mActivityType;
    /**
     * Null until the first successful detail load; while it is null the adapter shows no rows and
     * invite refuses to share.
     */
    private ActivityEntity mData;
    /**
     * Replaced as a whole by loadComments and appended to after a successful send.
     */
    private final List<TopicComment> mComments = new ArrayList<>();
    private DetailAdapter mAdapter;
    private QuoteFragment mQuoteFragment;

    public static Intent newIntent(Context context, long activityId, int activityType, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityDetailsActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_ACTIVITY_TYPE, activityType);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);
        mBlockDialog = new BlockDialog(mActivity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.activity_detail));
        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.collection_btn_selector);
        setPageInfoStatic();
        // Starts at 0, meaning not collected, so collection() can unbox the tag as an Integer even
        // before the details arrive.
        mCollectionBtn.setTag(0);
        // When the extras are missing, -1 is stored and still sent with the requests.
        mActivityId = getIntent().getLongExtra(EXTRA_ACTIVITY_ID, -1);
        mActivityType = getIntent().getIntExtra(EXTRA_ACTIVITY_TYPE, -1);
        EventBusManager.global().register(this);
        mAdapter = new DetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // Pull-down only: all comments come in one request, so there is no paging.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load();
            }
        });
        // Reuses a QuoteFragment the fragment manager already holds in bottom_layout, for example
        // after the activity is re-created, and adds a new one only when none is found. This keeps
        // a second input bar from being stacked on top.
        mQuoteFragment = (QuoteFragment) getFragmentManager().findFragmentById(R.id.bottom_layout);
        if (mQuoteFragment == null) {
            mQuoteFragment = QuoteFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.bottom_layout, mQuoteFragment).commit();
        }
        load();
    }

    private void load() {
        DiscoveryWebService.getInstance().getActivityIntro(true, mActivityId, mActivityType,
                new MyAppServerGetTaskCallback<GetActivityIntroTask.QueryParams, GetActivityIntroTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityIntroTask.QueryParams params, Void data, GetActivityIntroTask.ResJO resJO) {
                        // A missing result only stops the spinner; the data already shown stays.
                        if (resJO.result == null) {
                            complete();
                            return;
                        }
                        mData = resJO.result;
                        // The tag mirrors the server's collected flag, and the icon follows it,
                        // with 1 shown as collected.
                        mCollectionBtn.setTag(mData.collected);
                        mCollectionBtn.setImageResource(mData.collected == 1
                                ? R.drawable.already_collection_btn_selector : R.drawable.collection_btn_selector);
                        mAdapter.notifyDataSetChanged();
                        // Comments load only after the details succeed. complete() is left to
                        // loadComments, so the spinner runs until both requests finish.
                        loadComments();
                    }

                    @Override
                    public void onFailure(GetActivityIntroTask.QueryParams params, Void data, GetActivityIntroTask.ResJO resJO) {
                        complete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Server error code 9998 closes the page after the failure toast.
                        if (resJO != null && resJO.getError() == 9998) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        complete();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void loadComments() {
        // Fetches page 1 with at most 100 comments; any beyond that are not shown.
        DiscoveryWebService.getInstance().getCommentList(true, "2", String.valueOf(mActivityId), 1, 100,
                new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCommentListTask.QueryParams params, Void data, GetCommentListTask.ResJO resJO) {
                        complete();
                        // Clearing first makes a refresh replace the comments instead of
                        // duplicating them; a null result leaves the list empty.
                        mComments.clear();
                        if (resJO.result != null && resJO.result.items != null) {
                            mComments.addAll(resJO.result.items);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCommentListTask.QueryParams params, Void data, GetCommentListTask.ResJO resJO) {
                        // A failure keeps the comments already shown.
                        complete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        complete();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void complete() {
        if (mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }

    void collection() {
        // The button stays disabled for the duration of the request; re-enabling it is left to the
        // callback objects, which receive the button.
        mCollectionBtn.setEnabled(false);
        // A tag of 1 sends a cancel; any other value sends a collect.
        if ((Integer) mCollectionBtn.getTag() == 1) {
            DiscoveryWebService.getInstance().cancelCollectActivity(true, mActivityId,
                    new CancelCollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mLeftHeartIv, mRightHeartIv));
        } else {
            DiscoveryWebService.getInstance().collectActivity(true, mActivityId,
                    new CollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mCollectedIv));
        }
    }

    void invite() {
        // The share message is built from the loaded details, so it cannot be made before they
        // arrive.
        if (mData == null) {
            ToastUtils.show(mActivity, getString(R.string.activity_info_get_wait));
            return;
        }
        ActivityShareMessage.ActivityTypeEnum typeEnum = null;
        // acttype 1, 2 and 3 map to the offline, custom and online intro types; any other value
        // leaves the type null.
        if (mData.acttype == 1) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
        } else if (mData.acttype == 2) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
        } else if (mData.acttype == 3) {
            typeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
        }
        ActivityShareMessage message = new ActivityShareMessage(String.valueOf(mActivityId), mData.title, mData.pic,
                mData.addr, mData.stime, mData.etime, typeEnum, String.valueOf(mActivityId));
        ShareUtils.showSharePlatformDialog(mActivity, 200, new ActivityShareListener(mActivity, message), null, null);
    }

    @Override
    public void onSendComment(String content, String replyId, CommentQuoteData quote) {
        // Blocks the screen until the server answers; every callback path dismisses the dialog.
        mBlockDialog.show();
        DiscoveryWebService.getInstance().addComment(true, "2", String.valueOf(mActivityId), content, replyId, quote,
                new MyAppServerTaskCallback<AddCommentTask.QueryParams, AddCommentTask.BodyJO, AddCommentTask.ResJO>() {
                    @Override
                    public void onSuccess(AddCommentTask.QueryParams params, AddCommentTask.BodyJO body, AddCommentTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The input is cleared only on success, so a failed send keeps the typed
                        // text for another try.
                        mQuoteFragment.clearInput();
                        if (resJO.result != null) {
                            // The new comment goes to the end, which the adapter shows after the
                            // existing comments.
                            mComments.add(resJO.result);
                        }
                        if (mData != null) {
                            // The local comment count is increased and posted together with the
                            // like and view counters. This is skipped when the details never
                            // loaded.
                            mData.rnum++;
                            EventBusManager.global().post(new TopicInfoEvent(8, 1, String.valueOf(mActivityId), mData.iszan,
                                    mData.znum, mData.rnum, mData.vnum));
                        }
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showSuccess(mActivity, getString(R.string.comment_success));
                    }

                    @Override
                    public void onFailure(AddCommentTask.QueryParams params, AddCommentTask.BodyJO body, AddCommentTask.ResJO resJO) {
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

    @Override
    public void onReply(TopicComment comment) {
        // Points the input at this comment's id and author name for a reply.
        mQuoteFragment.setReply(comment.cid, comment.nickname);
    }

    @Override
    public void onLongPress(final TopicComment comment) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        // Row 0 copies the text and any other row reports the comment, so the order of these items
        // must match the positions checked in the click handler.
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.copy)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.report)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                if (position == 0) {
                    TopicDataUtil.showTextLongClickDialog(mActivity, comment.content);
                } else {
                    ActivityNav.discovery().startDiscoveryInformActivity(mActivity, "3", comment.cid, getPageInfo());
                }
            }
        });
        dialog.show();
    }

    public void onEventMainThread(CommentActivityEvent event) {
        if (event.isComment()) {
            mQuoteFragment.focusInput();
        }
    }

    public void onEventMainThread(CollectActivityEvent event) {
        // Tag and icon are set together so that the next collection() call sends the opposite
        // request.
        mCollectionBtn.setTag(event.isCollection() ? 1 : 0);
        mCollectionBtn.setImageResource(event.isCollection()
                ? R.drawable.already_collection_btn_selector : R.drawable.collection_btn_selector);
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        // Only events for this activity reload the page.
        if (event.getActivityId() == mActivityId) {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APPLY_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // Posting the event reaches this page's own ApplyActivityEvent handler, which
                // reloads when the event's id is mActivityId, and also any registered
                // ActivitiesActivity, which reloads its list.
                EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 0));
                ToastUtils.showSuccess(mActivity, getString(R.string.sign_up_success));
            } else if (resultCode == RESULT_FIRST_USER && data != null) {
                ActivityDialogUtils.showApplyFailedDialog(mActivity, data.getStringExtra("message"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else {
            // Other request codes belong to the QuoteFragment's own pickers and are passed on to
            // it.
            mQuoteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Rows: summary, page (when there is one), counters, then the comments.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * 1 when the details include a page url, otherwise 0; every position calculation below
         * shifts by this value.
         */
        private int webRows() {
            return mData != null && mData.detailurl != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The types are 0 summary, 1 page, 2 counters and 3 comment. With a page url,
            // positions map 0→0, 1→1, 2→2 and 3 onward→3; without one, 0→0, 1→2 and 2 onward→3.
            if (position == 0) {
                return 0;
            }
            int web = webRows();
            if (position <= web) {
                return 1;
            }
            return position == web + 1 ? 2 : 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            switch (viewType) {
                case 0:
                    return new DetailTopHolder(mActivity, inflater.inflate(R.layout.activity_detail_top, parent, false));
                case 1:
                    return new DetailWebHolder(mActivity, inflater.inflate(R.layout.activity_detail_web_item, parent, false),
                            DetailWebHolder.TYPE_ACTIVITY);
                case 2:
                    return new DetailDataHolder(inflater.inflate(R.layout.activity_detail_data, parent, false));
                default:
                    return new VHForComment(inflater.inflate(R.layout.topic_comment_item, parent, false), ActivityDetailsActivity.this);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches by holder class. A comment's index subtracts the summary, the counters
            // and the page row if present, so with a page url position 3 shows comment 0, and
            // without one position 2 does.
            if (holder instanceof DetailTopHolder) {
                ((DetailTopHolder) holder).bindData(mData);
            } else if (holder instanceof DetailWebHolder) {
                // A fresh entity is built on each bind from the current url.
                DetailWebEntity web = new DetailWebEntity();
                web.detailUrl = mData.detailurl;
                ((DetailWebHolder) holder).bindData(web);
            } else if (holder instanceof DetailDataHolder) {
                // The counters are rebuilt from mData on every bind, so the local rnum increase
                // after sending shows as soon as the adapter is notified.
                DetailCountEntity count = new DetailCountEntity();
                count.activityId = mActivityId;
                count.scanNumber = mData.vnum;
                count.thumbUpNumber = mData.znum;
                count.thumbUpStatus = mData.iszan;
                count.commentNumber = mData.rnum;
                ((DetailDataHolder) holder).bindData(count);
            } else {
                ((VHForComment) holder).bindData(mComments.get(position - 2 - webRows()));
            }
        }

        @Override
        public int getItemCount() {
            // No rows until the details load; then the summary, the optional page, the counters
            // and each comment. For example, a page url and 5 comments give 2 + 1 + 5 = 8 rows.
            return mData == null ? 0 : 2 + webRows() + mComments.size();
        }
    }
}
