/*
 * Drives press-and-hold voice recording on a VoiceButtonView and reports each stage through
 * VoiceRecordListener. A touch down marks the button pressed. After a 200 ms delay,
 * StartRecordRunnable starts the VoiceRecorder only if that same press is still held, and a
 * one-minute watch runnable then ends the recording as if released. Release, a repeated down or
 * loss of window focus all go through stopRecordVoice. It either cancels or, for a long enough
 * recording, encodes it to a file on a new thread and posts the outcome back to the main thread.
 * While mIsVoiceMsgOnProcessing is set, from recorder start until cancel, failure or the encode
 * result, no new recording starts.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class BaseVoiceRecordController {
    /**
     * Floor for the minimum recording length; stopRecordVoice saves only a recording strictly
     * longer than the effective minimum.
     */
    private static final int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000;// 生效最短录音时长

    /**
     * Delay between touch down and the real recorder start, so a quick tap never opens the
     * recorder.
     */
    private static final int START_RECORD_DELAY_MILLIS = 200;// 开始真正的录音时延

    /**
     * elapsedRealtime at recorder start, used to measure the recording length on release.
     */
    private volatile long mStartRecordTimeMillis;

    /**
     * The down and up counters pair presses with releases; StartRecordRunnable compares them to
     * tell whether its own press is still the one being held.
     */
    private volatile int mPopVoiceBtnDownCount;

    private volatile int mPopVoiceBtnUpCount;

    private BlockDialog mBlockDialog;

    /**
     * Set from recorder start until the recording is cancelled, fails or its encode result is
     * posted; startRecordVoice refuses a new recording while it is set.
     */
    private volatile boolean mIsVoiceMsgOnProcessing;

    /**
     * True only while the recorder has been started and stopRecordVoice has not yet stopped it.
     */
    private volatile boolean mIsRecording;

    /**
     * Whether a press is held. It gates both the delayed start and stopRecordVoice, so repeated
     * stops for one press do nothing.
     */
    private volatile boolean mIsPopVoiceBtnPressed;

    private final Activity mActivity;
    private final VoiceButtonView mVoiceButton;
    private final VoiceRecordListener mListener;
    private final Handler mUiHandler;
    private final VoiceRecorder mVoiceRecorder;

    /**
     * When false, no BlockDialog is created and the waiting-dialog calls are skipped.
     */
    private final boolean mShowDialog;

    protected Activity getActivity() {
        return mActivity;
    }

    public interface VoiceRecordListener {
        void onVoiceRecordStart();

        void onVoiceButtonStatusChanged(Button pop, boolean down);

        void onVoiceRecordSuccess(String voiceFileLocalPath, int voiceDurationSecond);

        void onVoiceRecordSave();

        void onVoiceRecordFailed();

        void onVoiceRecordCancel();
    }

    /**
     * Zero until set; getMinRecordDurationMillis applies the floor.
     */
    private long mMinRecordDurationMillis;

    public void setMinRecordDurationMillis(long durationMillis) {
        mMinRecordDurationMillis = durationMillis;
    }

    protected long getMinRecordDurationMillis() {
        // Example: a setting of 500 yields 1000, and a setting of 3000 yields 3000.
        if (mMinRecordDurationMillis >= RECORD_DURATION_MILLIS_MIN_DEFAULT) {
            return mMinRecordDurationMillis;
        } else {
            return RECORD_DURATION_MILLIS_MIN_DEFAULT;
        }
    }

    private synchronized long getStartRecordTimeMillis() {
        return mStartRecordTimeMillis;
    }

    private synchronized void setStartRecordTimeMillis(long startRecordTimeMillis) {
        mStartRecordTimeMillis = startRecordTimeMillis;
    }

    private synchronized int getPopVoiceBtnDownCount() {
        return mPopVoiceBtnDownCount;
    }

    private synchronized void addPopVoiceBtnDownCount() {
        mPopVoiceBtnDownCount += 1;
    }

    private synchronized int getPopVoiceBtnUpCount() {
        return mPopVoiceBtnUpCount;
    }

    private synchronized void addPopVoiceBtnUpCount() {
        mPopVoiceBtnUpCount += 1;
    }

    public BaseVoiceRecordController(Activity activity, VoiceButtonView popVoiceButton,
                                     VoiceRecordListener listener, AudioCallback audioCallback,
                                     boolean show) {
        mActivity = activity;
        mVoiceButton = popVoiceButton;
        mListener = listener;
        mShowDialog = show;
        // Bound to the main looper, so the delayed start, the watch timer and the encode results
        // all run on the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());
        if (mShowDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mVoiceRecorder = new VoiceRecorder(audioCallback);

        // Hardware volume keys adjust the music stream while this activity is shown.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The statistics event is logged only for the chat voice input button id.
                        if(v.getId()==R.id.friend_chat_voice_input_btn) {
                            StatisticsUtils.onEvent(mActivity, "IM_voice_btn");
                        }
                        // A down while a press is still marked as held cancels that press instead
                        // of starting a new one.
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(false);
                        } else {
                            mIsPopVoiceBtnPressed = true;
                            addPopVoiceBtnDownCount();
                            changePopVoiceBtnStatus(true);
                            startRecordVoice();
                        }
                    }
                        return true;
                    case MotionEvent.ACTION_UP: {
                        // Only ACTION_DOWN and ACTION_UP are consumed; other actions return false
                        // and leave the press state unchanged.
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(true);
                        }
                        return true;
                    }
                    default:
                }
                return false;
            }
        });

        mVoiceButton.setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Losing window focus while held cancels the recording rather than saving it.
                if (!hasFocus && mIsPopVoiceBtnPressed) {
                    stopRecordVoice(false);
                }
            }
        });
    }

    private void startRecordVoice() {
        if (!mIsVoiceMsgOnProcessing) {
            // The pending flag allows one queued start. A new down while one is queued posts
            // nothing and relies on the queued runnable's count check.
            if (!mIsStartRecordOnPending) {
                mIsStartRecordOnPending = true;
                // 延时处理，防止按后立即松开的情况
                mUiHandler.postDelayed(
                        new StartRecordRunnable(getPopVoiceBtnDownCount()), START_RECORD_DELAY_MILLIS);
            }
        } else {
            showShortMsg(mActivity.getString(R.string.common_text_dealing_wait));
        }
    }

    private volatile boolean mIsStartRecordOnPending;

    /**
     * Fires one minute after the recorder starts and ends the recording like a normal release, so
     * it is saved if long enough.
     */
    private final Runnable mStartRecordWatchRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecordVoice(true);
            if (mUiHandler != null)
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
        }
    };

    private final class StartRecordRunnable implements Runnable {

        private final int mDownCount;

        public StartRecordRunnable(int downCount) {
            mDownCount = downCount;
        }

        @Override
        public void run() {
            // 判断按钮一直处于按下状态，同时中间没有反复按下松开，才真正开始录音
            if (mIsPopVoiceBtnPressed && mDownCount == getPopVoiceBtnUpCount() + 1) {
                startRecorder();
                mUiHandler.postDelayed(mStartRecordWatchRunnable,
                        1/* 分钟 */* (60 * 1000));
                mIsStartRecordOnPending = false;
            } else {
                mIsStartRecordOnPending = false;
            }
        }
    }

    private void startRecorder() {
        // If the recorder is still busy, the press only shows a wait message and the processing
        // flags stay unset, so the later release resets just the button.
        if (mVoiceRecorder.isOnUsing()) {
            showShortMsg(mActivity.getString(R.string.common_text_dealing_wait));
        } else {
            mIsVoiceMsgOnProcessing = true;
            mIsRecording = true;
            if (mListener != null) {
                mListener.onVoiceRecordStart();
            }
            // The start time is taken before start() is called, so the measured length includes
            // the recorder's start-up time.
            setStartRecordTimeMillis(SystemClock.elapsedRealtime());
            try {
                if (!mVoiceRecorder.start()) {
                    // A false return or any throwable stops the recorder, shows the failure toast
                    // and clears mIsVoiceMsgOnProcessing.
                    onVoiceRecordingFailed();
                }
            } catch (Throwable t) {
                onVoiceRecordingFailed();
            }
        }
    }

    public void stopRecordVoice(boolean isOk) {
        // Without a held press this returns at once, so only the first of release, focus loss or
        // the watch timer acts for a given press.
        if (mIsPopVoiceBtnPressed) {
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
            mIsPopVoiceBtnPressed = false;
            // Counting the release here makes a still-queued StartRecordRunnable for this press
            // skip its start.
            addPopVoiceBtnUpCount();
            changePopVoiceBtnStatus(false);
            // A release within the 200 ms delay reaches here with the recorder never started, and
            // only the button is reset.
            if (mIsVoiceMsgOnProcessing && mIsRecording) {
                mIsRecording = false;
                mVoiceRecorder.stop();
                if (isOk) {
                    long recordDuration = SystemClock.elapsedRealtime()
                            - getStartRecordTimeMillis();
                    // Example: with the default floor, a 1000 ms recording is too short, while a
                    // 1001 ms one is saved.
                    if (recordDuration > getMinRecordDurationMillis()) {
                        if (mListener != null) {
                            mListener.onVoiceRecordSave();
                        }
                        // mIsVoiceMsgOnProcessing stays set until the encode result is posted
                        // back, which blocks new recordings meanwhile.
                        encodeAndSaveVoice(recordDuration);
                    } else {
                        showShortMsg(mActivity.getString(R.string.audio_record_time_too_short));
                        if (mListener != null) {
                            mListener.onVoiceRecordCancel();
                        }
                        mIsVoiceMsgOnProcessing = false;
                    }
                } else {
                    showShortMsg(mActivity.getString(R.string.audio_record_cancel));
                    if (mListener != null) {
                        mListener.onVoiceRecordCancel();
                    }
                    mIsVoiceMsgOnProcessing = false;
                }
            }
        }
    }

    private void encodeAndSaveVoice(final long recordDuration) {
        showWaitingDialog();

        Runnable encodeAndSaveRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String voiceFileLocalPath = MessageUtils.getVoiceLocalPath();
                    if (mVoiceRecorder.encode(voiceFileLocalPath)) {
                        // round to int second
                        int voiceDurationSecond = (int) ((recordDuration % 1000) < 500 ? (recordDuration / 1000)
                                : (recordDuration / 1000 + 1));
                        onEncodeAndSaveVoiceSuccess(voiceFileLocalPath, voiceDurationSecond);
                    } else {
                        onEncodeAndSaveVoiceFailed();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    onEncodeAndSaveVoiceFailed();
                }
            }
        };
        // Encoding runs on its own thread to keep the UI thread free; both outcomes come back
        // through mUiHandler.
        new Thread(encodeAndSaveRunnable).start();
    }

    private void onEncodeAndSaveVoiceSuccess(final String voiceFileLocalPath,
                                             final int voiceDurationSecond) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                if (mListener != null) {
                    mListener.onVoiceRecordSuccess(voiceFileLocalPath, voiceDurationSecond);
                }
                // The flag is cleared only after the listener has handled the file, so no
                // recording can start during that handling.
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void onEncodeAndSaveVoiceFailed() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // Reuses the recording-failure path, so the listener gets onVoiceRecordFailed and
                // the failure toast is shown.
                onVoiceRecordingFailed();
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void changePopVoiceBtnStatus(boolean down) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, down);
        }
    }

    private void onVoiceRecordingFailed() {
        // Also reached after an encode failure, when stopRecordVoice has already stopped the
        // recorder.
        mVoiceRecorder.stop();
        ToastUtils.showToast(mActivity, mActivity.getString(R.string.audio_record_fail), false);
        mIsVoiceMsgOnProcessing = false;
        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    private void showWaitingDialog() {
        // Both dialog helpers do nothing when the controller was built without a dialog.
        if (this.mShowDialog && this.mBlockDialog != null) {
            mBlockDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (this.mShowDialog && this.mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    private void showShortMsg(String msg) {
        ToastUtils.showToast(mActivity, msg, false);
    }

}
