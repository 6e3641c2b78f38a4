package cn.obnotra.iov.app.util;

/**
 * Server picture urls.
 */
public final class UrlUtils {

    /**
     * The url of a server picture's thumbnail (the "thumb=1" query); other urls come back as they
     * are.
     */
    public static String getThumbnailUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "thumb=1";
    }
}
