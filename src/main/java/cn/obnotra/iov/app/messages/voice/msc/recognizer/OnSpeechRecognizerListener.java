package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;

/**
 * Events of a recognition session.
 */
public interface OnSpeechRecognizerListener {
    void initSpeechSuccess();

    void onSpeechStart();

    void onVolumeChanged(int volume, byte[] data);

    void onSpeechComplete();

    void onSpeechSuccess(SpeechResult result);

    void onSpeechFailed();

    void onSpeechCancel();

    void onSpeechError(String error);
}
