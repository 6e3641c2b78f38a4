/*
 * Event holding the audio id removed from favourites, fixed at construction.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 一首音频被取消收藏
 */
public class KplayFavouriteDeleteEvent {
    private final String mAudioId;

    public KplayFavouriteDeleteEvent(String audioId) {
        mAudioId = audioId;
    }

    public String getAudioId() {
        return mAudioId;
    }
}
