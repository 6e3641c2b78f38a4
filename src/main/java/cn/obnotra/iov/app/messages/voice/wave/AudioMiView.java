/*
 * Draws a voice input indicator: a wave in the idle and wave states, a loading ball in the loading
 * state, and nothing in the other states. An infinite ValueAnimator drives it; each update adds
 * one to the frame counter mTime, advances the wave path and ball sweep with it, and invalidates
 * the view. Volume arrives through the AudioCallback methods as either a level or raw PCM samples.
 * Both are smoothed through the shared latVolume and scaled into the wave amplitude. The animator
 * is cancelled on detach and restarted on reattach if it had been started.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.BaseView;

/**
 * Im页面语音波动的加载View
 */

public class AudioMiView extends BaseView implements AudioCallback {

    private Wave mWave;
    private LoadingBall mBall;

    private final int STATE_IDE = 0;
    private final int STATE_WAVE = 1;
    private final int STATE_WAVE_LOADING = 2;
    private final int STATE_LOADING = 3;
    private final int STATE_COMPLETE = 4;

    /**
     * Only onDraw reads the state, so a change appears at the next invalidate, which the running
     * animator supplies.
     */
    private int mState = STATE_IDE;

    private ValueAnimator mAnimator;

    /**
     * Frame counter shared by the wave and the ball. It keeps increasing across animator restarts.
     */
    private int mTime;

    private boolean mResumeOnAttach;

    public AudioMiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attr) {
        mBall = new LoadingBall();
        mWave = new Wave();

        mAnimator = ValueAnimator.ofFloat(0, 100);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Motion is driven by this count, so the wave and the ball advance one step per
                // animator update.
                mTime += 1;
                mWave.calPath(mTime);
                mBall.setSweepTime(mTime);

                invalidate();
            }
        });
    }

    @Override
    public void init() {
        mWave.init(W, H);

        mBall.init(mCenterX, mCenterY, 0, 70);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case STATE_IDE:
                mWave.onDrawSelf(canvas, mPaint);
                break;
            case STATE_WAVE:
                mWave.onDrawSelf(canvas, mPaint);
                break;
            case STATE_LOADING:
                drawLoading(canvas);
                break;
            default:
                break;
        }
    }

    private void drawLoading(Canvas canvas) {
        mBall.onDrawSelf(canvas, mPaint);
    }

    @Override
    public void startWave() {
        mState = STATE_WAVE;
        // Starts the animator only when it has not been started. If it has been started but is not
        // yet running, as during a start delay, it is cancelled instead.
        if(!mAnimator.isRunning()) {
            if(mAnimator.isStarted()) {
                mAnimator.cancel();
            }else {
                mAnimator.start();
            }
        }
    }

    @Override
    public void setInitAmplitude(float amplitude) {
        // Caps the amplitude at 0.7, so 0.9 becomes 0.7; lower values, including negative ones,
        // pass unchanged.
        amplitude = amplitude > 0.7f ? 0.7f : amplitude;
        mWave.setAmplitude(amplitude);
    }

    @Override
    public void setInitPhaseScale(float phaseScale) {
        mWave.setPhaseScale(phaseScale);
    }

    private int latVolume;
    @Override
    public void onVolume(int volume, byte[] data) {
        // A jump of more than 1 from latVolume moves only a fifth of the way (integer division)
        // and is stored. Example: latVolume 0 and volume 10 give 2, which is an amplitude of 0.06.
        // A jump of 3 gives 3/5 = 0, so the level stays. A change of 0 or 1 is used as given and
        // does not update latVolume.
        if(Math.abs(volume - latVolume) > 1){
            volume = latVolume + (volume - latVolume)/5;
            latVolume = volume;
        }

        mWave.setAmplitude(volume * 0.03f);
    }

    @Override
    public void onVolume(short data[]) {
        updateAudioData(data);
    }

    @Override
    public void startLoading() {
        mState = STATE_LOADING;
    }

    @Override
    public void completeWave() {
        mState = STATE_COMPLETE;
        if(mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the animator had been started when the view was detached. The flag is
        // cleared either way.
        if (mResumeOnAttach && mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
        mResumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops frame updates from invalidating a detached view, and the flag
        // records whether to restart on reattach.
        mResumeOnAttach = mAnimator != null && mAnimator.isStarted();
        if (mResumeOnAttach) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     *   PCM语音数据, 最新的语音数据流
     */
    public void updateAudioData(short[] pcmBuffer) {
        if (pcmBuffer == null || pcmBuffer.length < 1) {
            return;
        }

        float volume = 0;
        for (short val : pcmBuffer) {
            volume += Math.abs(val);
        }

        // Mean absolute sample value over the buffer.
        volume = volume / pcmBuffer.length;

        if (volume <= 320) {   //320约为50分贝
            volume = 320;
        }
        // Example: a mean of 320 gives 20·log10(320) ≈ 50.1, truncated to 50, minus 50 = 0. A mean
        // of 3200 gives 70 − 50 = 20.
        int dB = (int) (20.0 * Math.log10(volume));
        dB = dB - 50;

        Log.d("WaveMiView", "dB=" + dB);
        // Uses the same smoothing and the same latVolume as onVolume(int), so both inputs pull on
        // one level. Starting from 0, a level of 20 becomes 4, which is an amplitude of 0.12.
        if(Math.abs(dB - latVolume) > 1){
            dB = latVolume + (dB - latVolume)/5;
            latVolume = dB;
        }
        mWave.setAmplitude(dB * 0.03f);
    }
}
