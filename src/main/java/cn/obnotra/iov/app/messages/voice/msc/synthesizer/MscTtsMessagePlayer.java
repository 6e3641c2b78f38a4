package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import android.content.Context;
import android.os.Bundle;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.util.Log;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;

/**
 * Reads received text messages aloud with iFlytek TTS, in order. Before each one the callback
 * says whether playing is allowed now; after each one it is told the message is done. Messages
 * marked not to be read out (local status "0") are only reported as done.
 */
public class MscTtsMessagePlayer implements ITtsPlayer {

    private static final String TAG = MscTtsMessagePlayer.class.getSimpleName();

    public interface TtsPlayCallback {
        boolean messageCanPlay();

        void onMessageCompete(Message msg);
    }

    private final TtsPlayCallback mCallback;
    private final LinkedList<Message> mQueue = new LinkedList<>();
    private SpeechSynthesizer mSynthesizer;
    private Message mCurrent;

    public MscTtsMessagePlayer(Context context, TtsPlayCallback callback) {
        mCallback = callback;
        mSynthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        if (mSynthesizer != null) {
            Parameter parameter = new Parameter().buildCloudGrammarParameter();
            parameter.getParams().put(SpeechConstant.VOICE_NAME, "xiaoyan");
            parameter.getParams().put(SpeechConstant.SPEED, "50");
            parameter.getParams().put(SpeechConstant.VOLUME, "80");
            parameter.getParams().put(SpeechConstant.STREAM_TYPE, "3");
            new SpeechUtil<SpeechSynthesizer>().buildParameters(mSynthesizer, parameter);
        }
    }

    @Override
    public void addQueue(Message message) {
        if (message != null) {
            mQueue.add(message);
        }
    }

    @Override
    public void play() {
        if (mCurrent != null) {
            return;
        }
        final Message message = mQueue.poll();
        if (message == null) {
            return;
        }
        if (mSynthesizer == null || !mCallback.messageCanPlay()
                || "0".equals(message.msgLocalStatus)) {
            done(message);
            return;
        }
        String text = MessageBody.parseTextMsgBody(message.msgBody).txt;
        if (text == null || text.trim().isEmpty()) {
            done(message);
            return;
        }
        mCurrent = message;
        int code = mSynthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                if (error != null) {
                    Log.w(TAG, "tts: " + error.getErrorDescription());
                }
                if (mCurrent == message) {
                    mCurrent = null;
                    done(message);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        if (code != 0) {
            mCurrent = null;
            done(message);
        }
    }

    private void done(Message message) {
        mCallback.onMessageCompete(message);
        play();
    }

    @Override
    public boolean isPlaying() {
        return mCurrent != null;
    }

    @Override
    public void cancel() {
        mQueue.clear();
        mCurrent = null;
        if (mSynthesizer != null) {
            mSynthesizer.stopSpeaking();
        }
    }

    @Override
    public void destroy() {
        cancel();
        if (mSynthesizer != null) {
            mSynthesizer.destroy();
            mSynthesizer = null;
        }
    }
}
