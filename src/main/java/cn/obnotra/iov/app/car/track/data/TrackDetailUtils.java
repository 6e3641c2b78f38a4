package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;

import cn.obnotra.iov.app.car.track.SelectTrackListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date bounds of the track searches and the start of a merge.
 */
public final class TrackDetailUtils {

    private TrackDetailUtils() {
    }

    /**
     * The first second of the day (month 1-based), in seconds.
     */
    public static long setStartTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * The last second of the day (month 1-based), in seconds.
     */
    public static long setEndTime(int year, int month, int day) {
        return setStartTime(year, month, day) + 24 * 3600 - 1;
    }

    /**
     * Checks the picked tracks (at least two, next to each other in the list) and opens the merged
     * track's preview for requestCode; the preview merges them on confirm.
     */
    public static void selectMergeTrack(Activity activity, SelectTrackListAdapter adapter, String cid, int requestCode, PageInfo pageInfo) {
        ArrayList<MergeTrackData> tracks = adapter.getTrackList();
        if (tracks.size() < 2) {
            ToastUtils.show(activity, activity.getString(R.string.merge_track_select_tip));
            return;
        }
        if (!adapter.isContinuousTrack()) {
            ToastUtils.show(activity, activity.getString(R.string.merge_track_continuous_tip));
            return;
        }
        long start = Long.MAX_VALUE;
        long end = 0;
        for (MergeTrackData track : tracks) {
            start = Math.min(start, track.start_time);
            end = Math.max(end, track.end_time);
        }
        ActivityNav.car().startMergeTrackPreviewForResult(activity, cid, start, end, tracks, requestCode, pageInfo);
    }
}
