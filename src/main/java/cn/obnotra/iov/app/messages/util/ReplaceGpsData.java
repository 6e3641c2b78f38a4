package cn.obnotra.iov.app.messages.util;

import java.util.ArrayList;

/**
 * The GPS placeholders found in a message body, and the point for each, in the same order.
 */
public class ReplaceGpsData {
    public ArrayList<String> gpsKeywords;
    public ArrayList<GpsPoint> gpsPoints;

    public static class GpsPoint {
        public double lat;
        public double lng;

        @Override
        public String toString() {
            return "GpsPoint{lat=" + lat + ", lng=" + lng + "}";
        }
    }
}
