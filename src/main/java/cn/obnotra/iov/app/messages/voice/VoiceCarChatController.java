package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.GrammarRenderer;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.OnSpeechRecognizerListener;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import java.nio.charset.Charset;

/**
 * Talking to my car: hold the voice button and speak, or hand it typed text. Speech is matched
 * against the car's grammar when the server configured one (else understood by the cloud); text is
 * always understood. Either way the car-chat scenes are tried first, and the listener gets the
 * resulting SpeechMsg with the kind of input (XUN_FEI_MSC_SPEECH_RECOGNIZER or
 * XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER).
 */
public class VoiceCarChatController implements OnSpeechRecognizerListener {

    public static final String XUN_FEI_MSC_SPEECH_RECOGNIZER = "XUN_FEI_MSC_SPEECH_RECOGNIZER";
    public static final String XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER = "XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER";

    /** A tip of the server's voice config: something to try saying. */
    public static class TipText {
        public String text;
    }

    public interface VoiceCarChatListener {
        void onVoiceRecordStart();

        void onVoiceRecordSuccess(SpeechMsg msg, String resultType);

        void onVoiceRecordFailed(String resultType);

        void onVoiceRecordCancel(String resultType);

        void onVoiceRecordError(String error, String resultType);

        void onVoiceRecordDestroy();
    }

    private final Activity mActivity;
    private final VoiceCarChatListener mListener;
    private final MscSpeechRecognizerControl mControl;
    private final boolean mUseGrammar;
    private String mResultType = XUN_FEI_MSC_SPEECH_RECOGNIZER;
    private boolean mSemantic;
    private boolean mPressed;

    public VoiceCarChatController(Activity activity, View voiceButton, VoiceCarChatListener listener) {
        mActivity = activity;
        mListener = listener;
        mControl = new MscSpeechRecognizerControl(activity, new Bundle(), this);
        String grammar = SharedPreferencesUtils.getCarChatVoiceGMContent(activity);
        mUseGrammar = MyTextUtils.isNotBlank(grammar);
        if (mUseGrammar) {
            mControl.setSpeechRenderer(new GrammarRenderer(grammar));
        }
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startSpeech();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mPressed) {
                            mPressed = false;
                            mControl.stopSpeech();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        if (mPressed) {
                            mPressed = false;
                            mControl.cancelSpeech();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void startSpeech() {
        EventBusManager.global().post(new VoicePlayStop());
        mPressed = true;
        mResultType = XUN_FEI_MSC_SPEECH_RECOGNIZER;
        mSemantic = !mUseGrammar;
        mControl.setSemantic(mSemantic);
        mListener.onVoiceRecordStart();
        mControl.startSpeech();
    }

    /** Understands typed text as if it were said. */
    public void startSpeechText(String text) {
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        mResultType = XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER;
        mSemantic = true;
        mControl.setSemantic(true);
        mListener.onVoiceRecordStart();
        mControl.startAudioSpeech(text.getBytes(Charset.forName("UTF-8")));
    }

    public void destroyControl() {
        mControl.destroySpeech();
        mListener.onVoiceRecordDestroy();
    }

    @Override
    public void initSpeechSuccess() {
        if (mUseGrammar) {
            mControl.doWorkForRenderer();
        }
    }

    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onSpeechComplete() {
    }

    @Override
    public void onSpeechSuccess(SpeechResult result) {
        SpeechMsg msg;
        if (mSemantic) {
            msg = ResultUtil.filterResult(result, true);
        } else {
            result.type = ResultUtil.RESULT_TYPE_GRAMMAR;
            msg = ResultUtil.filterResult(result, false);
        }
        if (msg == null || msg.type == null || MyTextUtils.isBlank(msg.sendTxt)) {
            mListener.onVoiceRecordFailed(mResultType);
        } else {
            mListener.onVoiceRecordSuccess(msg, mResultType);
        }
    }

    @Override
    public void onSpeechFailed() {
        mListener.onVoiceRecordFailed(mResultType);
    }

    @Override
    public void onSpeechCancel() {
        mListener.onVoiceRecordCancel(mResultType);
    }

    @Override
    public void onSpeechError(String error) {
        mListener.onVoiceRecordError(MyTextUtils.isBlank(error)
                ? mActivity.getString(R.string.chat_voice_recognize_error) : error, mResultType);
    }
}
