/*
 * Inflates the check head layout into this frame and binds its background picture and progress
 * text to package-visible fields.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;

/**
 * The head of the car check page: a background picture with the check progress as text.
 */
public class CheckScoreView extends FrameLayout {

    @BindView(R.id.check_text_progress)
    TextView mTextProgress;
    @BindView(R.id.image_bg)
    ImageView mCheckBg;

    public CheckScoreView(Context context) {
        this(context, null);
    }

    public CheckScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.check_score_view, this, true);
        // Binding has to follow inflate so the ids resolve to the inflated views.
        ButterKnife.bind(this);
    }
}
