/*
 * Carries the new checked state and the audio item of one row, posted by
 * KplayDeleteDownloadAdapter on each row tap; both values are fixed at construction.
 */
package cn.obnotra.iov.app.kplay.normal;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * 批量删除列表里一行的勾选状态变了
 */
public class CheckBoxStateChangeEvent {
    private final boolean mChecked;
    private final MusicInfo mMusicInfo;

    public CheckBoxStateChangeEvent(boolean checked, MusicInfo musicInfo) {
        mChecked = checked;
        mMusicInfo = musicInfo;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }
}
