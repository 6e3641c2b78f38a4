/*
 * Shows a bitmap through one image matrix built from two parts. The base part fits the photo
 * centred in the view, and the user part adds zoom and pan on top. Every touch event goes to the
 * gesture detector, so single taps, double taps and scrolls always reach it. The scale detector
 * gets events only while transforms are enabled. mScale moves in step with mUserMatrix, and each
 * change ends in apply(), which rebuilds the drawn matrix.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one photo fitted to the view; with transforms enabled it can be zoomed (pinch, double
 * tap, 1x to 4x) and moved. A single tap is a click.
 */
public class PhotoView extends ImageView {

    /**
     * Upper bound of mScale in zoom(); the lower bound is 1x, the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Maps bitmap bounds into the view, centred with its aspect kept; fit() rebuilds it when a
     * photo is bound or the view size changes.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Zoom and pan on top of the fit. Because it is post-concatenated, its values are in view
     * pixels.
     */
    private final Matrix mUserMatrix = new Matrix();
    /**
     * Reused product of base then user; drawnRect() also reads it to find where the bitmap lands
     * on screen.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private Bitmap mBitmap;
    private boolean mTransformsEnabled;
    /**
     * Total user zoom, held between 1 and MAX_SCALE by zoom(); panning is allowed only while it is
     * above 1.
     */
    private float mScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, setImageMatrix would have no effect on drawing.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous scale event, so zoom() multiplies
                // it into mScale step by step.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mTransformsEnabled) {
                    // When zoomed, factor 1/mScale brings the scale back to exactly 1 (mScale 3
                    // gives 1/3), which also drops the pan. Otherwise it doubles at the tap point.
                    zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mTransformsEnabled && mScale > 1f) {
                    // The scroll distances are the old position minus the new one, so they are
                    // negated to make the photo follow the finger.
                    mUserMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void bindPhoto(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        // User zoom is cleared before fit() so a new photo opens at the fitted size.
        mUserMatrix.reset();
        mScale = 1f;
        fit();
    }

    public void enableImageTransforms(boolean enabled) {
        mTransformsEnabled = enabled;
        if (!enabled) {
            mUserMatrix.reset();
            mScale = 1f;
            apply();
        }
    }

    /** Back to the fitted size. */
    public void resetTransformations() {
        mUserMatrix.reset();
        mScale = 1f;
        apply();
    }

    /** True when the zoomed photo reaches past the left edge, so a move to the right pans it. */
    public boolean interceptMoveLeft(float x, float y) {
        RectF rect = drawnRect();
        // A left edge below 0 means part of the photo is hidden to the left.
        return mTransformsEnabled && mScale > 1f && rect != null && rect.left < 0;
    }

    /** True when the zoomed photo reaches past the right edge, so a move to the left pans it. */
    public boolean interceptMoveRight(float x, float y) {
        RectF rect = drawnRect();
        return mTransformsEnabled && mScale > 1f && rect != null && rect.right > getWidth();
    }

    private RectF drawnRect() {
        if (mBitmap == null) {
            return null;
        }
        // Returns null with no bitmap; callers treat null as nothing to pan.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Drops the photo. */
    public void clear() {
        setImageDrawable(null);
        mBitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, so it is rebuilt on every size change.
        fit();
    }

    private void fit() {
        mBaseMatrix.reset();
        // With no bitmap or a zero size, the base stays identity until a later fit() call.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the new total, then turns it back into the step actually applied. With mScale 3
        // and factor 2, 6 becomes 4, so the matrix is scaled by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = target / mScale;
        mScale = target;
        mUserMatrix.postScale(factor, factor, focusX, focusY);
        // At 1x the matrix is reset outright so no pan offset remains. The clamp yields exactly
        // 1f, so the comparison holds.
        if (mScale == 1f) {
            mUserMatrix.reset();
        }
        apply();
    }

    private void apply() {
        // Base first, then user, so zoom focus points and pans act in screen coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mUserMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTransformsEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors get the whole gesture.
        return true;
    }
}
