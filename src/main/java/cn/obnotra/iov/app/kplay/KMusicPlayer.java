/*
 * Coordinates play requests with a network policy. Each public play method either plays at once
 * or, when checkConnetion refuses, shows the traffic dialog with a callback that repeats the same
 * request. Every new playback ends in startMediaPlay, which records the current audio, binds the
 * service if needed and passes the start position from KplayerSharePreference; a paused audio is
 * resumed instead. mCurrentMusic is shared between requests and service callbacks, and falls back
 * to the service's own audio when unset. Connectivity broadcasts update the traffic banner and
 * trigger a delayed re-check on the registered page.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * The app's music player: picks what to play from KMSourceUtil and drives AudioService through its
 * binder (bound on init). Play states come back through ServiceCallback and are posted as
 * KplayStateEvent and as a PLAYSTATE_CHANGE_ACTION broadcast. Off WiFi with the WiFi-only setting
 * on, playing asks first (showPlayTip). init() must run before getInstance(), which throws
 * otherwise.
 */
public class KMusicPlayer {
    private static final String TAG = "KMusicPlayer";
    /*kplay 音频服务*/
    public static final String KPLAY_SERVICE_FLAG = "kplay.audioservice";
    public static final String PLAYSTATE_CHANGE_ACTION = "cn.obnotra.iov.app.kplay.playstatechange";
    public static final String BROAD_CAST_EXTRA_KEY_URL = "BROAD_CAST_EXTRA_KEY_URL";
    public static final String BROAD_CAST_EXTRA_KEY_STATE = "BROAD_CAST_EXTRA_KEY_STATE";
    public static final String BROAD_CAST_EXTRA_KEY_MUSICINFO = "BROAD_CAST_EXTRA_KEY_MUSICINFO";
    public static final String NOTIFY_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    /** 从头播放，或从这首上次播放到的位置播放 */
    public static final int PLAY_FROM_START = 0;
    public static final int PLAY_FROM_BREAKPOINT = 1;

    private static KMusicPlayer mInstance;
    private IPlayerBinder mBinder;
    private MusicInfo mCurrentMusic;
    private IKPlayerCallback mCallback;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;
    private Context mContext;

    /**
     * isAllowOnce means the user accepted the prompt on this network; it is reset when the network
     * type is no longer 2 and in quitKplay.
     */
    public boolean isAllowOnce = false;
    /**
     * Tracks whether the banner is shown, so hidePlayTrafficTip posts only once per show.
     */
    public boolean curPrompte = false;
    /**
     * Set when the user closes the banner; keeps it hidden until the network type leaves 2 or
     * quitKplay runs.
     */
    public boolean isManualClosed = false;
    private AlertDialog mAlertDialog;
    private Activity mKplayActivity;
    /**
     * Set when a play is requested before the service is connected; consumed in
     * onServiceConnected.
     */
    private boolean isNeedPlay = false;
    private Handler mHandler;

    private KMusicPlayer(Context context) {
        mContext = context;
        // Uses the main looper so that the delayed network check runs on the UI thread, where
        // dialogs can be shown.
        mHandler = new Handler(Looper.getMainLooper());
        mCallback = new ServiceCallback();
        mKMSourceUtil = KMSourceUtil.getInstance();
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(NOTIFY_ACTION_BUTTON);
        // Registered on the context passed to the constructor, which init makes the application
        // context.
        mContext.registerReceiver(mReceiver, filter);
        // Binding starts at once; play requests made before it completes are queued through
        // isNeedPlay.
        bindKplayServer();
    }

    /**
     * 用流量播放（或下载）时显示流量提示条，除非用户已手动关掉；其余情况隐藏
     */
    private void setPlayTrafficTip(boolean isDownload) {
        boolean mobile = NetworkUtils.getInstance().getNetworkType() == 2;
        // During a download the banner shows whatever the play state; otherwise only while audio
        // is actually playing.
        if (mobile && (isDownload || isPlaying()) && !isManualClosed) {
            showPlayTrafficTip();
        } else {
            hidePlayTrafficTip();
        }
    }

    private void showPlayTrafficTip() {
        curPrompte = true;
        EventBusManager.global().post(new PlayTrafficTipEvent(true));
    }

