package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * A one-time guide over a page: the page is dimmed except for a light spot at a point, with a
 * line of explanation next to it. A tap on the guide goes to the given listener, which usually
 * closes it.
 */
public class CommonLightGuideView extends FrameLayout {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();
    private final TextView mTextView;
    private float mX;
    private float mY;
    private float mRadius;

    public CommonLightGuideView(Context context) {
        this(context, null);
    }

    public CommonLightGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMaskPaint.setColor(getResources().getColor(R.color.common_guide_mask));
        mRadius = 30 * getResources().getDisplayMetrics().density;
        mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.white));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param x,y        centre of the light spot, in this view's pixels
     * @param textAbove  whether the text goes above the spot (otherwise below)
     * @param maxLines   lines the text may take
     * @param clickable  whether a tap anywhere on the guide goes to the listener (otherwise only a
     *                   tap on the text)
     */
    public void setContent(String text, float x, float y, boolean textAbove, int maxLines, boolean clickable,
                           OnClickListener listener) {
        mX = x;
        mY = y;
        mTextView.setText(text);
        mTextView.setMaxLines(maxLines);
        LayoutParams lp = (LayoutParams) mTextView.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = (int) x;
        lp.topMargin = (int) (textAbove ? Math.max(0, y - 3 * mRadius) : y + 1.5f * mRadius);
        mTextView.setLayoutParams(lp);
        if (clickable) {
            setOnClickListener(listener);
        } else {
            mTextView.setOnClickListener(listener);
        }
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Shrinks the guide into the given point and hides it.
     */
    public void close(float x, float y) {
        ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMask.reset();
        mMask.setFillType(Path.FillType.EVEN_ODD);
        mMask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMask.addCircle(mX, mY, mRadius, Path.Direction.CW);
        canvas.drawPath(mMask, mMaskPaint);
        super.onDraw(canvas);
    }
}
