/*
 * Event holding the audio id of the removed download record, fixed at construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 一条下载记录（已下载或下载中）被删除
 */
public class DownloadListDeleteEvent {
    private final String mAudioId;

    public DownloadListDeleteEvent(String audioId) {
        mAudioId = audioId;
    }

    public String getAudioId() {
        return mAudioId;
    }
}
