/*
 * Builds a full-width row on a LinearLayout by inflating a fixed child layout (icon, title, tips
 * dot, hint, arrow, bottom divider) into itself, with one field per styling value. Constructors
 * given an AttributeSet read each XML attribute into those fields and then push them into the
 * children through the same public setters that callers use later. Every setter stores the value
 * first and touches its view only when that view was found. The divider's left inset can be
 * derived from content padding, icon width and title padding, so those values must be read before
 * it is computed.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * 水平通栏按钮
 */

public class FullHorizontalButton extends LinearLayout {
    /**
     * Used for resource lookups in dip2px, px2dip and the int and Bitmap setButtonIcon overloads;
     * init sets it before any of them can run.
     */
    private Context mContext;

    private LinearLayout mContentArea;
    private ImageView mButtonIcon;
    private TextView mTitle;
    private View mTipsDot;
    private TextView mHint;
    private ImageView mArrow;
    private LinearLayout mDivideLayout;
    private View mDivide;

    /**
     * These fields mirror the last values passed to the setters. setDivideToLeftTitle reads the
     * content padding, icon width and title padding back from them, so they must be current before
     * it is called.
     */
    private Drawable mButtonIconImgRes;
    private Drawable mArrowSrc;
    private Drawable mDivideBackground;

    private float mButtonIconWidth;
    private float mButtonIconHeight;
    private float mContentPaddingLeft;
    private float mContentPaddingRight;
    private String mTitleText;
    private float mTitleTextSize;
    private float mTitleTextPaddingLeft;
    private float mTitleTextPaddingRight;
    private int mTitleTextColor;

    private String mHintText;
    private float mHintTextSize;
    private float mHintTextPaddingLeft;
    private float mHintTextPaddingRight;
    private int mHintTextColor;

    private float mArrowWidth;
    private float mArrowHeight;
    private float mArrowMarginLeft;
    private float mArrowMarginRight;

    private float mDivideHeight;
    private float mDividePaddingLeft;
    private float mDividePaddingRight;

    private int mTipsDotVisibility;
    private int mButtonIconVisibility;
    private float mContentHeight;
    private int mDivideVisibility;
    /**
     * True when the divider's left inset is computed to line up with the title instead of coming
     * from an explicit padding.
     */
    private boolean mDivideToLeftOfTitle;
    private int mArrowVisibility;


