package cn.obnotra.iov.app.messages.voice.msc.result.weather;

import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;

import java.util.List;

/**
 * A weather understanding: the asked date and place, and the forecast per day.
 */
public class UnderstandWeather {
    public String text;
    public Semantic semantic;
    public Data data;

    public static class Semantic {
        public Slots slots;
    }

    public static class Slots {
        public Location location;
        public DateTime datetime;
    }

    public static class DateTime {
        public String date;
        public String dateOrig;
        public String type;
    }

    public static class Data {
        public List<Weather> result;
    }

    public static class Weather {
        public String date;
        public String city;
        public String tempRange;
        public String humidity;
        public String weather;
        public String wind;
    }
}
