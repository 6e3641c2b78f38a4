/*
 * Event holding only a track id, fixed at construction; it carries no byte counts.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 喜马拉雅音频的下载进度变化
 */
public class UpdateXmDownloadProgressEvent {
    private final String mTrackId;

    public UpdateXmDownloadProgressEvent(String trackId) {
        mTrackId = trackId;
    }

    public String getTrackId() {
        return mTrackId;
    }
}
