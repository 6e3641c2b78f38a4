/*
 * Event pairing a track id with its new download state number; both values are fixed at
 * construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 喜马拉雅音频的下载状态变化（状态值同 KMDownloadUtil.STATE_*）
 */
public class UpdateXmDownloadStatusEvent {
    private final String mTrackId;
    private final int mStatus;

    public UpdateXmDownloadStatusEvent(String trackId, int status) {
        mTrackId = trackId;
        mStatus = status;
    }

    public String getTrackId() {
        return mTrackId;
    }

    public int getStatus() {
        return mStatus;
    }
}
