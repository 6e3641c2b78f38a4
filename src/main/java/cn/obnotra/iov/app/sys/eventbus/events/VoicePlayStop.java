package cn.obnotra.iov.app.sys.eventbus.events;

/** Stop any voice message playing. */
public class VoicePlayStop {
}
