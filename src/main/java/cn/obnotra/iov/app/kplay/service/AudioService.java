package cn.obnotra.iov.app.kplay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.kplay.IKPlayerCallback;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.messages.voice.AudioFocusHelper;
import cn.obnotra.iov.app.messages.voice.MusicFocusable;
import cn.obnotra.iov.app.player.IMediaPlayerAdapter;
import cn.obnotra.iov.app.player.MediaPlayerAdapterExoImpl;
import cn.obnotra.iov.app.player.MediaPlayerAdapterWrapImp;
import cn.obnotra.iov.app.util.Log;

/**
 * Service that owns two player adapters and tracks audio focus. onBind returns null, so clients
 * cannot bind to it.
 */
public class AudioService extends Service implements MusicFocusable {
    private static final String TAG = "AudioService";
    //媒体栏的按钮ID
    public static final int BUTTON_PALY_ID = 1;
    public static final String NOTIFY_BTN_EXTRA_KEY = "ButtonId";
    public static final String BROAD_CAST_ACTION_BUTTON = "com.notifications.action.ButtonClick";

    private Context mContext;
    private AudioManager mAudioManager;
    private Handler mHandler;
    private MusicInfo mMusicInfo;
    private int mPlayState;
    private int mLastAudioVolume;
    private IMediaPlayerAdapter mMedialPlayer;
    private IMediaPlayerAdapter mExolPlayer;
    private String mUserId;
    private IKPlayerCallback mCallBack;

    private AudioFocusHelper mAudioFocusHelper = null;

    //Android 音频焦点
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused           // we have full audio focus
    }
    /**
     * Starts unfocused. onCreate switches it to Focused when the SDK is below 8, because no focus
     * helper exists there.
     */
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    //在其它音频流情况下，应该下降到什么音量比例
    public static final float DUCK_VOLUME = 0.1f;

    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new ServiceHandler();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        createAllPlayer();

        // Below API 8 mAudioFocusHelper stays null, so tryToGetAudioFocus and giveUpAudioFocus
        // never change the state.
        if (Build.VERSION.SDK_INT >= 8) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    private void createAllPlayer() {
        mMedialPlayer = new MediaPlayerAdapterWrapImp();
        // Below Jelly Bean both fields hold a MediaPlayerAdapterWrapImp, so mExolPlayer is only an
        // Exo player from Jelly Bean up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mExolPlayer = new MediaPlayerAdapterWrapImp();
        } else {
            mExolPlayer = new MediaPlayerAdapterExoImpl(getApplicationContext());
        }
        createMediaPlay(mMedialPlayer);
        createMediaPlay(mExolPlayer);
        createXMPlay();
    }

    private void createXMPlay() {
    }

    @Override
    public void onDestroy() {
        Log.e("BMA", "[onDestroy]");
        super.onDestroy();
        destoryMediaPlay();
        // Pending messages with what equal to BUTTON_PALY_ID are dropped after the players are
        // torn down.
        mHandler.removeMessages(BUTTON_PALY_ID);
        mCallBack = null;
    }

    private void startExolPlayer(MusicInfo startMusic, int iPauseTime) {
    }

    private void startMedialPlayer(MusicInfo startMusic, int iPauseTime) {
    }

    private void createMediaPlay(IMediaPlayerAdapter _player) {
    }

    private void destoryMediaPlay() {
    }

    public void refreshNotification(MusicInfo _musicInfo, int playstate) {
    }

    private void saveConfig(int iMusicTimer) {
    }

    private void callbackStates(int iPlayState) {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.e("BMA", "[unbindService]");
        super.unbindService(conn);
    }

    /**
     * Called when the audio focus is gained.
     */
    @Override
    public void onGainedAudioFocus() {
        // 1 为播放状态
        if (mPlayState == 1)
        {
            // Focus state changes only while mPlayState is 1. Gaining focus when not playing
            // leaves mAudioFocus as it was.
            mAudioFocus = AudioFocus.Focused;
            configAndStartMediaPlayer();
        }
    }

    /**
     * Called when the audio focus is lost.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        if (mPlayState == 1)
        {
            // canDuck is not read, so losing focus always records NoFocusNoDuck. The stream volume
            // is captured before configAndStartMediaPlayer runs.
            mAudioFocus = AudioFocus.NoFocusNoDuck;
            mLastAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            configAndStartMediaPlayer();
        }
    }

    void configAndStartMediaPlayer() {
    }

    void tryToGetAudioFocus() {
        // A request is made only when not already focused and a helper exists. The state becomes
        // Focused only if the request returns true.
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestAlwaysFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    void giveUpAudioFocus() {
        // If abandonFocus returns false, the state stays Focused, so a later request is skipped.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }
}
