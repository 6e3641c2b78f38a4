package cn.obnotra.iov.app.util;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Reads texts aloud with the iFlytek speech synthesizer. A new text interrupts the one being read.
 */
public class TTSHelper {

    private SpeechSynthesizer mSynthesizer;
    private final SynthesizerListener mListener;

    /**
     * @param listener told about each reading; may be null
     */
    public TTSHelper(Context context, SynthesizerListener listener) {
        mListener = listener;
        mSynthesizer = SpeechSynthesizer.createSynthesizer(context, null);
    }

    public void startSpeaking(String text) {
        if (mSynthesizer != null && MyTextUtils.isNotBlank(text)) {
            mSynthesizer.stopSpeaking();
            mSynthesizer.startSpeaking(text, mListener);
        }
    }

    public void stopSpeaking() {
        if (mSynthesizer != null) {
            mSynthesizer.stopSpeaking();
        }
    }

    public void destroy() {
        if (mSynthesizer != null) {
            mSynthesizer.destroy();
            mSynthesizer = null;
        }
    }
}
