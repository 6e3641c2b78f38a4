package com.cylemex.android.imageloader;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's own image URIs (see AppResourceUriScheme) for the image loader.
 */
public final class AppImageUriHelper {

    private static final Gson GSON = new Gson();

    /**
     * @param startTime start of the track, in seconds
     * @param endTime   end of the track, in seconds
     */
    public static String createTraceThumbnailUri(String carId, long startTime, long endTime) {
        AppResourceUriScheme.UriDataBaiduStaticTrace data = new AppResourceUriScheme.UriDataBaiduStaticTrace();
        data.carId = carId;
        data.startTime = startTime;
        data.endTime = endTime;
        return AppResourceUriScheme.BAIDU_STATIC_TRACE.wrap(GSON.toJson(data));
    }

    /**
     * @param imageUrls the members' picture urls, in member order
     */
    public static String createCircleAvatarUri(String groupId, List<String> imageUrls) {
        AppResourceUriScheme.UriDataCircleAvatar data = new AppResourceUriScheme.UriDataCircleAvatar();
        data.groupId = groupId;
        data.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        return AppResourceUriScheme.CIRCLE_AVATAR.wrap(GSON.toJson(data));
    }
}
