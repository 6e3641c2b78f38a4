package cn.obnotra.iov.app.messages.voice.msc.result.quality;

import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;

import java.util.List;

/**
 * An air-quality understanding: the place and its quality, index and PM2.5.
 */
public class UnderStandQuality {
    public String text;
    public Semantic semantic;
    public Data data;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
    }

    public static class Data {
        public List<Quality> result;
    }

    public static class Quality {
        public String area;
        public String quality;
        public int aqi;
        public int pm25;
    }
}
