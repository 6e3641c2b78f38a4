/*
 * Builds its children in code: a square picture whose side comes from imageSizeDp and a
 * description of at most two lines that takes the rest of the width. setCommentQuote fills both
 * and keeps the quote for getCommentQuote. The click handler calls the listener set by
 * setOnQuotePreviewListener and does nothing when none is set.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * Preview of one quote: its picture beside its description. A tap asks the preview listener to
 * open it. The other quote views are this one in other sizes.
 */
public class SquareQuoteView extends LinearLayout {

    public interface OnQuotePreviewListener {
        void onPreview();
    }

    protected ImageView mImageView;
    protected TextView mDesTv;
    private CommentQuoteData mQuote;
    private OnQuotePreviewListener mListener;

    public SquareQuoteView(Context context) {
        this(context, null);
    }

    public SquareQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.bg_cf3);
        // imageSizeDp is called from this constructor, so a subclass override runs before that
        // subclass's own fields are set and has to return a constant, as the shown ones do, e.g.
        // 40 dp for the small previews.
        int size = ViewUtils.dip2px(context, imageSizeDp());
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(size, size));
        mDesTv = new TextView(context);
        mDesTv.setMaxLines(2);
        mDesTv.setEllipsize(TextUtils.TruncateAt.END);
        mDesTv.setPadding(ViewUtils.dip2px(context, 8), 0, 0, 0);
        // Width 0 with weight 1 lets the text fill whatever the picture leaves.
        addView(mDesTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPreview();
                }
            }
        });
    }

    protected int imageSizeDp() {
        return 60;
    }

    public void setCommentQuote(CommentQuoteData quote) {
        mQuote = quote;
        // null empties both views and the stored quote, so a reused preview shows nothing stale.
        if (quote == null) {
            mDesTv.setText("");
            mImageView.setImageDrawable(null);
            return;
        }
        mDesTv.setText(quote.des);
        if (MyTextUtils.isNotEmpty(quote.img)) {
            ImageLoaderHelper.displayImage(quote.img.startsWith("/") ? "file://" + quote.img : quote.img,
                    mImageView, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        } else {
            mImageView.setImageResource(R.drawable.img_def_rectangle);
        }
    }

    public CommentQuoteData getCommentQuote() {
        return mQuote;
    }

    public void setOnQuotePreviewListener(OnQuotePreviewListener listener) {
        mListener = listener;
    }
}
