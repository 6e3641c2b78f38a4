/*
 * Variant of the MediaPlayer-based player that only changes how a source is opened: the string is
 * parsed as a Uri and opened through the context, with a partial wake lock while playing.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

/**
 * 播放网络音频流（点播地址和直播流）：按 Uri 打开，播放时保持 CPU 唤醒
 */
public class MediaPlayerAdapterExoImpl extends MediaPlayerAdapterWrapImp {
    private final Context mContext;

    public MediaPlayerAdapterExoImpl(Context context) {
        mContext = context;
    }

    @Override
    protected void setSource(MediaPlayer player, String source) throws Exception {
        player.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        player.setDataSource(mContext, Uri.parse(source));
    }
}
