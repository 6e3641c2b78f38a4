/*
 * Keeps a Path sampled from a sine curve. init sets the size and builds the first path, and
 * setAmplitude and setPhaseScale change the shape. calPath rebuilds the path for a given time, and
 * onDrawSelf strokes it.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A sine wave across the view whose height follows the amplitude (0-1 of half the height) and
 * which moves with time.
 */
public class Wave {

    private final Path mPath = new Path();
    private int mWidth;
    private int mHeight;
    private float mAmplitude = 0.1f;
    private float mPhaseScale = 1f;

    public void init(int width, int height) {
        mWidth = width;
        mHeight = height;
        calPath(0);
    }

    public void setAmplitude(float amplitude) {
        // The amplitude is floored at 0.05 so the wave never goes flat; there is no upper clamp.
        mAmplitude = Math.max(0.05f, amplitude);
    }

    public void setPhaseScale(float phaseScale) {
        mPhaseScale = phaseScale;
    }

    public void calPath(int time) {
        mPath.reset();
        if (mWidth <= 0) {
            return;
        }
        float mid = mHeight / 2f;
        float amp = mid * mAmplitude;
        double phase = time * 0.15 * mPhaseScale;
        for (int x = 0; x <= mWidth; x += 4) {
            // This draws two full periods across the width, with one point every 4 px. With height
            // 200 and amplitude 0.5, mid is 100 and amp is 50, so y runs from 50 to 150.
            float y = (float) (mid + amp * Math.sin(2 * Math.PI * x / mWidth * 2 + phase));
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
    }

    public void onDrawSelf(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFF2FA9F6);
        canvas.drawPath(mPath, paint);
    }
}
