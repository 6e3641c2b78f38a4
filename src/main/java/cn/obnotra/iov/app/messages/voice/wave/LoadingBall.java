/*
 * Stores a centre, an orbit radius and a start angle through init, and turns a frame count into an
 * angle with setSweepTime. onDrawSelf then draws a small filled ball at that point of the orbit.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ball turning around a centre while the recording is processed.
 */
public class LoadingBall {

    private float mCx;
    private float mCy;
    private float mStartAngle;
    private float mRadius;
    private float mAngle;

    public void init(float cx, float cy, float startAngle, float radius) {
        mCx = cx;
        mCy = cy;
        mStartAngle = startAngle;
        mRadius = radius;
        mAngle = startAngle;
    }

    /** One step per frame: 6 degrees. */
    public void setSweepTime(int time) {
        // The angle is in degrees: time 65 gives 390 % 360 = 30, so the ball sits 30 degrees past
        // its start.
        mAngle = mStartAngle + (time * 6) % 360;
    }

    public void onDrawSelf(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2FA9F6);
        double rad = Math.toRadians(mAngle);
        // The ball's radius is a seventh of the orbit radius, so a 70 px orbit gives a 10 px ball.
        canvas.drawCircle((float) (mCx + mRadius * Math.cos(rad)), (float) (mCy + mRadius * Math.sin(rad)),
                mRadius / 7, paint);
    }
}
