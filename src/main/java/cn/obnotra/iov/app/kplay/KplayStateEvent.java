/*
 * Event holding the current MusicInfo and its play state, both fixed at construction.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * 播放状态变化：当前音频和状态（见 AudioService.STATE_*，1 为播放中）
 */
public class KplayStateEvent {
    private final MusicInfo mMusicInfo;
    private final int mPlayState;

    public KplayStateEvent(MusicInfo musicInfo, int playState) {
        mMusicInfo = musicInfo;
        mPlayState = playState;
    }

    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    public int getPlayState() {
        return mPlayState;
    }
}
