/*
 * Connects a TopicHolder to its layout. Every view the holder uses is looked up by id into its
 * fields, and three of them are wired to click handlers. A tap on the content text calls
 * topicContentClick, a tap on the comment count calls commentNumClick, and a tap on the thumb-up
 * layout calls setPraiseClick. None of these handlers receives the clicked view. The three views
 * are also kept in fields here so unbind can detach their listeners after clearing the holder's
 * fields.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

public class TopicHolder_ViewBinding implements Unbinder {
    private TopicHolder target;

    /**
     * Each of these fields holds a view whose listener points back at the holder, and unbind uses
     * them to remove that listener.
     */
    private View topicContentView;
    private View commentNumberView;
    private View thumbUpLayoutView;

    @UiThread
    public TopicHolder_ViewBinding(final TopicHolder target, View source) {
        this.target = target;

        // A required lookup fails with the quoted description if the id is absent or the view has
        // the wrong type, so the layout must contain every id used here.
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.topics_use_info, "field 'mUserInfoLayout'", UserInfoLayout.class);

        // Looked up untyped first so the same view can serve both the cast field and the listener.
        View topicContentTvView = Utils.findRequiredView(source, R.id.topic_content_tv, "field 'mTopicContentTv' and method 'topicContentClick'");
        target.mTopicContentTv = Utils.castView(topicContentTvView, R.id.topic_content_tv, "field 'mTopicContentTv'", CustomTextView.class);
        topicContentView = topicContentTvView;
        // The debouncing listener ignores a click that follows the previous one too closely, so a
        // fast double tap triggers the handler only once.
        topicContentTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topicContentClick();
            }
        });

        target.mTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.topic_photos_view, "field 'mTopicPhotosView'", TopicPhotoGridView.class);
        target.mQuoteTopicContentTv = Utils.findRequiredViewAsType(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'", CustomTextView.class);
        target.mQuoteTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'", TopicPhotoGridView.class);
        target.mTopicQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_topic_layout, "field 'mTopicQuoteLayout'", LinearLayout.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.topic_distance_tv, "field 'mDistanceTv'", TextView.class);
        // Stored as a plain View with no cast, so any view type with this id is accepted.
        target.mDividerView = Utils.findRequiredView(source, R.id.dist_and_time_divider_line, "field 'mDividerView'");
        target.mPublishTopicTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_topic_time_tv, "field 'mPublishTopicTimeTv'", TextView.class);
        target.mBrowseNumberTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'", TextView.class);

        // The comment count is both displayed through the holder field and made tappable through
        // the listener below.
        View commentNumberTvView = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentNumClick'");
        target.mCommentNumberTv = Utils.castView(commentNumberTvView, R.id.comment_number_tv, "field 'mCommentNumberTv'", TextView.class);
        commentNumberView = commentNumberTvView;
        commentNumberTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentNumClick();
            }
        });

        target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
        target.mThumbUpNumberTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'", TextView.class);

        // This local shares the field's name, so the next line needs this. to store the view into
        // the field rather than into itself.
        View thumbUpLayoutView = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'setPraiseClick'");
        target.mThumbUpLayout = Utils.castView(thumbUpLayoutView, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
        this.thumbUpLayoutView = thumbUpLayoutView;
        thumbUpLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The thumb-up handler fires for taps anywhere in the layout, including on its
                // icon and count.
                target.setPraiseClick();
            }
        });

        target.mTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.square_quote_view, "field 'mTopicQuoteView'", ListSquareQuoteView.class);
        target.mQuoteTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'", ListSquareQuoteView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind call throw.
        this.target = null;

        // Clears all sixteen holder fields so the holder stops referring to the views.
        target.mUserInfoLayout = null;
        target.mTopicContentTv = null;
        target.mTopicPhotosView = null;
        target.mQuoteTopicContentTv = null;
        target.mQuoteTopicPhotosView = null;
        target.mTopicQuoteLayout = null;
        target.mDistanceTv = null;
        target.mDividerView = null;
        target.mPublishTopicTimeTv = null;
        target.mBrowseNumberTv = null;
        target.mCommentNumberTv = null;
        target.mThumbUpIv = null;
        target.mThumbUpNumberTv = null;
        target.mThumbUpLayout = null;

        target.mTopicQuoteView = null;
        target.mQuoteTopicQuoteView = null;

        // Removing the listeners drops the anonymous classes' hold on the target, so these views
        // no longer call its handlers.
        topicContentView.setOnClickListener(null);
        topicContentView = null;

        commentNumberView.setOnClickListener(null);
        commentNumberView = null;
        thumbUpLayoutView.setOnClickListener(null);
        thumbUpLayoutView = null;
    }
}
