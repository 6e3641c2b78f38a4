/*
 * Inflates a picture, a prompt and a button into this centred vertical layout and binds them. show
 * fills all three at once and hides the button when its text is empty.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * The failed state of a page: a picture, a prompt and an optional retry button.
 */
public class ExceptionLayout extends LinearLayout {

    @BindView(R.id.tip_img)
    ImageView mTipView;
    @BindView(R.id.general_failure_prompt)
    TextView mTextPrompt;
    @BindView(R.id.load_fail_btn)
    Button mButton;

    public ExceptionLayout(Context context) {
        this(context, null);
    }

    public ExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.common_exception_layout, this, true);
        // Must follow inflate, since binding looks up the inflated views by id.
        ButterKnife.bind(this);
    }

    /**
     * @param buttonText null hides the button
     */
    public void show(int imgResId, String prompt, String buttonText, OnClickListener buttonListener) {
        mTipView.setImageResource(imgResId);
        mTextPrompt.setText(prompt);
        mButton.setText(buttonText);
        // The listener is set even when the button ends up hidden.
        mButton.setOnClickListener(buttonListener);
        // Visibility follows MyTextUtils.isNotEmpty(buttonText), so calling show again with text
        // shows the button again.
        ViewUtils.setVisible(mButton, MyTextUtils.isNotEmpty(buttonText));
    }
}
