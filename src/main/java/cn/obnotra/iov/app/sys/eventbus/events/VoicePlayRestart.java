package cn.obnotra.iov.app.sys.eventbus.events;

/** Playback of the voice message starts again. */
public class VoicePlayRestart {

    private final String messageId;

    public VoicePlayRestart(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
