package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the app's drawn views. The attributes are read once at construction (initAttrs); each
 * time the size is known or changes, W and H are set, init runs, and the size-complete listener is
 * told.
 */
public abstract class BaseView extends View {

    public interface onSizeCompleteListener {
        void complete();
    }

    /** Current width and height in pixels. */
    protected int W;
    protected int H;
    /** The centre (mCenterX, mCenterY) and a shared anti-aliased paint for subclasses that draw. */
    protected int mCenterX;
    protected int mCenterY;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSizeCompleteListener mSizeCompleteListener;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public abstract void initAttrs(AttributeSet attrs);

    public abstract void init();

    public void setOnSizeCompleteListener(onSizeCompleteListener listener) {
        mSizeCompleteListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        W = w;
        H = h;
        mCenterX = w / 2;
        mCenterY = h / 2;
        init();
        if (mSizeCompleteListener != null) {
            mSizeCompleteListener.complete();
        }
    }
}
