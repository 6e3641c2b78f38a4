/*
 * Inflates the spinner and two text lines into this centred vertical layout and binds them.
 * setText fills each line and shows a line only when its text is not empty.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.peldeno3.R;

/**
 * The loading state of a page: a spinner with an optional big and small line of text.
 */
public class LoadingLayout extends LinearLayout {

    @BindView(R.id.loading_v)
    LoadingView mLoadingLayout;
    @BindView(R.id.tip_text_big)
    TextView mTextBigView;
    @BindView(R.id.tip_text)
    TextView mTextView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.common_loading_layout, this, true);
        // Binding has to come after inflate, or the bound fields would find no views.
        ButterKnife.bind(this);
    }

    public void setText(String bigText, String text) {
        mTextBigView.setText(bigText);
        // Each line's visibility is decided on its own, so either line, both or neither may show.
        ViewUtils.setVisible(mTextBigView, MyTextUtils.isNotEmpty(bigText));
        mTextView.setText(text);
        ViewUtils.setVisible(mTextView, MyTextUtils.isNotEmpty(text));
    }
}
