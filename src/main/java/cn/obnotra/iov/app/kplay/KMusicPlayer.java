package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * init() must run before getInstance(), which throws otherwise.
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

    private static KMusicPlayer mInstance;
    private IPlayerBinder mBinder;
    private MusicInfo mCurrentMusic;
    private IKPlayerCallback mCallback;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;
    private Context mContext;

    public boolean isAllowOnce = false;
    public boolean curPrompte = false;
    public boolean isManualClosed = false;
    private AlertDialog mAlertDialog;
    private Activity mKplayActivity;
    private boolean isNeedPlay = false;
    private Handler mHandler;

    private KMusicPlayer(Context context) {

    }

    private void setPlayTrafficTip(boolean isDownload) {

    }

    private void showPlayTrafficTip() {

    }

    private void hidePlayTrafficTip() {

    }

    public void manualClosedPlayTrafficTip() {

    }

    private boolean checkConnetion() {
        return false;
    }

    public void quitKplay() {

    }

    public void quitAndKillSelf() {

    }

    public void bindKplayServer() {

    }

    /*网络变化处理方式*/
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Download handling always updates on a network change; the tip is shown only while
            // playing with a kplay activity attached.
            KMDownloadUtil.getInstance().doWithNetChange(mContext);
            // With no attached activity there is nowhere to show the dialog, so only the download
            // update runs.
            if (mKplayActivity != null && isPlaying()) {
                showPlayTip(getCurrentMusic(), mKplayActivity, new DialogCallBack() {
                    @Override
                    public void onAct(int position) {
                        // The chosen position is ignored; any confirmation resumes playback in the
                        // kplay activity.
                        play(mKplayActivity);
                    }
                });
            }
        }
    };

    public void registerKplayNetChangeListener(Activity activity) {

    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 连接音频服务
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 初始化播放器
     * 在使用{@link #getInstance}之前调用
     */
    public static void init(Context context) {
        if (context == null) {
            // A null context is rejected here instead of failing later in getApplicationContext().
            throw new RuntimeException(":传入 context 为 null");
        }
        // Keeps the application context so no activity is held. Each call replaces the instance;
        // references taken earlier keep the old one.
        mInstance = new KMusicPlayer(context.getApplicationContext());
    }

    /**
     * 获取单例
     */
    public static KMusicPlayer getInstance() {
        if (mInstance == null) {
            // Fails fast when init() has not run yet.
            throw new RuntimeException(":必须先调用init方法");
        }
        return mInstance;
    }

    public void playChannel(final String channelId, Context context) {

    }

    public void playMusicCollection(final String sctId, Context context) {

    }

    public void playMusic(MusicInfo musicInfo, Context context) {

    }

    public void playMusic(final MusicInfo musicInfo, Context context, final int from) {

    }

    public void play(Context context) {

    }

    public void pauseWithoutPlay(MusicInfo musicInfo) {

    }

    public boolean pause() {
        return false;
    }

    public void stopPlay() {

    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isPlaying(IDType idType, String id) {
        return false;
    }

    public boolean isActPlaying(IDType idType, String id) {
        return false;
    }

    public boolean isPause() {
        return false;
    }

    public MusicInfo getCurrentPlay() {
        return null;
    }

    private void playServiceChannel(final String channelId) {

    }

    private void playServiceCollection(final String sctId) {

    }

    private void playServiceMusic(final MusicInfo musicInfo) {

    }

    private void playServiceDefault() {

    }

    public void playNext() {
    }

    public void playPrew() {

    }

    @Nullable
    private MusicInfo getCurrentMusic() {
        return null;
    }

    private void startMediaPlay(MusicInfo musicInfo, int type) {

    }

    private void resumeMediaPlay() {

    }

    /**
     * Returns 0 for every track.
     */
    public long getPlayCurrPositon(String trackId) {
        return 0L;
    }

    public void showPlayTip(MusicInfo info, Context context, final DialogCallBack callBack) {

    }

    /**
     * Each type carries a fixed string code returned by getString(); reordering the constants does
     * not change the codes.
     */
    public enum IDType {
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

        }

        @Override
        public void onCompletion(MusicInfo musicInfo) throws RemoteException {

        }
    }
}
