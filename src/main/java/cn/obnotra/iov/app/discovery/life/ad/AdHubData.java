/*
 * Pairs a native ad response with one of its image indices, and builds string keys of the form
 * sortIndex#unitId#imageIndex; for example 2, "u1", 0 gives "2#u1#0".
 */
package cn.obnotra.iov.app.discovery.life.ad;

import com.hubcloud.adhubsdk.NativeAdResponse;

public final class AdHubData{
    public NativeAdResponse response;
    public int imageIndex;

    public static boolean isSameUintKey(int adUnitSortIndex, String adUnitId, String key) {
        return key != null && key.startsWith(adUnitSortIndex + "#" + adUnitId);
    }

    public static String getDataKey(int adUnitSortIndex, String adUnitId, int imageIndex) {
        return adUnitSortIndex + "#" + adUnitId + "#" + imageIndex;
    }

    public String getImageUrl() {
        String url = "";
        // Any failure, such as a null response or an index past the end of the list, yields an
        // empty string.
        try {
            url = response.getImageUrls().get(imageIndex);
        } catch (Exception e) {
        }
        return url;
    }
}
