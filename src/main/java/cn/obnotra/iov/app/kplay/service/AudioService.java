/*
 * Plays audio for a bound client through one of two player adapters: local files go to the plain
 * adapter and stream addresses to the stream adapter, and whichever was started last is held in
 * mCurrentPlayer. Every state change goes through callbackStates, which records mPlayState,
 * redraws or removes the notification and tells the registered callback. While the state is
 * playing, a handler message saves the position as a breakpoint every three seconds, and pause,
 * stop and completion save it too. Audio focus changes pause, duck or restore the current player
 * without changing the reported state.
 */
package cn.obnotra.iov.app.kplay.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.kplay.IKPlayerCallback;
import cn.obnotra.iov.app.kplay.IPlayerBinder;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KplayerSharePreference;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.messages.voice.AudioFocusHelper;
import cn.obnotra.iov.app.messages.voice.MusicFocusable;
import cn.obnotra.iov.app.player.IMediaPlayerAdapter;
import cn.obnotra.iov.app.player.MediaPlayerAdapterExoImpl;
import cn.obnotra.iov.app.player.MediaPlayerAdapterWrapImp;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

/**
 * Service that owns two player adapters (local files and network streams) and tracks audio focus.
 * Clients bind to it and control it through the IPlayerBinder that onBind returns; play states go
 * back through the registered IKPlayerCallback and show in a notification with a play/pause
 * button.
 */
public class AudioService extends Service implements MusicFocusable {
    private static final String TAG = "AudioService";
    //媒体栏的按钮ID
    public static final int BUTTON_PALY_ID = 1;
    /**
     * Carried as an extra in the notification button's broadcast, with BUTTON_PALY_ID as its
     * value, so a receiver can tell which button was pressed.
     */
    public static final String NOTIFY_BTN_EXTRA_KEY = "ButtonId";
    public static final String BROAD_CAST_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    /** 播放状态：停止、播放中、暂停、准备中 */
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PREPARING = 3;
    /**
     * Used both to post and to cancel the notification, and as the request code of its
     * open-activity PendingIntent.
     */
    private static final int NOTIFY_ID = 2001;
    /** 播放中每 3 秒保存一次断点 */
    private static final int MSG_SAVE_PROGRESS = 2;
    /**
     * Milliseconds between breakpoint saves.
     */
    private static final long SAVE_PROGRESS_INTERVAL = 3000;

    private Context mContext;
    private AudioManager mAudioManager;
    private Handler mHandler;
    private MusicInfo mMusicInfo;
    /**
     * One of the STATE_ constants; starts at 0, which is STATE_STOP.
     */
    private int mPlayState;
    private int mLastAudioVolume;
    /**
     * Plays downloaded local files (see startMedialPlayer).
     */
    private IMediaPlayerAdapter mMedialPlayer;
    /**
     * Plays stream addresses; it is ExoPlayer-based from Jelly Bean on, and below that it is the
     * same wrapper type as mMedialPlayer.
     */
    private IMediaPlayerAdapter mExolPlayer;
    private String mUserId;
    private IKPlayerCallback mCallBack;
    /**
     * Null until the first play; listener events from the adapter this does not point to are
     * ignored.
     */
    private IMediaPlayerAdapter mCurrentPlayer;
    /**
     * The single binder handed to every client, so all clients share one player state.
     */
    private final ServiceStub mBinder = new ServiceStub();

    private AudioFocusHelper mAudioFocusHelper = null;

