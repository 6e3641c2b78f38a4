package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * The common page header: a back label on the left, the title in the middle, and an optional
 * title and icons on the right. Layouts set its texts with the attributes headerTitle,
 * headerLeftTitle, headerRightTitle and headerRightIcon; a page binds it through
 * BaseActivity.bindHeaderView (id header_layout).
 */
public class CommonHeaderView extends FrameLayout {

    private TextView mLeftTitle;
    private TextView mLeftSubTitle;
    private TextView mCenterTitle;
    private FrameLayout mCenterLayout;
    private TextView mRightTitle;
    private ImageView mRightIcon;
    private ImageView mRightSubIcon;
    private LinearLayout mRightLayout;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_header_view, this, true);
        mLeftTitle = (TextView) findViewById(R.id.header_left_title);
        mLeftSubTitle = (TextView) findViewById(R.id.header_left_sub_title);
        mCenterTitle = (TextView) findViewById(R.id.header_center_title);
        mCenterLayout = (FrameLayout) findViewById(R.id.header_center_layout);
        mRightTitle = (TextView) findViewById(R.id.header_right_title);
        mRightIcon = (ImageView) findViewById(R.id.header_right_icon);
        mRightSubIcon = (ImageView) findViewById(R.id.header_right_sub_icon);
        mRightLayout = (LinearLayout) findViewById(R.id.header_common_right_layout);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
            String title = a.getString(R.styleable.CommonHeaderView_headerTitle);
            String leftTitle = a.getString(R.styleable.CommonHeaderView_headerLeftTitle);
            String rightTitle = a.getString(R.styleable.CommonHeaderView_headerRightTitle);
            int rightIcon = a.getResourceId(R.styleable.CommonHeaderView_headerRightIcon, 0);
            a.recycle();
            setHeaderTitle(title);
            if (leftTitle != null) {
                mLeftTitle.setText(leftTitle);
            }
            if (rightTitle != null) {
                setHeaderRightTitle(rightTitle);
            }
            if (rightIcon != 0) {
                setHeaderRightIcon(rightIcon);
            }
        }
    }

    public String getHeaderTitle() {
        return mCenterTitle.getText() == null ? null : mCenterTitle.getText().toString();
    }

    public void setHeaderTitle(String title) {
        mCenterTitle.setText(title);
    }

    /**
     * The previous page's title when it is marked static and not empty (cut to five characters
     * plus "..."), otherwise the back text.
     */
    public void setHeaderLeftTitle(PageInfo lastPageInfo) {
        String title = null;
        if (lastPageInfo != null && lastPageInfo.getStaticTitle() != 0 && !TextUtils.isEmpty(lastPageInfo.getTitle())) {
            title = lastPageInfo.getTitle();
            if (title.length() > 5) {
                title = title.substring(0, 5) + "...";
            }
        }
        mLeftTitle.setText(title == null ? getContext().getString(R.string.back) : title);
        ViewUtils.visible(mLeftTitle);
    }

    /**
     * @param showIcon whether the back arrow stays in front of the text
     */
    public void setHeaderLeftTitle(String title, boolean showIcon) {
        mLeftTitle.setText(title);
        if (!showIcon) {
            mLeftTitle.setCompoundDrawables(null, null, null, null);
        }
        ViewUtils.visible(mLeftTitle);
    }

    public void setHeaderLeftSubTitle(String subTitle) {
        mLeftSubTitle.setText(subTitle);
        ViewUtils.visible(mLeftSubTitle);
    }

    public void setHeaderLeftIcon(int resId) {
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        mLeftTitle.setCompoundDrawables(d, null, null, null);
    }

    public void setHeaderRightTitle(String title) {
        mRightTitle.setText(title);
        ViewUtils.visible(mRightTitle);
    }

    public void hiddenHeaderRightTitle() {
        ViewUtils.gone(mRightTitle);
    }

    public void setHeaderRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        ViewUtils.visible(mRightIcon);
    }

    public void hiddenHeaderRightIcon() {
        ViewUtils.gone(mRightIcon);
    }

    public void setHeaderRightSubIcon(int resId) {
        mRightSubIcon.setImageResource(resId);
        ViewUtils.visible(mRightSubIcon);
    }

    /**
     * The right title with the icon in front of the text.
     */
    public void setHeaderRightTextAndIcon(String text, int resId) {
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        mRightTitle.setCompoundDrawables(d, null, null, null);
        setHeaderRightTitle(text);
    }

    /**
     * Puts the view in the middle of the header in place of the title.
     */
    public void addHeaderLayoutView(View view) {
        ViewUtils.gone(mCenterTitle);
        mCenterLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    /**
     * Adds the view at the right end of the header.
     */
    public void addHeaderRightLayoutView(View view) {
        mRightLayout.addView(view);
    }
}
