/*
 * Compound button view: it inflates a layout holding a left icon, a text label and top and bottom
 * divider lines into this RelativeLayout, then applies the WithImageButton XML attributes once in
 * init. Every constructor passes through init, so the child references are set before any public
 * setter can run. The setters change the icon, text, text colour and divider visibility directly
 * on those children.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * 封装后的自定义按钮
 */
public class WithImageButton extends RelativeLayout {

    /**
     * Fixed label size in sp. It is applied after the attributes are read, so no XML attribute
     * changes it.
     */
    private static final float BUTTON_TEXT_SIZE = 16f;
    private ImageView mLeftImage;
    private TextView mTextView;
    private View mTopLine;
    private View mBottomLine;

    public WithImageButton(Context context) {
        this(context, null);
    }

    public WithImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // search inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.common_btn_with_img, this);
        mLeftImage = (ImageView) view.findViewById(R.id.btn_left_icon);
        mTextView = (TextView) view.findViewById(R.id.btn_text);
        mTopLine = view.findViewById(R.id.btn_top_line);
        mBottomLine = view.findViewById(R.id.btn_bottom_line);
        //得到自定义的一些属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WithImageButton);
        int imgResId;

        // Attributes are read by position in the styleable array. When an attribute is absent, the
        // text is null, the top line shows, the bottom line is hidden and the colours come from
        // app resources.
        String text = ta.getString(0);
        int textColor = ta.getColor(5, getResources().getColor(R.color.btn_text_color_white));
        boolean showTopLine = ta.getBoolean(4, true);
        boolean showBottomLine = ta.getBoolean(3, false);
        int lineColor = ta.getColor(2, getResources().getColor(R.color.divider_line));
        imgResId = ta.getResourceId(1, 0);

        showTopDivider(showTopLine);
        showBottomDivider(showBottomLine);

        // A resource id of 0 means no icon was given, so the image is removed from layout until
        // setLeftIcon is called.
        if (imgResId == 0) {
            mLeftImage.setVisibility(GONE);
        } else {
            mLeftImage.setImageResource(imgResId);
        }
        mTextView.setText(text);
        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE);
        mTopLine.setBackgroundColor(lineColor);
        mBottomLine.setBackgroundColor(lineColor);
        // The array is recycled only after every value has been read, and it must not be used
        // afterwards.
        ta.recycle();
    }

    public void setLeftIcon(@DrawableRes int imageSrcId) {
        mLeftImage.setImageResource(imageSrcId);
        if (!ViewUtils.isVisible(mLeftImage)) {
            ViewUtils.visible(mLeftImage);
        }
    }

    public void setButtonText(String text) {
        mTextView.setText(text);
    }

    public void setButtonTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void showTopDivider(boolean show) {
        if (show) {
            ViewUtils.visible(mTopLine);
        } else {
            ViewUtils.gone(mTopLine);
        }
    }

    public void showBottomDivider(boolean show) {
        if (show) {
            ViewUtils.visible(mBottomLine);
        } else {
            ViewUtils.gone(mBottomLine);
        }
    }
}
