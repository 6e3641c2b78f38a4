package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * The scene a text matched: its type (-1: none) and the key word that matched.
 */
public class Scene {
    public int type;
    public String key;
}
