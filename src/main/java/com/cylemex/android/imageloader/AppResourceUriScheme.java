package com.cylemex.android.imageloader;

import java.util.List;

/**
 * The app's own image URIs: a scheme prefix followed by the JSON of the data that MyImageDownloader
 * turns into a real picture (a static map of a point or track, a circle's grid avatar).
 */
public enum AppResourceUriScheme {
    BAIDU_STATIC_TRACE("appres-baidutrace://"),
    BAIDU_STATIC_TRACE_POINTS("appres-baidutracepoints://"),
    BAIDU_STATIC_POINT("appres-baidupoint://"),
    CIRCLE_AVATAR("appres-circleavatar://"),
    UNKNOWN("");

    private final String prefix;

    AppResourceUriScheme(String prefix) {
        this.prefix = prefix;
    }

    public static AppResourceUriScheme ofUri(String uri) {
        if (uri != null) {
            for (AppResourceUriScheme scheme : values()) {
                if (scheme != UNKNOWN && uri.startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    public String wrap(String data) {
        return prefix + data;
    }

    /**
     * The data part of a URI of this scheme.
     *
     * @throws IllegalArgumentException when the URI is not of this scheme
     */
    public String crop(String uri) {
        if (uri == null || !uri.startsWith(prefix)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, prefix));
        }
        return uri.substring(prefix.length());
    }

    /** Track thumbnail of a car between two times (seconds). */
    public static class UriDataBaiduStaticTrace {
        public String carId;
        public long startTime;
        public long endTime;
    }

    /** Static map of one point with a marker. */
    public static class UriDataBaiduStaticPoint {
        public enum MarkerSize {
            SMALL("s"), MIDDLE("m"), LARGE("l");

            private final String value;

            MarkerSize(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        public static class Point {
            public double lat;
            public double lng;
        }

        public Point point;
        /** A CoordinateType name. */
        public String coordinateType;
        public int width;
        public int height;
        public int zoom;
        public MarkerSize markerSize;
        public String markerLabel;
        public String markerColor;
    }

    /** Grid avatar of a circle from its members' pictures. */
    public static class UriDataCircleAvatar {
        public String groupId;
        public List<String> imageUrls;
    }
}
