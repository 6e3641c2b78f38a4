package cn.obnotra.iov.app.messages.voice.msc.util;

import com.iflytek.cloud.SpeechConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of iFlytek session parameters for one kind of session (cloud recognition with or without
 * understanding, with a grammar, from given audio; grammar build; hot-word upload).
 */
public class Parameter {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public Map<String, String> getParams() {
        return mParams;
    }

    private Parameter put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    private Parameter cloud() {
        return put(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
                .put(SpeechConstant.RESULT_TYPE, "json")
                .put(SpeechConstant.TEXT_ENCODING, "utf-8");
    }

    private Parameter recognizer(boolean semantic) {
        return cloud().put(SpeechConstant.LANGUAGE, "zh_cn")
                .put(SpeechConstant.ACCENT, "mandarin")
                .put(SpeechConstant.VAD_BOS, "4000")
                .put(SpeechConstant.VAD_EOS, "1000")
                .put(SpeechConstant.ASR_PTT, "0")
                .put(SpeechConstant.ASR_SCH, semantic ? "1" : "0")
                .put(SpeechConstant.NLP_VERSION, semantic ? "2.0" : null);
    }

    /** Microphone, with understanding when semantic. */
    public Parameter buildCloudRecognizerParameter(boolean semantic) {
        return recognizer(semantic);
    }

    /** Microphone, matched against the built grammar. */
    public Parameter buildCloudRecognizerParameter(String grammarId) {
        return recognizer(false).put(SpeechConstant.CLOUD_GRAMMAR, grammarId);
    }

    /** Audio written by the app instead of the microphone. */
    public Parameter buildCloudRecognizerAudioParameter(boolean semantic) {
        return recognizer(semantic).put(SpeechConstant.AUDIO_SOURCE, "-1");
    }

    public Parameter buildCloudGrammarParameter() {
        return cloud();
    }

    public Parameter buildCloudLexiconParameter() {
        return cloud();
    }
}
