/*
 * Contract for one audio player: play() works asynchronously, so OnPlayerListener reports
 * preparation, completion and errors back, each time passing the adapter that raised the event.
 */
package cn.obnotra.iov.app.player;

/**
 * 音频播放器：给定地址（文件路径或网络地址）异步准备后从指定位置播放
 */
public interface IMediaPlayerAdapter {

    void setOnPlayerListener(OnPlayerListener listener);

    /** 停下当前音频，准备 source，准备好后从 startMs 毫秒处开始播放 */
    void play(String source, int startMs);

    void pause();

    void resume();

    void stop();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setVolume(float volume);

    interface OnPlayerListener {
        void onPrepared(IMediaPlayerAdapter player);

        void onCompletion(IMediaPlayerAdapter player);

        void onError(IMediaPlayerAdapter player, int what, int extra);
    }
}
