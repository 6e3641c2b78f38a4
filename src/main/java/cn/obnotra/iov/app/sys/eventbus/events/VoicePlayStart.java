package cn.obnotra.iov.app.sys.eventbus.events;

/** Playback of the voice message started. */
public class VoicePlayStart {

    private final String messageId;

    public VoicePlayStart(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
