/*
 * Progress event for one audio id. count is the total byte count and current is the bytes
 * received, e.g. 3,000,000 and 1,200,000; both are fixed at construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 下载进度：总字节数和已下载字节数
 */
public class UpdateDownloadProgressEvent {
    private final String mAudioId;
    private final long mCount;
    private final long mCurrent;

    public UpdateDownloadProgressEvent(String audioId, long count, long current) {
        mAudioId = audioId;
        mCount = count;
        mCurrent = current;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public long getCount() {
        return mCount;
    }

    public long getCurrent() {
        return mCurrent;
    }
}
