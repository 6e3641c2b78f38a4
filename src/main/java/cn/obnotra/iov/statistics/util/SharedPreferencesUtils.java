package cn.obnotra.iov.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Sequence numbers of the statistics lines and files, per user (and per event), kept in prefs. */
public final class SharedPreferencesUtils {

    private static final String FILE = "peldeno_stats";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Last line number written for the user (all events). */
    public static long getKeyUserEventLogSeqNo(Context context, String userId) {
        return sp(context).getLong("log_seq_" + userId, 0);
    }

    /** Last line number written for the user's event. */
    public static long getKeyUserEventSeqNo(Context context, String userId, String eventId) {
        return sp(context).getLong("event_seq_" + userId + "_" + eventId, 0);
    }

    public static void setKeyUserLogSeqNo(Context context, String userId, String eventId, long logSeqNo, long eventSeqNo) {
        sp(context).edit().putLong("log_seq_" + userId, logSeqNo)
                .putLong("event_seq_" + userId + "_" + eventId, eventSeqNo).commit();
    }

    /** Last log file number created for the user. */
    public static long getKeyUserEventLogFileSeqNo(Context context, String userId) {
        return sp(context).getLong("file_seq_" + userId, 0);
    }

    public static void setKeyUserEventLogFileSeqNo(Context context, String userId, long seqNo) {
        sp(context).edit().putLong("file_seq_" + userId, seqNo).commit();
    }
}
