/*
 * Bundles three values about one batch delete of downloads, fixed at construction and read back
 * through getters, so one posted object tells a listener which page started the delete and whether
 * to show a failure dialog.
 */
package cn.obnotra.iov.app.kplay.normal;

/**
 * 批量删除下载的结果：activityInfo 为发起的页面（1 下载列表，2 批量删除页），showDialog 为有删除失败，
 * playOrPauseFail 为失败的是正在播放的音频
 */
public class DeleteDownloadFailShowDialogEvent {
    private final int mActivityInfo;
    private final boolean mShowDialog;
    private final boolean mPlayOrPauseFail;

    public DeleteDownloadFailShowDialogEvent(int activityInfo, boolean showDialog, boolean playOrPauseFail) {
        mActivityInfo = activityInfo;
        mShowDialog = showDialog;
        mPlayOrPauseFail = playOrPauseFail;
    }

    public int getActivityInfo() {
        return mActivityInfo;
    }

    public boolean isShowDialog() {
        return mShowDialog;
    }

    public boolean isPlayOrPauseFail() {
        return mPlayOrPauseFail;
    }
}
