/*
 * Loads one topic by id, then its first page of comments, and shows both in a single
 * pull-to-refresh list: three fixed rows for the topic, then one row per comment. Pulling down
 * reloads the topic, and a successful reload restarts the comments; pulling up fetches the next
 * comment page. Thumb-up, collect and new comments change the cached topic only after the server
 * accepts them, then redraw the list and post the counters. The bottom QuoteFragment owns the
 * input and sends through onSendComment, while comment rows call back through onReply and
 * onLongPress.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.data.TopicComment;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.QuoteFragment;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.AddCommentTask;
import cn.obnotra.iov.app.webapi.task.GetCommentListTask;
import cn.obnotra.iov.app.webapi.task.GetTopicDetailTask;
import cn.obnotra.iov.app.webapi.task.TopicActionTask;
import cn.cstonline.peldeno3.R;

/**
 * One topic: publisher, text, pictures, quote, counters, and its comments (paged) with the
 * comment input at the bottom. Thumb-up, collect, share (reposting it as a quote), reply and
 * report; counter changes are posted as TopicInfoEvent type 1, a delete as type 2 closes it.
 */
public class TopicDetailActivity extends BaseActivity implements QuoteFragment.OnCommentListener, VHForComment.Listener {

    /**
     * Key for the topic id, read back in onCreate; newIntent puts the page info under a separate
     * literal key.
     */
    private static final String EXTRA_TOPIC_ID = "topicId";
    /**
     * Number of comments asked for per page by loadComments.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Source value passed first in each TopicInfoEvent this screen posts, so receivers can tell
     * these events from others.
     */
    private static final int CURRENT_ACT = 3;

    ImageButton mShareBtn;
    /**
     * The tag on mCollectionBtn holds the collect state, 0 or 1, and setCollectClick reads it to
     * choose between collecting and cancelling.
     */
    ImageButton mCollectionBtn;
    /**
     * These hearts are hidden in onCreate and are only shown briefly by flash after a collect or
     * cancel.
     */
    ImageView mCollectedIv;
    ImageView mLeftHeartIv;
    ImageView mRightHeartIv;
    RelativeLayout mMainLayout;
    PullToRefreshRecyclerView mPullRecyclerView;
    FrameLayout mBottomLayout;

    private String mTopicId;
    /**
     * Null until the first successful detail load; while it is null the adapter has no rows and
     * every action returns early.
     */
    private TopicResJo mTopic;
    /**
     * Comments in display order; list position p shows mComments.get(p - 3).
     */
    private final List<TopicComment> mComments = new ArrayList<>();
    /**
     * Last comment page that returned items, 0 before any. It does not move when a page comes back
     * empty: with mPage 2, a pull-up asks for page 3; if that is empty, the next pull-up asks for
     * page 3 again.
     */
    private int mPage;
    private DetailAdapter mAdapter;
    private ViewTipModule mTipModule;
    private QuoteFragment mQuoteFragment;

