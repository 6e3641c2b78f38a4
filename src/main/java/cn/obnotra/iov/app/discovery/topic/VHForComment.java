/*
 * Fills one comment row from a TopicComment and forwards taps and long presses to a Listener
 * supplied by the hosting screen. bindData sets every view and both click listeners each time,
 * because a recycled holder may still carry an earlier comment.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.obnotra.iov.app.discovery.topic.data.TopicComment;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

/**
 * A comment row of a topic or activity detail: author, time, text (with whom it replies to) and
 * its quote. A tap asks to reply to it, a long press for its actions.
 */
public class VHForComment extends RecyclerView.ViewHolder {

    /**
     * Implemented by the hosting screen, which receives the comment the row was last bound to.
     */
    public interface Listener {
        void onReply(TopicComment comment);

        void onLongPress(TopicComment comment);
    }

    private final Context mContext;
    private final Listener mListener;
    private final CircularImage mAvatarIv;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final ListSquareQuoteView mQuoteView;

    public VHForComment(View itemView, Listener listener) {
        super(itemView);
        mContext = itemView.getContext();
        mListener = listener;
        mAvatarIv = (CircularImage) itemView.findViewById(R.id.comment_avatar_iv);
        mNameTv = (TextView) itemView.findViewById(R.id.comment_name_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.comment_time_tv);
        mContentTv = (TextView) itemView.findViewById(R.id.comment_content_tv);
        mQuoteView = (ListSquareQuoteView) itemView.findViewById(R.id.comment_quote_view);
    }

    public void bindData(final TopicComment comment) {
        ImageLoaderHelper.displayAvatar(comment.path, mAvatarIv);
        mNameTv.setText(comment.nickname);
        // ptime is treated as seconds and multiplied by 1000 for milliseconds, so 1500 becomes
        // 1500000; 0 or less shows no time.
        mTimeTv.setText(comment.ptime > 0 ? TimeUtils.getHomeDisplayTime(comment.ptime * 1000) : "");
        // A null text shows as empty, so the reply prefix is never followed by null.
        String content = comment.content == null ? "" : comment.content;
        // With a replyname, the text is the formatted reply prefix, a colon and the content;
        // otherwise it is only the content.
        mContentTv.setText(MyTextUtils.isNotEmpty(comment.replyname)
                ? mContext.getString(R.string.comment_reply_to, comment.replyname) + ": " + content : content);
        // Only the first quote is shown, and tapping its preview opens it in normal jump mode.
        if (comment.quote != null && !comment.quote.isEmpty()) {
            final CommentQuoteData quote = comment.quote.get(0);
            mQuoteView.setCommentQuote(quote);
            mQuoteView.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                }
            });
            ViewUtils.visible(mQuoteView);
        } else {
            // Hidden when there is no quote, so a recycled row never keeps the previous comment's
            // quote.
            ViewUtils.gone(mQuoteView);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onReply(comment);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongPress(comment);
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
    }
}
