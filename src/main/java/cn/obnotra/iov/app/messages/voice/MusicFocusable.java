package cn.obnotra.iov.app.messages.voice;

/**
 * A player told when it gains or loses the audio focus.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
