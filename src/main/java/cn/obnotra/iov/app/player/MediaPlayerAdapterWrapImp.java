/*
 * Wraps one lazily created MediaPlayer: play() resets it, sets the source through the overridable
 * setSource() and prepares asynchronously, then onPrepared() seeks, starts and tells the listener.
 * Controls and getters act only while mPrepared is set. Errors thrown during setup and errors
 * MediaPlayer reports later both reach the listener through onError().
 */
package cn.obnotra.iov.app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.obnotra.iov.app.util.Log;

/**
 * 基于 android.media.MediaPlayer 的播放器，播放本地文件（或普通地址）
 */
public class MediaPlayerAdapterWrapImp implements IMediaPlayerAdapter, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "MediaPlayerAdapter";

    private MediaPlayer mPlayer;
    private OnPlayerListener mListener;
    /**
     * Set only between onPrepared() and the next play, stop, release or error.
     */
    private boolean mPrepared;
    /**
     * Start offset kept from play() until onPrepared() applies it.
     */
    private int mStartMs;

    @Override
    public void setOnPlayerListener(OnPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void play(String source, int startMs) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            // Reset returns the reused player to the idle state, where a new data source may be
            // set.
            mPlayer.reset();
        }
        mPrepared = false;
        mStartMs = startMs;
        try {
            setSource(mPlayer, source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + source, e);
            // Setup failures take the same path as asynchronous errors, reported as
            // MEDIA_ERROR_UNKNOWN with extra 0.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** 设置数据源 */
    protected void setSource(MediaPlayer player, String source) throws Exception {
        player.setDataSource(source);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Seeks only inside the track: with startMs 5000 and a 3000 ms track, playback starts from
        // 0.
        if (mStartMs > 0 && mStartMs < mp.getDuration()) {
            mp.seekTo(mStartMs);
        }
        mp.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        if (mListener != null) {
            mListener.onError(this, what, extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call
        // onCompletion().
        return true;
    }

    @Override
    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            // Resets instead of releasing so the next play() reuses the same MediaPlayer.
            mPlayer.reset();
        }
        mPrepared = false;
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Cleared so the next play() builds and registers a fresh player.
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }
}
