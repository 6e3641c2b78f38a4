/*
 * Event pairing an audio id with its new download state number; both values are fixed at
 * construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 下载状态变化（见 KMDownloadUtil.STATE_*，6 为下载完成）
 */
public class UpdateDownloadStatusEvent {
    private final String mAudioId;
    private final int mStatus;

    public UpdateDownloadStatusEvent(String audioId, int status) {
        mAudioId = audioId;
        mStatus = status;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public int getStatus() {
        return mStatus;
    }
}