    private void hidePlayTrafficTip() {
        // The guard keeps repeated hides from posting duplicate events.
        if (curPrompte) {
            curPrompte = false;
            EventBusManager.global().post(new PlayTrafficTipEvent(false));
        }
    }

    public void manualClosedPlayTrafficTip() {
        isManualClosed = true;
        hidePlayTrafficTip();
    }

    /**
     * 可以直接播放：WiFi 或无网络（交给播放器报错），或用流量但设置允许、或本次已确认
     */
    private boolean checkConnetion() {
        if (NetworkUtils.getInstance().getNetworkType() != 2 || isAllowOnce) {
            return true;
        }
        // Plays without a prompt only if the stored WiFi switch for the current user is "0"; any
        // other value, or none, requires the dialog.
        return "0".equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(AppHelper.getInstance().getUserId()));
    }

    /**
     * 退出登录时：停止播放，忘掉当前音频和本次的流量确认
     */
    public void quitKplay() {
        // stopPlay runs while the binder is still held; quitAndKillSelf unbinds only after this.
        stopPlay();
        mCurrentMusic = null;
        isAllowOnce = false;
        isManualClosed = false;
        isNeedPlay = false;
        mKplayActivity = null;
        hidePlayTrafficTip();
    }

    /**
     * 停止播放并关掉音频服务
     */
    public void quitAndKillSelf() {
        quitKplay();
        if (mBinder != null) {
            mContext.unbindService(conn);
            mBinder = null;
        }
        // Also stops the service if it was started, which unbinding alone does not end.
        mContext.stopService(new Intent(mContext, AudioService.class));
    }

    public void bindKplayServer() {
        Intent intent = new Intent(mContext, AudioService.class);
        intent.setAction(KPLAY_SERVICE_FLAG);
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /*网络变化处理方式*/
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Downloads react to the change first; the dialog re-check follows only if a page is
            // registered and audio is playing.
            KMDownloadUtil.getInstance().doWithNetChange(mContext);
            if (mKplayActivity != null && isPlaying()) {
                // showPlayTip returns early when the network needs no prompt, so this asks only
                // after a switch to a network that checkConnetion refuses.
                showPlayTip(getCurrentMusic(), mKplayActivity, new DialogCallBack() {
                    @Override
                    public void onAct(int position) {
                        play(mKplayActivity);
                    }
                });
            }
        }
    };

    /**
     * 网络变化时的提示显示在这个页面上
     */
    public void registerKplayNetChangeListener(Activity activity) {
        mKplayActivity = activity;
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NOTIFY_ACTION_BUTTON.equals(intent.getAction())) {
                // 通知栏的播放/暂停按钮
                if (intent.getIntExtra(AudioService.NOTIFY_BTN_EXTRA_KEY, 0) == AudioService.BUTTON_PALY_ID) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        // With the application context showPlayTip shows no dialog, so on a
                        // refused network only a paused or downloaded audio plays from here.
                        play(mContext);
                    }
                }
                return;
            }
            if (NetworkUtils.getInstance().getNetworkType() != 2) {
                // 回到 WiFi（或断网）：下次用流量时重新询问、重新提示
                isAllowOnce = false;
                isManualClosed = false;
            }
            // A finishing page is dropped so that no dialog is shown on it later.
            if (mKplayActivity != null && mKplayActivity.isFinishing()) {
                mKplayActivity = null;
            }
            setPlayTrafficTip(false);
            // Removing the pending run debounces bursts of broadcasts: only the last one within a
            // second triggers the runnable.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    /**
     * 连接音频服务
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface may return null; then no callback is registered and no queued play runs.
            mBinder = IPlayerBinder.Stub.asInterface(service);
            if (mBinder == null) {
                return;
            }
            try {
                mBinder.registerCallback(mCallback);
                mBinder.setUserId(AppHelper.getInstance().getUserId());
            } catch (RemoteException e) {
                Log.e(TAG, "onServiceConnected", e);
            }
            // 服务连上之前要求的播放
            if (isNeedPlay && mCurrentMusic != null) {
                isNeedPlay = false;
                playServiceMusic(mCurrentMusic);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; the next play binds again through startMediaPlay.
            mBinder = null;
        }
    };

    /**
     * 初始化播放器
     * 在使用{@link #getInstance}之前调用
     */
    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException(":传入 context 为 null");
        }
        // Keeps only the application context, so the singleton does not hold on to an activity.
        mInstance = new KMusicPlayer(context.getApplicationContext());
    }

    /**
     * 获取单例
     */
    public static KMusicPlayer getInstance() {
        if (mInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return mInstance;
    }

    /**
     * 播放频道：上次在该频道播放到的音频，否则第一首
     */
    public void playChannel(final String channelId, Context context) {
        if (checkConnetion()) {
            playServiceChannel(channelId);
        } else {
            // The dialog names the audio that would start, found the same way the play itself will
            // find it.
            showPlayTip(mKMSourceUtil.getMusicInfoByChannel(channelId), context, new DialogCallBack() {
                @Override
                public void onAct(int position) {
                    playServiceChannel(channelId);
                }
            });
        }
    }

    /**
     * 播放专辑：上次在该专辑播放到的音频，否则第一首
     */
    public void playMusicCollection(final String sctId, Context context) {
        if (checkConnetion()) {
            playServiceCollection(sctId);
        } else {
            showPlayTip(mKMSourceUtil.getMusicInfoByCollection(sctId), context, new DialogCallBack() {
                @Override
                public void onAct(int position) {
                    playServiceCollection(sctId);
                }
            });
        }
    }

    public void playMusic(MusicInfo musicInfo, Context context) {
        playMusic(musicInfo, context, PLAY_FROM_BREAKPOINT);
    }

    /**
     * 播放这首，from 为 PLAY_FROM_START 或 PLAY_FROM_BREAKPOINT；已下载的直接播放本地文件，不问网络
     */
    public void playMusic(final MusicInfo musicInfo, Context context, final int from) {
        // A downloaded file skips the network check entirely.
        if (mKMDownloadUtil.getDownloadedFile(musicInfo) != null || checkConnetion()) {
            startMediaPlay(musicInfo, from);
        } else {
            showPlayTip(musicInfo, context, new DialogCallBack() {
                @Override
                public void onAct(int position) {
                    startMediaPlay(musicInfo, from);
                }
            });
        }
    }

    /**
     * 暂停中的继续播放；否则播放当前音频，没有当前音频时播放默认的（上次播放的或第一首）
     */
    public void play(Context context) {
        // A paused audio resumes without any network check.
        if (isPause()) {
            resumeMediaPlay();
            return;
        }
        final MusicInfo current = getCurrentMusic();
        if (current != null) {
            playMusic(current, context);
        } else if (checkConnetion()) {
            playServiceDefault();
        } else {
            // With no current audio the dialog shows the generic message, because info is null.
            showPlayTip(null, context, new DialogCallBack() {
                @Override
                public void onAct(int position) {
                    playServiceDefault();
                }
            });
        }
    }

    /**
     * 只把这首设为当前音频（播放条显示它），不播放；正在播放的先暂停
     */
    public void pauseWithoutPlay(MusicInfo musicInfo) {
        if (isPlaying()) {
            pause();
        }
        mCurrentMusic = musicInfo;
        // Posts a state event only; the service is not told about this audio until the next play.
        EventBusManager.global().post(new KplayStateEvent(musicInfo, AudioService.STATE_PAUSE));
    }

    public boolean pause() {
        if (mBinder == null) {
            return false;
        }
        try {
            mBinder.pause();
            // True when the service no longer reports playing after the call.
            return mBinder.getPlayState() != AudioService.STATE_PLAYING;
        } catch (RemoteException e) {
            Log.e(TAG, "pause", e);
            return false;
        }
    }

    public void stopPlay() {
        if (mBinder != null) {
            try {
                mBinder.stop();
            } catch (RemoteException e) {
                Log.e(TAG, "stopPlay", e);
            }
        }
    }

    private int getPlayState() {
        try {
            // No binder counts as stopped, so isPlaying and isPause are false before the service
            // connects.
            return mBinder == null ? AudioService.STATE_STOP : mBinder.getPlayState();
        } catch (RemoteException e) {
            return AudioService.STATE_STOP;
        }
    }

    public boolean isPlaying() {
        return getPlayState() == AudioService.STATE_PLAYING;
    }

    /**
     * 正在播放，且当前音频属于这个频道/专辑，或就是这首
     */
    public boolean isPlaying(IDType idType, String id) {
        return isPlaying() && isCurrent(idType, id);
    }

    /**
     * 当前音频（播放中、准备中或暂停）属于这个频道/专辑，或就是这首
     */
    public boolean isActPlaying(IDType idType, String id) {
        // Unlike isPlaying(IDType, String), this is also true while paused or preparing; only
        // STATE_STOP is excluded.
        return getPlayState() != AudioService.STATE_STOP && isCurrent(idType, id);
    }

    private boolean isCurrent(IDType idType, String id) {
        MusicInfo current = getCurrentMusic();
        if (current == null || id == null) {
            return false;
        }
        switch (idType) {
            case Channel:
                return id.equals(current.channelid);
            case Collection:
                return id.equals(current.playid);
            // The remaining type, Audio, compares adid.
            default:
                return id.equals(current.adid);
        }
    }

    public boolean isPause() {
        return getPlayState() == AudioService.STATE_PAUSE;
    }

    public MusicInfo getCurrentPlay() {
        return getCurrentMusic();
    }

    private void playServiceChannel(final String channelId) {
        Object[] playPoint = mKMSourceUtil.playMusicInfoByChannel(channelId);
        if (playPoint == null) {
            ToastUtils.show(mContext, mContext.getString(R.string.kplay_no_music));
            return;
        }
        // Only the audio is taken from the play point; startMediaPlay reads the position from the
        // per-audio record, not from the breakpoint's stored number.
        startMediaPlay((MusicInfo) playPoint[0], PLAY_FROM_BREAKPOINT);
    }

    private void playServiceCollection(final String sctId) {
        Object[] playPoint = mKMSourceUtil.playMusicInfoByCollection(sctId);
        if (playPoint == null) {
            ToastUtils.show(mContext, mContext.getString(R.string.kplay_no_music));
            return;
        }
        startMediaPlay((MusicInfo) playPoint[0], PLAY_FROM_BREAKPOINT);
    }

    private void playServiceMusic(final MusicInfo musicInfo) {
        startMediaPlay(musicInfo, PLAY_FROM_BREAKPOINT);
    }

    private void playServiceDefault() {
        Object[] playPoint = mKMSourceUtil.getDefaultMusicInfo(AppHelper.getInstance().getUserId());
        if (playPoint == null) {
            ToastUtils.show(mContext, mContext.getString(R.string.kplay_no_music));
            return;
        }
        startMediaPlay((MusicInfo) playPoint[0], PLAY_FROM_BREAKPOINT);
    }

    /**
     * 同一频道（或收藏）的下一首，从头播放
     */
    public void playNext() {
        MusicInfo next = mKMSourceUtil.findNextPlay(getCurrentMusic());
        if (next != null) {
            // Next and previous start at 0 rather than at a saved position.
            startMediaPlay(next, PLAY_FROM_START);
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.kplay_no_next));
        }
    }

    public void playPrew() {
        MusicInfo prew = mKMSourceUtil.findPrewPlay(getCurrentMusic());
        if (prew != null) {
            startMediaPlay(prew, PLAY_FROM_START);
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.kplay_no_prew));
        }
    }

    @Nullable
    private MusicInfo getCurrentMusic() {
        // Cached after the first fetch, so later track changes in the service reach it only
        // through onPlayChange.
        if (mCurrentMusic == null && mBinder != null) {
            try {
                mCurrentMusic = mBinder.getMusicInfo();
            } catch (RemoteException e) {
                Log.e(TAG, "getCurrentMusic", e);
            }
        }
        return mCurrentMusic;
    }

    /**
     * 交给服务播放，type 为 PLAY_FROM_START 或 PLAY_FROM_BREAKPOINT。已下载的用本地文件播放器，其余用流播放器；
     * 服务未连上时连上后再播
     */
    private void startMediaPlay(MusicInfo musicInfo, int type) {
        // Set before the binder check so that a queued play knows which audio to start.
        mCurrentMusic = musicInfo;
        if (mBinder == null) {
            isNeedPlay = true;
            bindKplayServer();
            return;
        }
        // Uses the local media player when a downloaded file exists and the stream player
        // otherwise.
        int player = mKMDownloadUtil.getDownloadedFile(musicInfo) != null ? IPlayerBinder.TYPE_MEDIA
                : IPlayerBinder.TYPE_STREAM;
        try {
            // The user id is sent again on every play, not only on connect.
            mBinder.setUserId(AppHelper.getInstance().getUserId());
            // With PLAY_FROM_BREAKPOINT the start is the saved position for this adid, e.g. 95000
            // ms resumes at 1:35; with PLAY_FROM_START it is 0. The long is cast to int.
            mBinder.play(musicInfo, player, type == PLAY_FROM_BREAKPOINT ? (int) getPlayCurrPositon(musicInfo.adid) : 0);
            // The play is reported, and the collection's play count raised, only when the service
            // call did not throw.
            mKMSourceUtil.doActionPlay(musicInfo);
        } catch (RemoteException e) {
            Log.e(TAG, "startMediaPlay", e);
        }
    }

    private void resumeMediaPlay() {
        if (mBinder != null) {
            try {
                mBinder.resume();
            } catch (RemoteException e) {
                Log.e(TAG, "resumeMediaPlay", e);
            }
        }
    }

    /**
     * 这首上次播放到的位置（毫秒），没有时为 0
     */
    public long getPlayCurrPositon(String trackId) {
        return KplayerSharePreference.getAudioPosition(mContext, AppHelper.getInstance().getUserId(), trackId);
    }

    /**
     * 用流量且设置为仅 WiFi 时，询问是否继续用流量播放（正在播放的先暂停）；选"继续播放"后本次网络下不再询问，
     * 并回调 callBack。无需询问或 context 不是可显示对话框的页面时不显示
     */
    public void showPlayTip(MusicInfo info, Context context, final DialogCallBack callBack) {
        // No dialog, and no callBack, when the network is allowed, when context is not an Activity
        // (e.g. the application context), or when the page is finishing.
        if (checkConnetion() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (isPlaying()) {
            pause();
        }
        // Only one prompt at a time: a dialog that is still open is dismissed before the new one.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        String message = info == null ? context.getString(R.string.kplay_traffic_tip)
                : context.getString(R.string.kplay_traffic_tip_music, info.adname);
        mAlertDialog = DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip), message,
                context.getString(R.string.cancel), context.getString(R.string.kplay_continue_play),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only BUTTON_NEGATIVE counts as consent; any other button just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            isAllowOnce = true;
                            if (callBack != null) {
                                callBack.onAct(which);
                            }
                        }
                    }
                });
    }

    public enum IDType {
        /**
         * The string code is what goes to the server and into the like-action keys.
         */
        Channel("1"),
        Collection("2"),
        Audio("3");
        private String value;

        IDType(String value) {
            this.value = value;
        }

        public String getString() {
            return value;
        }
    }

    /**
     * 音频服务回调
     */
    private class ServiceCallback extends IKPlayerCallback.Stub {

        @Override
        public void onPlayChange(MusicInfo musicInfo, int state) throws RemoteException {
            // A null audio keeps the last current one, so state-only updates do not clear it.
            if (musicInfo != null) {
                mCurrentMusic = musicInfo;
            }
            // The banner is re-evaluated on every state change because it depends on isPlaying.
            setPlayTrafficTip(false);
            EventBusManager.global().post(new KplayStateEvent(musicInfo, state));
            Intent intent = new Intent(PLAYSTATE_CHANGE_ACTION);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(BROAD_CAST_EXTRA_KEY_URL, musicInfo == null ? null : musicInfo.adurl);
            intent.putExtra(BROAD_CAST_EXTRA_KEY_STATE, state);
            intent.putExtra(BROAD_CAST_EXTRA_KEY_MUSICINFO, musicInfo);
            mContext.sendBroadcast(intent);
        }

        /**
         * 播完一首接着播同一列表的下一首
         */
        @Override
        public void onCompletion(MusicInfo musicInfo) throws RemoteException {
            // Playback continues in the finished audio's own list; it stops if that list has fewer
            // than two audios or does not contain the audio.
            MusicInfo next = mKMSourceUtil.findNextPlay(musicInfo);
            if (next != null) {
                startMediaPlay(next, PLAY_FROM_START);
            }
        }
    }
}
