/*
 * Control interface of the player service. Callers register a callback, set the user and play a
 * MusicInfo with a player type and a start offset. They can also pause, resume, stop and read back
 * the state, the track and the position.
 */
package cn.obnotra.iov.app.kplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * AudioService 的控制接口（onBind 返回）。服务与应用同进程，Stub 经本地 binder 直接调用。
 */
public interface IPlayerBinder extends IInterface {
    /** play 的 type：本地文件用 MediaPlayer 播放器，网络地址用流播放器 */
    int TYPE_MEDIA = 1;
    int TYPE_STREAM = 2;

    void registerCallback(IKPlayerCallback callback) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    /** 从 startTime 毫秒处开始播放 */
    void play(MusicInfo musicInfo, int type, int startTime) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    int getPlayState() throws RemoteException;

    MusicInfo getMusicInfo() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    abstract class Stub extends Binder implements IPlayerBinder {
        private static final String DESCRIPTOR = "cn.obnotra.iov.app.kplay.IPlayerBinder";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerBinder asInterface(IBinder obj) {
            // Lookup is local only: a null binder gives null, and so does a binder with no local
            // interface registered under this descriptor.
            return obj == null ? null : (IPlayerBinder) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
