package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * A car-chat scene of the server's voice config: its type and the key words that select it.
 */
public class Scenes {
    public int type;
    public String[] keys;
}
