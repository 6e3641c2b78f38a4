/*
 * Callback the player service uses to report a play-state change and a finished track, each with
 * its MusicInfo.
 */
package cn.obnotra.iov.app.kplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * AudioService 回调 KMusicPlayer 的接口。服务与应用同进程，Stub 经本地 binder 直接调用。
 */
public interface IKPlayerCallback extends IInterface {

    void onPlayChange(MusicInfo musicInfo, int state) throws RemoteException;

    void onCompletion(MusicInfo musicInfo) throws RemoteException;

    abstract class Stub extends Binder implements IKPlayerCallback {
        private static final String DESCRIPTOR = "cn.obnotra.iov.app.kplay.IKPlayerCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IKPlayerCallback asInterface(IBinder obj) {
            // Lookup is local only: a null binder gives null, and so does a binder that has no
            // local interface under this descriptor.
            return obj == null ? null : (IKPlayerCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
