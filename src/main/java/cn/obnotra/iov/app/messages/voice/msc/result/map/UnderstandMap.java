package cn.obnotra.iov.app.messages.voice.msc.result.map;

/**
 * A map understanding: POSITION (where is location) or ROUTE (to endLoc).
 */
public class UnderstandMap {
    public String text;
    public String operation;
    public Semantic semantic;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
        public Location startLoc;
        public Location endLoc;
    }
}