    /**
     * Builds the launch intent with the topic id and the caller's PageInfo.
     */
    public static Intent newIntent(Context context, String topicId, PageInfo pageInfo) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_activity);
        // Modal dialog kept up while a comment is being sent.
        mBlockDialog = new BlockDialog(mActivity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.topic_detail));
        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.collection_btn_selector);
        setPageInfoStatic();
        // Starts as not collected until loadTopic sets the tag from the server.
        mCollectionBtn.setTag(0);
        ViewUtils.gone(mCollectedIv, mLeftHeartIv, mRightHeartIv);
        mTopicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        // Registered so onEventMainThread can close this screen when the topic is deleted
        // elsewhere; onDestroy unregisters it.
        EventBusManager.global().register(this);

        mAdapter = new DetailAdapter();
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull-down, which reloads the topic and the first comment page, and
        // pull-up, which loads the next comment page.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopic();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadComments(false);
            }
        });
        // Switches between the list and a fail state; its retry callback reloads the topic.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadTopic();
            }
        });
        // Reuses a fragment already in bottom_layout, for example one the fragment manager
        // restored after recreation, so a second QuoteFragment is not added on top of it.
        mQuoteFragment = (QuoteFragment) getFragmentManager().findFragmentById(R.id.bottom_layout);
        if (mQuoteFragment == null) {
            mQuoteFragment = QuoteFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.bottom_layout, mQuoteFragment).commit();
        }
        // The first load runs without a pull, which is why completeRefresh checks whether a
        // refresh is running.
        loadTopic();
    }

    /**
     * On success this replaces mTopic, syncs the collect button, redraws, posts counters, and then
     * restarts the comments. The pull-down indicator is cleared by loadComments on that path, not
     * here.
     */
    private void loadTopic() {
        DiscoveryWebService.getInstance().getTopicDetail(true, mTopicId,
                new MyAppServerGetTaskCallback<GetTopicDetailTask.QueryParams, GetTopicDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTopicDetailTask.QueryParams params, Void data, GetTopicDetailTask.ResJO resJO) {
                        // A success without a result is treated as a failure and shows the fail
                        // state even if an earlier topic is on screen.
                        if (resJO.result == null) {
                            completeRefresh();
                            mTipModule.showFailState("error_1");
                            return;
                        }
                        mTopic = resJO.result;
                        mTipModule.showSuccessState();
                        // The tag mirrors iscollect so the next tap on the button goes in the
                        // right direction.
                        mCollectionBtn.setTag(mTopic.iscollect);
                        mCollectionBtn.setImageResource(mTopic.iscollect == 1
                                ? R.drawable.already_collection_btn_selector : R.drawable.collection_btn_selector);
                        mAdapter.notifyDataSetChanged();
                        // Posted after each successful load, so lists showing the same topic get
                        // the server's latest counters.
                        postCounters();
                        loadComments(true);
                    }

                    @Override
                    public void onFailure(GetTopicDetailTask.QueryParams params, Void data, GetTopicDetailTask.ResJO resJO) {
                        completeRefresh();
                        ToastUtils.showFailure(mActivity, resJO);
                        // Error 9998 closes the screen. Other failures keep a topic that is
                        // already shown and only switch to the fail state when nothing has loaded
                        // yet.
                        if (resJO != null && resJO.getError() == 9998) {
                            finish();
                        } else if (mTopic == null) {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        completeRefresh();
                        if (mTopic == null) {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    // Reports whether a response may still be handled: false once the activity is
                    // destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * First page again (restart) or the next page of comments.
     */
    private void loadComments(final boolean restart) {
        // restart asks for page 1; otherwise it asks for one page past the last page that had
        // items, so mPage 2 gives page 3.
        final int page = restart ? 1 : mPage + 1;
        DiscoveryWebService.getInstance().getCommentList(true, "1", mTopicId, page, PAGE_SIZE,
                new MyAppServerGetTaskCallback<GetCommentListTask.QueryParams, GetCommentListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCommentListTask.QueryParams params, Void data, GetCommentListTask.ResJO resJO) {
                        completeRefresh();
                        // Old comments are cleared only after the new first page arrives, so a
                        // failed restart leaves them on screen.
                        if (restart) {
                            mComments.clear();
                        }
                        // Only a non-empty page is appended and advances mPage.
                        if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                            mComments.addAll(resJO.result.items);
                            mPage = page;
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCommentListTask.QueryParams params, Void data, GetCommentListTask.ResJO resJO) {
                        completeRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        completeRefresh();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Ends the pull indicator only if one is running, since loads also start from onCreate and
     * from the retry callback without any pull.
     */
    private void completeRefresh() {
        if (mPullRecyclerView.isRefreshing()) {
            mPullRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Posts type 1 with this topic's subid and its current iszan, znum, rnum and vnum.
     */
    private void postCounters() {
        EventBusManager.global().post(new TopicInfoEvent(CURRENT_ACT, 1, mTopic.subid, mTopic.iszan, mTopic.znum,
                mTopic.rnum, mTopic.vnum));
    }

    /**
     * Called by QuoteFragment when the user sends; it does nothing until the topic has loaded.
     */
    @Override
    public void onSendComment(String content, String replyId, CommentQuoteData quote) {
        if (mTopic == null) {
            return;
        }
        // The dialog stays up until success, failure or error dismisses it.
        mBlockDialog.show();
        DiscoveryWebService.getInstance().addComment(true, "1", mTopicId, content, replyId, quote,
                new MyAppServerTaskCallback<AddCommentTask.QueryParams, AddCommentTask.BodyJO, AddCommentTask.ResJO>() {
                    @Override
                    public void onSuccess(AddCommentTask.QueryParams params, AddCommentTask.BodyJO body, AddCommentTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        mQuoteFragment.clearInput();
                        // A returned comment is appended after the comments already loaded. The
                        // comment count still grows by one even when the server returns no comment
                        // object.
                        if (resJO.result != null) {
                            mComments.add(resJO.result);
                        }
                        mTopic.rnum++;
                        mAdapter.notifyDataSetChanged();
                        postCounters();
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

    /**
     * Shares the topic into discovery: a new topic quoting this one.
     */
    void setShareClick() {
        if (mTopic == null) {
            return;
        }
        CommentQuoteData quote = new CommentQuoteData();
        quote.type = "view";
        quote.des = mTopic.content;
        // Only the first picture becomes the quote image, and below only the first of the topic's
        // own quotes is nested in cnt.
        if (mTopic.pics != null && !mTopic.pics.isEmpty()) {
            quote.img = mTopic.pics.get(0).path;
        }
        quote.data.type = "topic";
        Cnt cnt = new Cnt();
        cnt.id = mTopic.subid;
        cnt.name = mTopic.nickname;
        cnt.content = mTopic.content;
        cnt.pics = mTopic.pics;
        if (mTopic.quote != null && !mTopic.quote.isEmpty()) {
            cnt.quote = mTopic.quote.get(0);
        }
        quote.data.cnt = cnt;
        ActivityNav.discovery().startPublishTopic(mActivity, null, 5, quote, getPageInfo());
    }

    /**
     * The button is disabled until the call ends, so taps cannot start a second request with a
     * stale tag.
     */
    void setCollectClick() {
        if (mTopic == null) {
            return;
        }
        // A tag of 1 means the topic is collected, so this tap cancels.
        final boolean cancel = (Integer) mCollectionBtn.getTag() == 1;
        mCollectionBtn.setEnabled(false);
        // The second flag is true here and false in thumbUp; that is the only difference between
        // the two action calls.
        DiscoveryWebService.getInstance().actOnTopic(true, true, cancel, mTopicId,
                new MyAppServerTaskCallback<TopicActionTask.QueryParams, TopicActionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        mCollectionBtn.setEnabled(true);
                        mTopic.iscollect = cancel ? 0 : 1;
                        mCollectionBtn.setTag(mTopic.iscollect);
                        mCollectionBtn.setImageResource(cancel ? R.drawable.collection_btn_selector : R.drawable.already_collection_btn_selector);
                        // Cancelling flashes the two side hearts; collecting flashes the single
                        // collected image.
                        for (ImageView heart : cancel ? new ImageView[]{mLeftHeartIv, mRightHeartIv} : new ImageView[]{mCollectedIv}) {
                            flash(heart);
                        }
                        ToastUtils.showSuccess(mActivity, getString(cancel ? R.string.cancel_collect_success : R.string.collect_success));
                    }

                    @Override
                    public void onFailure(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        mCollectionBtn.setEnabled(true);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mCollectionBtn.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Shows the view, starts the heart animation on it, and hides it again after 800 ms.
     */
    private static void flash(final ImageView view) {
        ViewUtils.visible(view);
        AnimationUtils.sendHeartAnim(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * Toggles the thumb-up from the counters row. The direction comes from mTopic.iszan, and the
     * tapped layout stays disabled while the call is pending.
     */
    private void thumbUp(final View layout) {
        final boolean cancel = mTopic.iszan == 1;
        layout.setEnabled(false);
        DiscoveryWebService.getInstance().actOnTopic(true, false, cancel, mTopicId,
                new MyAppServerTaskCallback<TopicActionTask.QueryParams, TopicActionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        layout.setEnabled(true);
                        mTopic.iszan = cancel ? 0 : 1;
                        // The count is clamped at 0, so cancelling with znum 0 leaves 0 rather
                        // than -1.
                        mTopic.znum = Math.max(0, mTopic.znum + (cancel ? -1 : 1));
                        mAdapter.notifyDataSetChanged();
                        postCounters();
                    }

                    @Override
                    public void onFailure(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        layout.setEnabled(true);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        layout.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @Override
    public void onReply(TopicComment comment) {
        mQuoteFragment.setReply(comment.cid, comment.nickname);
    }

    /**
     * Long press on a comment: copy its text, or report it.
     */
    @Override
    public void onLongPress(final TopicComment comment) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.copy)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.report)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Position 0 is copy and any other position is report, matching the order of the
                // items added above.
                if (position == 0) {
                    TopicDataUtil.showTextLongClickDialog(mActivity, comment.content);
                } else {
                    ActivityNav.discovery().startDiscoveryInformActivity(mActivity, "2", comment.cid, getPageInfo());
                }
            }
        });
        dialog.show();
    }

    public void onEventMainThread(TopicInfoEvent event) {
        // Closes only for a type 2 event carrying this topic's id; mTopicId is null if the intent
        // had no id.
        if (event.getType() == 2 && mTopicId != null && mTopicId.equals(event.getId())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the quote fragment as well.
        mQuoteFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Counters row for views, thumb-ups and comments. Tapping the thumb toggles it; tapping the
     * comment count focuses the input.
     */
    private class CountHolder extends RecyclerView.ViewHolder {
        final TextView browseTv;
        final LinearLayout thumbLayout;
        final ImageView thumbIv;
        final TextView thumbNumTv;
        final TextView commentTv;

        CountHolder(View v) {
            super(v);
            browseTv = (TextView) v.findViewById(R.id.browse_number_tv);
            thumbLayout = (LinearLayout) v.findViewById(R.id.thumb_up_layout);
            thumbIv = (ImageView) v.findViewById(R.id.thumb_up_iv);
            thumbNumTv = (TextView) v.findViewById(R.id.thumb_up_number_tv);
            commentTv = (TextView) v.findViewById(R.id.comment_number_tv);
            thumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thumbUp(thumbLayout);
                }
            });
            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuoteFragment.focusInput();
                }
            });
        }

        /**
         * Reads mTopic directly. getItemCount gives no rows while mTopic is null, so this only
         * runs after the topic has loaded.
         */
        void bind() {
            browseTv.setText(getString(R.string.topic_see_number, mTopic.vnum));
            thumbIv.setImageResource(mTopic.iszan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);
            thumbNumTv.setText(String.valueOf(mTopic.znum));
            commentTv.setText(String.valueOf(mTopic.rnum));
        }
    }

    /**
     * Rows: publisher, body, counters, then the comments; nothing before the topic is loaded.
     */
    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Positions 0, 1 and 2 each get their own type, and every comment row shares type 3.
            // For example, position 7 gives type 3 and shows mComments.get(4).
            return Math.min(position, 3);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            switch (viewType) {
                case 0:
                    return new VHForDetailTop(mActivity, inflater.inflate(R.layout.topic_detail_top, parent, false));
                case 1:
                    return new VHForDetailContent(mActivity, inflater.inflate(R.layout.topic_detail_content, parent, false));
                case 2:
                    return new CountHolder(inflater.inflate(R.layout.topic_detail_count, parent, false));
                default:
                    return new VHForComment(inflater.inflate(R.layout.topic_comment_item, parent, false), TopicDetailActivity.this);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chooses what to bind by holder class; the comment branch maps position to position -
            // 3.
            if (holder instanceof VHForDetailTop) {
                ((VHForDetailTop) holder).bindData(TopicDataUtil.toTop(mTopic), mTopic.title);
            } else if (holder instanceof VHForDetailContent) {
                ((VHForDetailContent) holder).bindData(TopicDataUtil.toContent(mTopic));
            } else if (holder instanceof CountHolder) {
                ((CountHolder) holder).bind();
            } else {
                ((VHForComment) holder).bindData(mComments.get(position - 3));
            }
        }

        @Override
        public int getItemCount() {
            // No rows until the topic loads, then 3 fixed rows plus one per comment.
            return mTopic == null ? 0 : 3 + mComments.size();
        }
    }
}
