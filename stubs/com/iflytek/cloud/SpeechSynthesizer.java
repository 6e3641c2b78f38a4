// Stand-in for iFlytek MSC's SpeechSynthesizer, with no audio: records each text it is asked to say and reports
// the speaking as begun and completed on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private final List<String> mSpokenTexts = new ArrayList<>();
    private boolean mSpeaking;
    private int mSession;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        sInstance = new SpeechSynthesizer();
        if (listener != null) {
            sInstance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Init always reports 0 (success) here, whereas the MSC SDK passes an error
                    // code to onInit when initialisation fails.
                    listener.onInit(0);
                }
            });
        }
        return sInstance;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return sInstance;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        final int session = ++mSession;
        mSpokenTexts.add(text);
        mSpeaking = true;
        final int len = text == null ? 0 : text.length();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                mSpeaking = false;
                if (listener != null) {
                    listener.onSpeakBegin();
                    // Buffer and speaking progress jump straight to 100 in one call each, whereas
                    // the SDK reports them step by step as audio is made and played.
                    listener.onBufferProgress(100, 0, len, null);
                    listener.onSpeakProgress(100, 0, len);
                    listener.onCompleted(null);
                }
            }
        });
        return 0;
    }

    public void stopSpeaking() {
        mSession++;
        mSpeaking = false;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    /** The texts this synthesizer was asked to say, oldest first. */
    public List<String> getSpokenTexts() {
        return new ArrayList<>(mSpokenTexts);
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return true;
    }
}
