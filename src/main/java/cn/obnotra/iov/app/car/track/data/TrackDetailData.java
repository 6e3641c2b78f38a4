package cn.obnotra.iov.app.car.track.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ids of tracks merged while the app runs that have not been opened yet; the track lists mark
 * them "new" and the detail screen drops an id once its track is shown.
 */
public final class TrackDetailData {

    private static final Map<String, Object> sNewTraceIds = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    private TrackDetailData() {
    }

    /**
     * The live map (trace id as key), not a copy.
     */
    public static Map<String, Object> queryData() {
        return sNewTraceIds;
    }

    public static void removeData(String traceId) {
        if (traceId != null) {
            sNewTraceIds.remove(traceId);
        }
    }
}
