/*
 * Wraps AudioManager focus requests on the music stream, registering this object as the listener.
 * Focus changes become MusicFocusable callbacks: a gain, or a loss with a flag saying whether
 * ducking is allowed.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for the music stream's audio focus for a player and passes focus changes to it.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;
    private final MusicFocusable mFocusable;

    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Focus without end (a player); true when granted. */
    public boolean requestAlwaysFocus() {
        // Requests and the abandon call name this helper as the listener, so abandonFocus has to
        // be called on the same instance that made the request.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Focus for a short sound (a voice message); true when granted. */
    public boolean requestTransientFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // With no focusable, focus changes are ignored.
        if (mFocusable == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Permanent and transient losses are both reported as losses without ducking.
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            // Any other focus code is ignored.
            default:
                break;
        }
    }
}
