/*
 * Draws a grey circle, a blue progress arc over it and six coloured nodes on it. Callers drive it
 * through setProgressRingAngle and setCheckResult, each of which stores state and asks for a
 * redraw; onDraw reads that state and sizes everything from the current width and height.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The check ring of a condition check: an arc of the checked angle (0 to 360) and six check nodes
 * on it, each unchecked (grey), passed (green) or warned (orange).
 */
public class DetectView extends View {
    private static final int NODES = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mAngle;
    /** Per node: 0 unchecked, 1 passed, 2 warned. */
    private final int[] mResults = new int[NODES];

    public DetectView(Context context) {
        this(context, null);
    }

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6);
    }

    public void setProgressRingAngle(float angle) {
        // Clamped to 0 to 360, so 400 draws a full ring and -5 none.
        mAngle = Math.max(0, Math.min(360, angle));
        invalidate();
    }

    public float getProgressRingAngle() {
        return mAngle;
    }

    /** node: 1 to 6. */
    public void setCheckResult(int node, boolean ok) {
        if (node >= 1 && node <= NODES) {
            // Only nodes 1 to 6 are stored; other numbers are ignored with no redraw.
            mResults[node - 1] = ok ? 1 : 2;
            invalidate();
        }
    }

    public int getCheckResult(int node) {
        // Uses the same 1-based numbering; a node never set returns 0.
        return mResults[node - 1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius leaves 12 px so the 10 px node dots on the ring stay inside the view; a
        // 200x100 view gives r = 38 around (100, 50).
        float r = Math.min(getWidth(), getHeight()) / 2f - 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.rgb(0x2E, 0xA0, 0xF0));
        // -90 degrees starts the arc at 12 o'clock; it sweeps clockwise by mAngle.
        canvas.drawArc(mRect, -90, mAngle, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < NODES; i++) {
            // Nodes sit 60 degrees apart from the top: node 1 at 12 o'clock, node 4 at 6 o'clock.
            double a = Math.toRadians(-90 + i * 360.0 / NODES);
            mPaint.setColor(mResults[i] == 1 ? Color.rgb(0x3C, 0xB3, 0x71) : mResults[i] == 2 ? Color.rgb(0xFF, 0x99, 0x00) : Color.GRAY);
            canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), 10, mPaint);
        }
    }
}
