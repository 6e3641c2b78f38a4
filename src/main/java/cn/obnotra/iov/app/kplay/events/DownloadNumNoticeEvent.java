/*
 * Event holding how many downloads were just created, fixed at construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 新建了下载，number 为本次新建的个数
 */
public class DownloadNumNoticeEvent {
    private final int mNumber;

    public DownloadNumNoticeEvent(int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }
}