    //Android 音频焦点
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused           // we have full audio focus
    }
    /**
     * Starts without focus; below API 8 it is set straight to Focused, since no helper exists
     * there.
     */
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    //在其它音频流情况下，应该下降到什么音量比例
    public static final float DUCK_VOLUME = 0.1f;

    /**
     * Reschedules itself only while the state is playing and a player exists, so a pause or stop
     * also ends the loop at the next tick.
     */
    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SAVE_PROGRESS && mPlayState == STATE_PLAYING && mCurrentPlayer != null) {
                saveConfig(mCurrentPlayer.getCurrentPosition());
                sendEmptyMessageDelayed(MSG_SAVE_PROGRESS, SAVE_PROGRESS_INTERVAL);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Created in onCreate, which runs on the main thread, so progress saves also run on the
        // main thread.
        mHandler = new ServiceHandler();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        createAllPlayer();

        // Below API 8 the helper stays null, so tryToGetAudioFocus and giveUpAudioFocus do nothing
        // and focus is treated as always held.
        if (Build.VERSION.SDK_INT >= 8) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    private void createAllPlayer() {
        mMedialPlayer = new MediaPlayerAdapterWrapImp();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mExolPlayer = new MediaPlayerAdapterWrapImp();
        } else {
            mExolPlayer = new MediaPlayerAdapterExoImpl(getApplicationContext());
        }
        // Both adapters get the same kind of listener, and it filters events by comparing against
        // mCurrentPlayer.
        createMediaPlay(mMedialPlayer);
        createMediaPlay(mExolPlayer);
        createXMPlay();
    }

    private void createXMPlay() {
        // 喜马拉雅音频的播放地址由目录批量查询得到，由流播放器播放，不另建播放器
    }

    @Override
    public void onDestroy() {
        Log.e("BMA", "[onDestroy]");
        super.onDestroy();
        // Pending messages are removed so no save tick runs against released players.
        destoryMediaPlay();
        mHandler.removeMessages(BUTTON_PALY_ID);
        mHandler.removeMessages(MSG_SAVE_PROGRESS);
        mCallBack = null;
    }

    /**
     * Stops the other adapter first so only one plays, and sets mCurrentPlayer before play so the
     * new adapter's onPrepared passes the current-player check. iPauseTime is the start position,
     * in the unit getCurrentPosition returns, since saved breakpoints come from it.
     */
    private void startExolPlayer(MusicInfo startMusic, int iPauseTime) {
        mMedialPlayer.stop();
        mCurrentPlayer = mExolPlayer;
        mMusicInfo = startMusic;
        callbackStates(STATE_PREPARING);
        mExolPlayer.play(startMusic.adurl, iPauseTime);
    }

    private void startMedialPlayer(MusicInfo startMusic, int iPauseTime) {
        mExolPlayer.stop();
        mCurrentPlayer = mMedialPlayer;
        mMusicInfo = startMusic;
        callbackStates(STATE_PREPARING);
        // The local path comes from the download utility; otherwise the steps match
        // startExolPlayer.
        mMedialPlayer.play(KMDownloadUtil.getInstance().getLocalFile(startMusic).getPath(), iPauseTime);
    }

    private void createMediaPlay(IMediaPlayerAdapter _player) {
        _player.setOnPlayerListener(new IMediaPlayerAdapter.OnPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayerAdapter player) {
                // Drops a late prepare from an adapter that has since been replaced.
                if (player != mCurrentPlayer) {
                    return;
                }
                // Focus is asked for before configAndStartMediaPlayer, so a granted request means
                // full volume, while a refusal with no ducking leaves the player paused although
                // the state reads playing.
                tryToGetAudioFocus();
                callbackStates(STATE_PLAYING);
                configAndStartMediaPlayer();
                // Any earlier save loop is cleared first, so only one loop runs.
                mHandler.removeMessages(MSG_SAVE_PROGRESS);
                mHandler.sendEmptyMessageDelayed(MSG_SAVE_PROGRESS, SAVE_PROGRESS_INTERVAL);
            }

            @Override
            public void onCompletion(IMediaPlayerAdapter player) {
                if (player != mCurrentPlayer) {
                    return;
                }
                // Stores position 0 as the breakpoint; the STOP state set next also ends the save
                // loop.
                saveConfig(0);
                callbackStates(STATE_STOP);
                if (mCallBack != null) {
                    try {
                        mCallBack.onCompletion(mMusicInfo);
                    } catch (RemoteException e) {
                        Log.e(TAG, "onCompletion", e);
                    }
                }
            }

            @Override
            public void onError(IMediaPlayerAdapter player, int what, int extra) {
                Log.e(TAG, "player error " + what + "/" + extra);
                // Errors from any adapter are logged, but only the current one moves the state to
                // STOP, which also ends the save loop.
                if (player == mCurrentPlayer) {
                    callbackStates(STATE_STOP);
                }
            }
        });
    }

    private void destoryMediaPlay() {
        mMedialPlayer.release();
        mExolPlayer.release();
        giveUpAudioFocus();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }

    /**
     * 通知栏：正在播放的音频和播放/暂停按钮（按钮发出 BROAD_CAST_ACTION_BUTTON 广播）；停止时移除
     */
    public void refreshNotification(MusicInfo _musicInfo, int playstate) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null track or the STOP state removes the notification instead of showing it.
        if (_musicInfo == null || playstate == STATE_STOP) {
            nm.cancel(NOTIFY_ID);
            return;
        }
        Intent button = new Intent(BROAD_CAST_ACTION_BUTTON);
        // Limits the button broadcast to receivers in this package.
        button.setPackage(getPackageName());
        button.putExtra(NOTIFY_BTN_EXTRA_KEY, BUTTON_PALY_ID);
        // The fixed request code plus FLAG_UPDATE_CURRENT make each refresh update the same
        // PendingIntent.
        PendingIntent buttonIntent = PendingIntent.getBroadcast(this, BUTTON_PALY_ID, button,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent open = new Intent(this, KplayActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Ongoing only while playing, so it can be swiped away when paused or preparing; the
        // action shows pause while playing and play in every other state.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(_musicInfo.adname)
                .setContentText(_musicInfo.playname)
                .setOngoing(playstate == STATE_PLAYING)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFY_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(playstate == STATE_PLAYING ? R.drawable.kplaylist_button_pause : R.drawable.kplay_notify_play,
                        getString(playstate == STATE_PLAYING ? R.string.kplay_pause : R.string.kplay_play), buttonIntent);
        nm.notify(NOTIFY_ID, builder.build());
    }

    private void saveConfig(int iMusicTimer) {
        // Saves nothing until setUserId has given a user and some track has been started.
        if (mMusicInfo != null && mUserId != null) {
            KplayerSharePreference.saveBreakPoint(mContext, mUserId, mMusicInfo, iMusicTimer);
        }
    }

    private void callbackStates(int iPlayState) {
        // The state is stored before the notification and callback run; a RemoteException from the
        // callback is only logged, and the state still stands.
        mPlayState = iPlayState;
        refreshNotification(mMusicInfo, iPlayState);
        if (mCallBack != null) {
            try {
                mCallBack.onPlayChange(mMusicInfo, iPlayState);
            } catch (RemoteException e) {
                Log.e(TAG, "onPlayChange", e);
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 控制接口；调用方与服务同进程，在主线程调用
     */
    private class ServiceStub extends IPlayerBinder.Stub {
        @Override
        public void registerCallback(IKPlayerCallback callback) {
            // Holds one callback; a later registration replaces the earlier one.
            mCallBack = callback;
        }

        @Override
        public void setUserId(String userId) {
            mUserId = userId;
        }

        @Override
        public void play(MusicInfo musicInfo, int type, int startTime) {
            // TYPE_MEDIA selects the local-file adapter; any other type goes to the stream
            // adapter.
            if (type == TYPE_MEDIA) {
                startMedialPlayer(musicInfo, startTime);
            } else {
                startExolPlayer(musicInfo, startTime);
            }
        }

        @Override
        public void pause() {
            if (mCurrentPlayer == null) {
                return;
            }
            // Pausing while playing saves the position and ends the save loop. Pausing while
            // preparing abandons the load and reports STOP. Other states are ignored.
            if (mPlayState == STATE_PLAYING) {
                mCurrentPlayer.pause();
                saveConfig(mCurrentPlayer.getCurrentPosition());
                mHandler.removeMessages(MSG_SAVE_PROGRESS);
                callbackStates(STATE_PAUSE);
            } else if (mPlayState == STATE_PREPARING) {
                mCurrentPlayer.stop();
                callbackStates(STATE_STOP);
            }
        }

        @Override
        public void resume() {
            // Works only from PAUSE; configAndStartMediaPlayer runs after resume, so without focus
            // the player is paused again at once.
            if (mCurrentPlayer != null && mPlayState == STATE_PAUSE) {
                tryToGetAudioFocus();
                mCurrentPlayer.resume();
                callbackStates(STATE_PLAYING);
                configAndStartMediaPlayer();
                mHandler.sendEmptyMessageDelayed(MSG_SAVE_PROGRESS, SAVE_PROGRESS_INTERVAL);
            }
        }

        @Override
        public void stop() {
            if (mCurrentPlayer != null && mPlayState != STATE_STOP) {
                // No position is saved while preparing, so the stored breakpoint stays as it was.
                if (mPlayState != STATE_PREPARING) {
                    saveConfig(mCurrentPlayer.getCurrentPosition());
                }
                mCurrentPlayer.stop();
                mHandler.removeMessages(MSG_SAVE_PROGRESS);
                giveUpAudioFocus();
                callbackStates(STATE_STOP);
            }
        }

        @Override
        public int getPlayState() {
            return mPlayState;
        }

        @Override
        public MusicInfo getMusicInfo() {
            return mMusicInfo;
        }

        @Override
        public int getCurrentPosition() {
            // Returns 0 before anything has been played.
            return mCurrentPlayer == null ? 0 : mCurrentPlayer.getCurrentPosition();
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Only logs before deferring to the platform.
        Log.e("BMA", "[unbindService]");
        super.unbindService(conn);
    }

    /**
     * Called when the audio focus is gained.
     */
    @Override
    public void onGainedAudioFocus() {
        // 1 为播放状态
        if (mPlayState == STATE_PLAYING)
        {
            // Focus is marked held only when the state is playing; the player then plays at full
            // volume.
            mAudioFocus = AudioFocus.Focused;
            configAndStartMediaPlayer();
        }
    }

    /**
     * Called when the audio focus is lost.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // With canDuck the player keeps playing at DUCK_VOLUME, otherwise it pauses. mPlayState
        // stays PLAYING either way, so onGainedAudioFocus can bring it back.
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
        if (mPlayState == STATE_PLAYING)
        {
            // The stream volume is captured before configAndStartMediaPlayer runs.
            mLastAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            configAndStartMediaPlayer();
        }
    }

    /**
     * 按音频焦点调整播放：没有焦点时暂停（状态仍为播放，焦点回来后继续），可压低时降音量，否则全音量播放
     */
    void configAndStartMediaPlayer() {
        if (mCurrentPlayer == null) {
            return;
        }
        // With no focus and no ducking, the player pauses and its volume is left unchanged.
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            mCurrentPlayer.pause();
            return;
        }
        // NoFocusCanDuck gives 0.1, a tenth of full volume; Focused gives 1.0.
        mCurrentPlayer.setVolume(mAudioFocus == AudioFocus.NoFocusCanDuck ? DUCK_VOLUME : 1.0f);
        mCurrentPlayer.resume();
    }

    void tryToGetAudioFocus() {
        // Asks only when focus is not already held and a helper exists; on refusal the focus state
        // is left as it was.
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestAlwaysFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    void giveUpAudioFocus() {
        // Focus is marked lost only when the helper reports the abandon succeeded.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }
}