    /**
     * Only inflates the children and applies no attribute defaults, so the fields stay zero or
     * null and the children keep the sizes and styles from the layout file.
     */
    public FullHorizontalButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * init must run before initAttrs, because every setter called from initAttrs writes into the
     * child views that init looks up.
     */
    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttrs(context, attrs);
    }

    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initAttrs(context, attrs);
    }

    @TargetApi(21)
    public FullHorizontalButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initAttrs(context, attrs);
    }

    private void init(Context context) {
        mContext = context;

        this.setBackgroundResource(R.drawable.common_list_item_bg);

        // Inflating with this as root and attach set to true adds the layout's views as children
        // of this row, so the returned view is the row itself and the lookups below search its
        // subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.full_horizontal_button_layout, this, true);
        mContentArea = (LinearLayout) view.findViewById(R.id.content_area);
        mButtonIcon = (ImageView) view.findViewById(R.id.button_icon);
        mTitle = (TextView) view.findViewById(android.support.v4.R.id.title);
        mTipsDot = view.findViewById(R.id.tips_dot);
        mHint = (TextView) view.findViewById(R.id.hint);
        mArrow = (ImageView) view.findViewById(R.id.arrow);
        mDivideLayout = (LinearLayout) view.findViewById(R.id.divide_area);
        mDivide = view.findViewById(R.id.divide_line);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index from the FullHorizontalButton styleable, and the dimension
        // defaults go through dip2px; on a density-2.0 screen the default row height of 45 dp
        // becomes 90 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FullHorizontalButton);

        //通栏布局高度
        mContentHeight = typedArray.getDimension(10, dip2px(45));
        //通栏布局水平内边距
        mContentPaddingLeft = typedArray.getDimension(11, dip2px(10));
        mContentPaddingRight = typedArray.getDimension(12, dip2px(10));

        //按钮图标
        mButtonIconImgRes = typedArray.getDrawable(6);
        // The icon is applied straight away so its visibility is already set when
        // setDivideToLeftTitle later reads mButtonIcon.getVisibility(); the title and hint values
        // are only stored here and applied after recycle.
        setButtonIcon(mButtonIconImgRes);
        mButtonIconWidth = typedArray.getDimension(9, dip2px(29));
        mButtonIconHeight = typedArray.getDimension(7, dip2px(29));
        setButtonIconWidhtAndHeight(mButtonIconWidth, mButtonIconHeight);
        // The raw int is passed straight to View.setVisibility, so the XML value has to be one of
        // View's VISIBLE, INVISIBLE or GONE constants; VISIBLE is the default.
        mButtonIconVisibility = typedArray.getInt(8, VISIBLE);
        setButtonIconVisibility(mButtonIconVisibility);

        //标题
        mTitleText = typedArray.getString(25);
        mTitleTextColor = typedArray.getColor(26, Color.BLACK);
        mTitleTextSize = typedArray.getDimension(29, dip2px(15));
        mTitleTextPaddingLeft = typedArray.getDimension(27, dip2px(10));
        mTitleTextPaddingRight = typedArray.getDimension(28, dip2px(10));

        //提示圆点
        mTipsDotVisibility = typedArray.getInt(24, GONE);

        //提示文本
        mHintText = typedArray.getString(19);
        mHintTextColor = typedArray.getColor(20, 0xFFBFC0C0);
        mHintTextSize = typedArray.getDimension(23, dip2px(14));
        mHintTextPaddingLeft = typedArray.getDimension(21, dip2px(10));
        mHintTextPaddingRight = typedArray.getDimension(22, dip2px(10));

        //向右箭头
        mArrowVisibility = typedArray.getInt(4, VISIBLE);
        mArrowWidth = typedArray.getDimension(5, dip2px(8));
        mArrowHeight = typedArray.getDimension(0, dip2px(13));
        mArrowMarginLeft = typedArray.getDimension(1, dip2px(0));
        mArrowMarginRight = typedArray.getDimension(2, dip2px(0));
        mArrowSrc = typedArray.getDrawable(3);

        //底部分割线
        mDivideVisibility = typedArray.getInt(18, VISIBLE);
        setDivideVisibility(mDivideVisibility);
        // setDivideHeight raises anything under 1 px to 1 px, so a 0 here still gives a 1 px line.
        mDivideHeight = typedArray.getDimension(14, dip2px(1));
        setDivideHeight(mDivideHeight);
        // -1 is the default returned when the attribute is absent, and it is then tested as the
        // not-set marker.
        mDividePaddingLeft = typedArray.getDimension(15, -1);
        if (mDividePaddingLeft == -1) {
            //分割线左内边距为-1，说明未设置，那就取属性值设置分割线是否与标题文本对齐,如果也没设置，则默认不对齐
            mDivideToLeftOfTitle = typedArray.getBoolean(17, false);
            // Runs after the content padding, icon width, icon visibility and title left padding
            // have been read, which are the values setDivideToLeftTitle sums. mDividePaddingRight
            // is still 0 at this point, but the setDividePadding call below applies both paddings
            // again.
            setDivideToLeftTitle(mDivideToLeftOfTitle);
        }
        mDividePaddingRight = typedArray.getDimension(16, 0);

        // An explicit left padding is used as given; otherwise this applies the value chosen by
        // setDivideToLeftTitle together with the right padding just read.
        setDividePadding(mDividePaddingLeft, mDividePaddingRight);

        mDivideBackground = typedArray.getDrawable(13);
        setDivideBackaground(mDivideBackground);

        // After recycle the TypedArray must not be read, so everything applied below comes from
        // the fields copied out above.
        typedArray.recycle();

        setContentHeight(mContentHeight);
        // Float dimensions are truncated to whole pixels here; for example, 10.7 px becomes 10.
        setContextPadding((int) mContentPaddingLeft, (int) mContentPaddingRight);

        setTitleText(mTitleText);
        setTitleTextColor(mTitleTextColor);
        // getDimension already returned pixels, so the size is applied with COMPLEX_UNIT_PX; the
        // one-argument setTitleTextSize would treat the same number as sp and scale it again.
        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        setTitlePadding(mTitleTextPaddingLeft, mTitleTextPaddingRight);

        setTipsDotVisibility(mTipsDotVisibility);

        setHintText(mHintText);
        setHintTextColor(mHintTextColor);
        setHintTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);
        setHintTextPadding((int) mHintTextPaddingLeft, (int) mHintTextPaddingRight);

        setArrowVisibility(mArrowVisibility);
        setArrowWidthAndHeight(mArrowWidth, mArrowHeight);
        // Runs after setArrowWidthAndHeight, so the new LayoutParams built in setArrowMargin copy
        // the arrow size that was just set.
        setArrowMargin((int) mArrowMarginLeft, (int) mArrowMarginRight);
        // The arrow drawable becomes the ImageView's background, not its image source, so it
        // stretches to the view's width and height.
        setArrowImg(mArrowSrc);


    }

    /**
     * Arrow margins are horizontal only. Top and bottom are always 0, and the arrow gets new
     * LinearLayout params that keep its current width and height.
     */
    public void setArrowMargin(int marginLeft, int marginRight) {
        mArrowMarginLeft = marginLeft;
        mArrowMarginRight = marginRight;
        if (mArrow != null) {
            // Only width, height and the two horizontal margins are carried into the new params;
            // no other LinearLayout param values of the arrow are copied.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mArrow.getLayoutParams().width, mArrow.getLayoutParams().height);
            params.setMargins(marginLeft, 0, marginRight, 0);
            mArrow.setLayoutParams(params);
        }
    }

    /**
     * 设置水平按钮高
     *
     * @param height 高度数值
     */
    public void setContentHeight(float height) {
        mContentHeight = height;
        if (mContentArea != null) {
            // Changes the existing params in place without calling setLayoutParams; during
            // construction this happens before the first layout pass.
            mContentArea.getLayoutParams().height = (int) mContentHeight;
        }
    }

    /**
     * 设置水平按钮内边距
     *
     * @param left  左内边距
     * @param right 右内边距
     */
    public void setContextPadding(int left, int right) {
        mContentPaddingLeft = left;
        mContentPaddingRight = right;
        if (mContentArea != null) {
            mContentArea.setPadding(left, 0, right, 0);
        }
    }

    /**
     * 设置按钮的图标
     *
     * @param drawable 图标资源
     */
    public void setButtonIcon(Drawable drawable) {
        mButtonIconImgRes = drawable;
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * 设置按钮的图标
     *
     * @param rs 图标资源id
     */
    public void setButtonIcon(int rs) {
        // Resources.getDrawable(int) throws Resources.NotFoundException for an unknown id.
        mButtonIconImgRes = mContext.getResources().getDrawable(rs);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    /**
     * 设置按钮的图标
     *
     * @param bitmap 图标位图
     */
    public void setButtonIcon(Bitmap bitmap) {
        // Passing the context's resources makes the BitmapDrawable use the screen density as its
        // target density.
        mButtonIconImgRes = new BitmapDrawable(mContext.getResources(), bitmap);
        if (mButtonIcon != null) {
            mButtonIcon.setImageDrawable(mButtonIconImgRes);
        }
    }

    public void setButtonIconWidth(float width) {
        mButtonIconWidth = width;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().width = (int) mButtonIconWidth;
        }
    }

    public void setButtonIconHeight(float height) {
        mButtonIconHeight = height;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().height = (int) mButtonIconHeight;
        }
    }

    /**
     * The combined form used by initAttrs; both values are truncated to whole pixels when written
     * into the params.
     */
    public void setButtonIconWidhtAndHeight(float width, float height) {
        mButtonIconWidth = width;
        mButtonIconHeight = height;
        if (mButtonIcon != null) {
            mButtonIcon.getLayoutParams().width = (int) mButtonIconWidth;
            mButtonIcon.getLayoutParams().height = (int) mButtonIconHeight;
        }
    }

    /**
     * 设置按钮图标的可见性
     *
     * @param buttonIconVisibility 可见性数值
     */
    public void setButtonIconVisibility(int buttonIconVisibility) {
        mButtonIconVisibility = buttonIconVisibility;
        if (mButtonIcon != null) {
            mButtonIcon.setVisibility(buttonIconVisibility);
        }
    }

    /**
     * 设置按钮标题的文本
     *
     * @param titleText 标题
     */
    public void setTitleText(String titleText) {
        mTitleText = titleText;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    /**
     * 设置按钮标题的文本颜色
     */
    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (mTitle != null) {
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    /**
     * 设置按钮标题的文本大小
     */
    public void setTitleTextSize(float size) {
        mTitleTextSize = size;
        if (mTitle != null) {
            // The single-argument TextView.setTextSize reads the value as sp, unlike the
            // two-argument overload that initAttrs calls with pixels.
            mTitle.setTextSize(mTitleTextSize);
        }
    }

    /**
     * 设置按钮标题的文本大小
     *
     * @param unit 单位
     * @param size 大小
     */
    public void setTitleTextSize(int unit, float size) {
        mTitleTextSize = size;
        if (mTitle != null) {
            mTitle.setTextSize(unit, mTitleTextSize);
        }
    }

    /**
     * 设置按钮标题的文本内边距
     *
     * @param paddingLeft  左内边距
     * @param paddingRight 右内边距
     */
    public void setTitlePadding(float paddingLeft, float paddingRight) {
        mTitleTextPaddingLeft = paddingLeft;
        mTitleTextPaddingRight = paddingRight;
        if (mTitle != null) {
            mTitle.setPadding((int) mTitleTextPaddingLeft, 0, (int) mTitleTextPaddingRight, 0);
        }
    }

    /**
     * 设置按钮提示圆点可见性
     *
     * @param visibility 可见性数值
     */
    public void setTipsDotVisibility(int visibility) {
        mTipsDotVisibility = visibility;
        if (mTipsDot != null) {
            mTipsDot.setVisibility(visibility);
        }
    }

    /**
     * 设置按钮提示文本
     *
     * @param hintText 提示文本
     */
    public void setHintText(String hintText) {
        mHintText = hintText;
        if (mHint != null) {
            mHint.setText(mHintText);
        }
    }

    /**
     * Reads the TextView's current text rather than mHintText, so it reflects what is shown; it
     * returns null only when the hint view lookup gave null.
     */
    public String getHintText() {
        if (mHint != null) {
            return mHint.getText().toString();
        }
        return null;
    }

    /**
     * 设置提示文本的水平内边距
     *
     * @param hintTextPaddingLeft  左内边距
     * @param hintTextPaddingRight 右内边距
     */
    public void setHintTextPadding(int hintTextPaddingLeft, int hintTextPaddingRight) {
        mHintTextPaddingLeft = hintTextPaddingLeft;
        mHintTextPaddingRight = hintTextPaddingRight;
        if (mHint != null) {
            mHint.setPadding((int) mHintTextPaddingLeft, 0, (int) mHintTextPaddingRight, 0);
        }
    }

    /**
     * 设置提示文本的大小
     *
     * @param hintTextSize 文本大小
     */
    public void setHintTextSize(float hintTextSize) {
        mHintTextSize = hintTextSize;
        if (mHint != null) {
            mHint.setTextSize(mHintTextSize);
        }
    }

    /**
     * 设置提示文本的大小
     *
     * @param unit         单位
     * @param hintTextSize 文本大小
     */
    public void setHintTextSize(int unit, float hintTextSize) {
        mHintTextSize = hintTextSize;
        if (mHint != null) {
            mHint.setTextSize(unit, mHintTextSize);
        }
    }

    /**
     * 设置提示文本的颜色
     *
     * @param hintTextColor 文本颜色
     */
    public void setHintTextColor(int hintTextColor) {
        mHintTextColor = hintTextColor;
        if (mHint != null) {
            mHint.setTextColor(mHintTextColor);
        }
    }

    /**
     * 设置向右箭头的资源
     *
     * @param arrowSrc 箭头资源
     */
    public void setArrowImg(Drawable arrowSrc) {
        mArrowSrc = arrowSrc;
        if (mArrow != null) {
            setViewBackground(mArrow, mArrowSrc);
        }
    }

    /**
     * 设置箭头宽高
     *
     * @param arrowWidth  箭头宽
     * @param arrowHeight 箭头高
     */
    public void setArrowWidthAndHeight(float arrowWidth, float arrowHeight) {
        mArrowWidth = arrowWidth;
        mArrowHeight = arrowHeight;
        if (mArrow != null) {
            mArrow.getLayoutParams().width = (int) mArrowWidth;
            mArrow.getLayoutParams().height = (int) mArrowHeight;
        }
    }

    /**
     * 设置箭头可见性
     *
     * @param visibility 可见性数值
     */
    public void setArrowVisibility(int visibility) {
        mArrowVisibility = visibility;
        if (mArrow != null) {
            mArrow.setVisibility(visibility);
        }
    }

    /**
     * 设置分割线高,小于1px的设置为1px
     */
    public void setDivideHeight(float divideHeight) {
        mDivideHeight = divideHeight;
        if (mDivide != null) {
            // The clamp runs only when the divider view exists. For example, 0.5 px becomes 1 px,
            // and 2.7 px is truncated to 2.
            if (mDivideHeight < 1) { //如果分割线高度小于1px，则设置为1px
                mDivideHeight = 1;
            }
            mDivide.getLayoutParams().height = (int) mDivideHeight;
        }
    }

    /**
     * 设置分割线内边距
     *
     * @param dividePaddingLeft  分割线左内边距
     * @param dividePaddingRight 分割线右内边距
     */
    public void setDividePadding(float dividePaddingLeft, float dividePaddingRight) {
        mDividePaddingLeft = dividePaddingLeft;
        mDividePaddingRight = dividePaddingRight;
        if (mDivideLayout != null) {
            mDivideLayout.setPadding((int) mDividePaddingLeft, 0, (int) mDividePaddingRight, 0);
        }
    }

    /**
     * 设置分割线背景
     */
    public void setDivideBackaground(Drawable divideBackground) {
        mDivideBackground = divideBackground;
        if (mDivide != null) {
            setViewBackground(mDivide, mDivideBackground);
        }
    }

    /**
     * 设置分割线是否与左标题对齐
     *
     * @param is 是否
     */
    public void setDivideToLeftTitle(boolean is) {
        mDivideToLeftOfTitle = is;
        // Example: with content padding 20 px, icon width 58 px and title left padding 20 px, the
        // inset is 98 px when the icon is visible or invisible (it still takes space) and 40 px
        // when it is gone. A null icon view counts as gone.
        if (mDivideToLeftOfTitle) {
            int buttonIconVisibility = GONE;
            if (mButtonIcon != null) {
                buttonIconVisibility = mButtonIcon.getVisibility();
            }

            if (buttonIconVisibility == GONE) {// 标题前未设置图标
                mDividePaddingLeft = mContentPaddingLeft + mTitleTextPaddingLeft;
            } else if (buttonIconVisibility == VISIBLE || buttonIconVisibility == INVISIBLE) {//设置了图标
                mDividePaddingLeft = mContentPaddingLeft + mButtonIconWidth + mTitleTextPaddingLeft;
            }
        } else {
            // Turning alignment off always resets the left inset to 0 and replaces any explicit
            // padding set earlier.
            mDividePaddingLeft = 0;
        }
        // The right padding is truncated to a whole pixel before it is passed on as a float.
        setDividePadding(mDividePaddingLeft, (int) mDividePaddingRight);
    }

    /**
     * 设置分割线可见性
     *
     * @param divideVisibility 可见性数值
     */
    public void setDivideVisibility(int divideVisibility) {
        mDivideVisibility = divideVisibility;
        if (mDivide != null) {
            mDivide.setVisibility(divideVisibility);
        }
    }

    private void setViewBackground(View v, Drawable d) {
        if (v != null) {
            // setBackground exists only from API 16 (Jelly Bean); older versions use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(d);
            } else {
                v.setBackgroundDrawable(d);
            }
        }
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 29 dp is 43.5
        // + 0.5, which gives 44 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // The inverse of dip2px with the same rounding: 90 px at density 2.0 gives 45.5, truncated
        // to 45 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取一个实心圆点的drawable
     *
     * @param width 圆点宽,高
     * @param color 颜色
     */
    private Drawable getDotDrawable(final int width, final int color) {
        // Returns an anonymous Drawable that creates a new anti-aliased Paint on each draw and
        // fills a circle of diameter width at the canvas's top-left, using the captured color and
        // width. Alpha and color filters are ignored, and integer division means a width of 9
        // gives centre (4,4) and radius 4.
        Drawable dotDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(color);
                canvas.drawCircle(width / 2, width / 2, width / 2, p);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        return dotDrawable;
    }
}
