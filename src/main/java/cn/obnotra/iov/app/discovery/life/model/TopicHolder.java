/*
 * Binds one TopicResJo into a row and turns taps into navigation. The row, the photo grid and the
 * content and comment-count handlers open the topic detail, and a tapped tag link in the text
 * opens a topic list for that tag. mTopic holds the topic last bound and is what every click
 * handler reads, so taps act on whatever the row shows now. setQuote chooses between the
 * quoted-topic box and the single quote view. setPraiseClick toggles the thumb-up on the server
 * and updates the topic object itself before posting the event.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.TopicActionTask;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

/**
 * A topic row (life list, topic lists, search): publisher, text, pictures, a quote or a quoted
 * topic, distance and time, views, comments and thumb-up. A tap opens the topic; a thumb-up is
 * sent at once and posted as TopicInfoEvent type 1 with this list's currentAct.
 */
public class TopicHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are filled by ButterKnife.bind in the constructor from itemView, and none may
     * be read before that call.
     */
    UserInfoLayout mUserInfoLayout;
    CustomTextView mTopicContentTv;
    TopicPhotoGridView mTopicPhotosView;
    CustomTextView mQuoteTopicContentTv;
    TopicPhotoGridView mQuoteTopicPhotosView;
    LinearLayout mTopicQuoteLayout;
    TextView mDistanceTv;
    View mDividerView;
    TextView mPublishTopicTimeTv;
    TextView mBrowseNumberTv;
    TextView mCommentNumberTv;
    ImageView mThumbUpIv;
    TextView mThumbUpNumberTv;
    LinearLayout mThumbUpLayout;
    ListSquareQuoteView mTopicQuoteView;
    ListSquareQuoteView mQuoteTopicQuoteView;

    /**
     * Context of itemView, used for strings, navigation, toasts and the page info lookup.
     */
    private final Context mContext;
    /**
     * Handed to the user info view and carried in every TopicInfoEvent, identifying the list the
     * change came from.
     */
    private final int mCurrentAct;
    /**
     * Null until the first bindData with a non-null topic; openDetail and setPraiseClick do
     * nothing while it is null.
     */
    private TopicResJo mTopic;

    public TopicHolder(View itemView, int currentAct) {
        super(itemView);
        // Must run before any view field is touched. The click listener set next reads mTopic only
        // at tap time, so it can be set before any data is bound.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mCurrentAct = currentAct;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }

    public void bindData(TopicResJo topic) {
        // A null topic returns at once, leaving the views and mTopic as they were from the
        // previous bind.
        if (topic == null) {
            return;
        }
        mTopic = topic;
        mUserInfoLayout.setUserData(TopicDataUtil.toTop(topic), false);
        mUserInfoLayout.setCurrentAct(mCurrentAct);
        // The top, perf and vote flags go to TopicDataUtil.getType as one array. The text view
        // shows when there is text or at least one resulting front type, so a topic with only
        // flags still shows its markers.
        CustomTextView.FrontType[] types = TopicDataUtil.getType(new int[]{topic.top, topic.perf, topic.vote});
        if (MyTextUtils.isNotEmpty(topic.content) || types.length > 0) {
            mTopicContentTv.setCustomText(topic.content, types);
            // A span link in the text is taken as a tag name and opens that tag's topic list
            // through openLabel.
            mTopicContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                @Override
                public void onClick(String urlStr) {
                    openLabel(urlStr);
                }
            });
            ViewUtils.visible(mTopicContentTv);
        } else {
            ViewUtils.gone(mTopicContentTv);
        }
        // The grid is hidden when the topic has no pictures. Its item taps open the detail, like a
        // tap on the row.
        showPhotos(mTopicPhotosView, topic.pics == null ? null : topic.pics, TopicPhotoGridView.TopicPhotoType.TOPIC);
        mTopicPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail();
            }
        });
        // Runs on every bind, so the quote area always reflects this topic.
        setQuote(topic);
        mDistanceTv.setText(topic.dist);
        // ptime is multiplied by 1000 before formatting, and a ptime of zero or less leaves the
        // time blank. The divider between distance and time shows only when both are present.
        mPublishTopicTimeTv.setText(topic.ptime > 0 ? TimeUtils.getHomeDisplayTime(topic.ptime * 1000) : "");
        ViewUtils.setVisible(mDistanceTv, MyTextUtils.isNotEmpty(topic.dist));
        ViewUtils.setVisible(mDividerView, MyTextUtils.isNotEmpty(topic.dist) && topic.ptime > 0);
        // vnum goes into a format string resource; comments and thumb-ups are shown as plain
        // numbers.
        mBrowseNumberTv.setText(mContext.getString(R.string.browsing_number, topic.vnum));
        mCommentNumberTv.setText(String.valueOf(topic.rnum));
        showThumbUp();
    }

    /**
     * A search hit: the row with the matched keyword highlighted in the text.
     */
    public void bindForSearch(String filter, TopicResJo topic) {
        bindData(topic);
        // Runs after bindData, so the highlight is applied to the text bindData just set. The
        // server's match string wins over the typed filter when present, and nothing is
        // highlighted when the content is empty.
        if (topic != null && MyTextUtils.isNotEmpty(topic.content)) {
            SearchUtil.hightLightServerMarch(mTopicContentTv, topic.content, MyTextUtils.isNotEmpty(topic.match) ? topic.match : filter);
        }
    }

    private void showThumbUp() {
        // Reads mTopic, so it always shows the bound topic; iszan 1 picks the thumbed-up icon and
        // any other value the plain one.
        mThumbUpNumberTv.setText(String.valueOf(mTopic.znum));
        mThumbUpIv.setImageResource(mTopic.iszan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);
    }

    private static void showPhotos(TopicPhotoGridView grid, java.util.List<cn.obnotra.iov.app.webapi.entity.PhotoResJo> pics,
                                   TopicPhotoGridView.TopicPhotoType type) {
        if (pics != null && !pics.isEmpty()) {
            // Columns are set from the picture count and type before the adapter, which sizes its
            // cells by the same two values, is attached.
            grid.setColumns(pics.size(), type);
            grid.setAdapter(new TopicPhotoAdapter(pics, type));
            ViewUtils.visible(grid);
        } else {
            ViewUtils.gone(grid);
        }
    }

    /**
     * A quoted topic shows in its own box (name, text, pictures, its quote); any other quote in
     * the single quote view.
     */
    private void setQuote(TopicResJo topic) {
        // Both quote views are hidden first, so a recycled row never keeps the previous topic's
        // quote. Only the first quote entry is used, and a missing list, entry or data leaves both
        // hidden.
        ViewUtils.gone(mTopicQuoteView, mTopicQuoteLayout);
        if (topic.quote == null || topic.quote.isEmpty() || topic.quote.get(0) == null || topic.quote.get(0).data == null) {
            return;
        }
        final CommentQuoteData quote = topic.quote.get(0);
        // Only type "topic" with cnt present takes the boxed path. Every other case, including a
        // topic quote without cnt, goes to the single quote view.
        if ("topic".equals(quote.data.type) && quote.data.cnt != null) {
            Cnt cnt = quote.data.cnt;
            // An empty name becomes a single space. Name "abc" and content "hi" give "abc:hi" with
            // its first three chars in a fixed colour, while no name gives " :hi" with no colour
            // span.
            String name = MyTextUtils.isNotEmpty(cnt.name) ? cnt.name : " ";
            SpannableStringBuilder sb = new SpannableStringBuilder(name + ":" + (cnt.content == null ? "" : cnt.content));
            if (MyTextUtils.isNotEmpty(cnt.name)) {
                sb.setSpan(new ForegroundColorSpan(-14113033), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mQuoteTopicContentTv.setCustomEnd(sb);
            showPhotos(mQuoteTopicPhotosView, cnt.pics, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
            // The quoted topic's own quote shows only when it has a non-empty type.
            if (cnt.quote != null && MyTextUtils.isNotEmpty(cnt.quote.type)) {
                mQuoteTopicQuoteView.setCommentQuote(cnt.quote);
                ViewUtils.visible(mQuoteTopicQuoteView);
            } else {
                ViewUtils.gone(mQuoteTopicQuoteView);
            }
            ViewUtils.visible(mTopicQuoteLayout);
            mTopicQuoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                }
            });
        } else {
            mTopicQuoteView.setCommentQuote(quote);
            mTopicQuoteView.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                }
            });
            ViewUtils.visible(mTopicQuoteView);
        }
    }

    /**
     * Page info of the hosting activity, or null when the context is not a BaseActivity; it is
     * sent along with each navigation.
     */
    private PageInfo pageInfo() {
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : null;
    }

    private void openDetail() {
        if (mTopic != null) {
            ActivityNav.discovery().startTopicDetail(mContext, mTopic.subid, pageInfo());
        }
    }

    private void openLabel(String label) {
        // The condition map asks the topic list for type "6" with the tapped label, and the label
        // is also passed as a separate argument.
        java.util.HashMap<String, String> condition = new java.util.HashMap<>();
        condition.put("type", "6");
        condition.put("label", label);
        ActivityNav.discovery().startTopicList(mContext, label, condition, pageInfo());
    }

    /**
     * Opens the detail, like a tap on the row.
     */
    void topicContentClick() {
        openDetail();
    }

    /**
     * The comment count leads to the same detail screen as the row.
     */
    void commentNumClick() {
        openDetail();
    }

    void setPraiseClick() {
        if (mTopic == null) {
            return;
        }
        // Captures the topic being liked, so the callback updates that object even if the holder
        // is rebound to another topic before the reply arrives.
        final TopicResJo topic = mTopic;
        // iszan 1 means this tap cancels the thumb-up; any other value adds one.
        final boolean cancel = topic.iszan == 1;
        // Stays disabled until one of the three callbacks runs, so repeated taps cannot send
        // overlapping requests.
        mThumbUpLayout.setEnabled(false);
        DiscoveryWebService.getInstance().actOnTopic(true, false, cancel, topic.subid,
                new MyAppServerTaskCallback<TopicActionTask.QueryParams, TopicActionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        mThumbUpLayout.setEnabled(true);
                        topic.iszan = cancel ? 0 : 1;
                        // The count is clamped at zero: znum 0 with a cancel gives max(0, -1) = 0,
                        // and znum 4 with an add gives 5.
                        topic.znum = Math.max(0, topic.znum + (cancel ? -1 : 1));
                        // The views and the heart animation change only if the row still shows
                        // this topic; the event below is posted either way.
                        if (topic == mTopic) {
                            showThumbUp();
                            AnimationUtils.sendHeartAnim(mThumbUpIv);
                        }
                        // Carries the new like state and count along with the unchanged reply and
                        // view counts.
                        EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, 1, topic.subid, topic.iszan, topic.znum,
                                topic.rnum, topic.vnum));
                    }

                    @Override
                    public void onFailure(TopicActionTask.QueryParams params, TopicActionTask.BodyJO body, AppServerResJO resJO) {
                        mThumbUpLayout.setEnabled(true);
                        // The toast shows the server's response, and the topic's like state is
                        // left unchanged.
                        ToastUtils.showFailure(mContext, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mThumbUpLayout.setEnabled(true);
                        // A generic error toast is shown, and the like state stays as it was.
                        ToastUtils.showError(mContext);
                    }
                });
    }
}
