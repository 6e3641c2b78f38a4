/*
 * Draws five stars in equal cells across the view's width. Each star is first filled in the off
 * colour, then partly repainted in the on colour through a clip. setStar clamps the score and asks
 * for a redraw, and onDraw rebuilds one shared path for each cell.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.cstonline.peldeno3.R;

/**
 * A row of five stars, filled up to the score (0 to 5, halves drawn as half stars).
 */
public class ScoreView extends View {

    private static final int STAR_COUNT = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private double mScore;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(getResources().getColor(R.color.common_star_on));
        mOffPaint.setColor(getResources().getColor(R.color.common_divider));
    }

    public void setStar(double score) {
        // Clamps to 0..5, so -1 shows no lit stars and 7 shows five.
        mScore = Math.max(0, Math.min(STAR_COUNT, score));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // Star radius is 90% of half the smaller of cell width and view height, leaving a small
        // gap between stars.
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            mStar.reset();
            // Ten points alternate between outer radius r and inner radius 0.4r, 36 degrees apart,
            // starting straight up at -90 degrees.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = (float) (cx + rr * Math.cos(a));
                float y = (float) (cy + rr * Math.sin(a));
                if (k == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
            }
            mStar.close();
            canvas.drawPath(mStar, mOffPaint);
            // Share of star i to light: for score 3.3, stars 0 to 2 get 1, star 3 gets 0.3 and
            // star 4 gets 0.
            double fill = Math.max(0, Math.min(1, mScore - i));
            if (fill > 0) {
                int save = canvas.save();
                // Rounds the share: 0.75 or more clips to the whole star, 0.25 or more to its left
                // half, anything less to zero width, so 0.3 draws a half star.
                canvas.clipRect(cx - r, cy - r, (float) (cx - r + 2 * r * (fill >= 0.75 ? 1 : fill >= 0.25 ? 0.5 : 0)), cy + r);
                canvas.drawPath(mStar, mOnPaint);
                canvas.restoreToCount(save);
            }
        }
    }
}
