/*
 * Inflates the no-data views into this centred vertical layout and binds them. setContent fills
 * the picture and four text lines, and setButtons fills the three buttons. Both go through small
 * helpers that set text, listener and visibility together, so an empty value hides its view.
 * setContent clears all buttons, so setButtons has to be called after it.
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
 * The no-data state of a page: a picture, up to four lines of text and up to three buttons (a
 * main one and two side by side). Empty texts are hidden.
 */
public class ResultLayout extends LinearLayout {

    @BindView(R.id.tip_img)
    ImageView mTipView;
    @BindView(R.id.no_data_main_prompt)
    TextView mTextMain;
    @BindView(R.id.no_data_deputy_prompt_one)
    TextView mTextDeputy1;
    @BindView(R.id.no_data_deputy_prompt_second)
    TextView mTextDeputy2;
    @BindView(R.id.no_data_extra_prompt)
    TextView mTextExtra;
    @BindView(R.id.no_data_common_btn1)
    Button mCommonButton1;
    @BindView(R.id.no_data_common_btn2)
    Button mCommonButton2;
    @BindView(R.id.no_data_main_btn)
    Button mMainButton;

    public ResultLayout(Context context) {
        this(context, null);
    }

    public ResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.common_result_layout, this, true);
        ButterKnife.bind(this);
    }

    /**
     * @param imgResId 0 hides the picture
     */
    public void setContent(int imgResId, String main, String deputy1, String deputy2, String extra) {
        // A zero id is not loaded; the old image stays in place but is hidden below.
        if (imgResId != 0) {
            mTipView.setImageResource(imgResId);
        }
        ViewUtils.setVisible(mTipView, imgResId != 0);
        setText(mTextMain, main);
        setText(mTextDeputy1, deputy1);
        setText(mTextDeputy2, deputy2);
        setText(mTextExtra, extra);
        // Clears every button and its listener; calling setButtons before setContent would lose
        // them.
        setButtons(null, null, null, null, null, null);
    }

    /**
     * Shows the buttons whose text is not empty, with their listeners.
     */
    public void setButtons(String mainText, OnClickListener mainListener, String text1, OnClickListener listener1,
                           String text2, OnClickListener listener2) {
        // Each button is handled on its own: passing only text1 shows just the first side button.
        setButton(mMainButton, mainText, mainListener);
        setButton(mCommonButton1, text1, listener1);
        setButton(mCommonButton2, text2, listener2);
    }

    /**
     * Shared by the four text lines of setContent.
     */
    private static void setText(TextView tv, String text) {
        tv.setText(text);
        ViewUtils.setVisible(tv, MyTextUtils.isNotEmpty(text));
    }

    /**
     * The listener is attached even when empty text hides the button.
     */
    private static void setButton(Button button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        ViewUtils.setVisible(button, MyTextUtils.isNotEmpty(text));
    }
}
