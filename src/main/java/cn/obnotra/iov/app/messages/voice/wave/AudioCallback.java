package cn.obnotra.iov.app.messages.voice.wave;

/**
 * Receives the recording's loudness to draw it, and the drawing states.
 */
public interface AudioCallback {
    void startWave();

    void setInitAmplitude(float amplitude);

    void setInitPhaseScale(float phaseScale);

    /** volume 0-30 with the raw bytes of the chunk. */
    void onVolume(int volume, byte[] data);

    /** A chunk of 16-bit PCM samples. */
    void onVolume(short[] data);

    void startLoading();

    void completeWave();
}
