package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import cn.obnotra.iov.app.data.content.Message;

/**
 * Reads queued text messages aloud, one after the other.
 */
public interface ITtsPlayer {
    void addQueue(Message message);

    void play();

    boolean isPlaying();

    /** Stops and forgets the queue. */
    void cancel();

    void destroy();
}
