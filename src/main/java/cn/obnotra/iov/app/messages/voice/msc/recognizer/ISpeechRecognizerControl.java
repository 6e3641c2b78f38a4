package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.os.Bundle;

/**
 * A speech recognizer session control: set up, optional grammar/lexicon renderer, listen to
 * the microphone or to given audio, stop, cancel, destroy. Results go to the listener L.
 */
public interface ISpeechRecognizerControl<L> {
    void onCreate(Bundle savedInstanceState);

    void setSpeechListener(L listener);

    void initSpeech();

    void setSpeechRenderer(IRecognizerRenderer renderer);

    void doWorkForRenderer();

    void setSemantic(boolean isOpen);

    void startAudioSpeech(byte[] audio);

    void startSpeech();

    void cancelSpeech();

    void stopSpeech();

    void destroySpeech();

    boolean isSpeech();
}
