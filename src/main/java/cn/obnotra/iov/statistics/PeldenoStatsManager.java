/*
 * Writes per-user event statistics as lines appended to log files in the app cache directory, and
 * lists the finished files. saveNewCommonStatistics picks the user's current file, increments two
 * counters kept through SharedPreferencesUtils, builds one line with StatisticBuilder and appends
 * it. The current filename is shared state guarded by its own lock. It switches to a new file when
 * the user changes or when updateUserEventCurrentLogFilename is called.
 * getUserEventHistoryLogFilePaths returns every file in the directory except the current one.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.util.SharedPreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class PeldenoStatsManager {

    private static final String TAG = PeldenoStatsManager.class.getSimpleName();

    private final Context mAppContext;
    private final int mAppServerClientType;
    private final String mOSVerson;
    private final String mAppVerson;
    /**
     * Guards mUserEventCurrentLogFilename separately from the instance lock, so switching or
     * reading the name does not wait for a save.
     */
    private final Object mUserEventCurrentLogFilenameLock = new Object();
    private volatile String mUserEventCurrentLogFilename;

    /**
     * Returns false without writing when userId or eventId is blank, and otherwise returns the
     * result of the append. It is synchronized so that concurrent saves cannot read the same
     * counters and write the same sequence numbers. For example, a stored user log number of 10
     * and a stored number of 3 for this event give a line with 11 and 4, and those values are
     * stored before the line is written.
     */
    public synchronized boolean saveNewCommonStatistics(String userId, String eventId, String... params) {
        if (!MyTextUtils.isAllNotBlank(userId, eventId)) {
            return false;
        }
        String dirPath = getUserEventLogDirPath();
        String filename = getOrCreateUserEventCurrentLogFilename(userId);
        //生新的日志序号
        long lastUserLogSeqNo = SharedPreferencesUtils.getKeyUserEventLogSeqNo(mAppContext, userId);
        long userEventLogSeqNo = lastUserLogSeqNo + 1;
        long lastUserEventSeqNo = SharedPreferencesUtils.getKeyUserEventSeqNo(mAppContext, userId, eventId);
        long userEventSeqNo = lastUserEventSeqNo + 1;
        //存储日志序号
        SharedPreferencesUtils.setKeyUserLogSeqNo(mAppContext, userId, eventId, userEventLogSeqNo, userEventSeqNo);
        //构造新的一行日志
        StatisticBuilder builder = new StatisticBuilder();
        builder.buildBusinessData(params)
                .buildStatisticType(LogFileLineType.NEW_COMMON_STATS.getValue())
                .buildCommonData(mAppServerClientType, mOSVerson, mAppVerson, userEventLogSeqNo, userEventSeqNo)
                .buildEventId(eventId)
                .buildTimeStamp(getCurrentTimestamp())
                .buildNewLine();
        // build() rebuilds from the part map on each call, so the logged string equals the
        // appended one.
        Log.i(TAG, "onEvent id:" + eventId + "=============" + builder.build());
        return FileUtils.appendStringToFile(dirPath, filename, builder.build());
    }

    /**
     * 为该用户新建并切换当前日志文件名
     */
    public void updateUserEventCurrentLogFilename(String userId) {
        // Blank ids are ignored. Otherwise a new name with the next file sequence number replaces
        // the current one, even for the same user.
        if (!MyTextUtils.isBlank(userId)) {
            synchronized (mUserEventCurrentLogFilenameLock) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }
            Log.i(TAG, "updateUserEventCurrentLogFilename, filename:" + mUserEventCurrentLogFilename);
        }
    }

    //日志目录下除当前日志文件外的所有日志文件
    public List<String> getUserEventHistoryLogFilePaths() {
        List<String> logFilepaths = FileUtils.getFilePathsInDir(getUserEventLogDirPath());
        if (logFilepaths != null && logFilepaths.size() > 0) {
            String currentLogFilePath = getUserEventCurrentLogFilePath();
            if (currentLogFilePath != null) {
                // List.remove uses string equality, so the current file is dropped only when the
                // listed path is spelled exactly as dir + separator + name.
                logFilepaths.remove(currentLogFilePath);
            }
        }
        return logFilepaths;
    }

    private String getUserEventCurrentLogFilePath() {
        synchronized (mUserEventCurrentLogFilenameLock) {
            if (mUserEventCurrentLogFilename != null) {
                return getUserEventLogDirPath() + File.separator + mUserEventCurrentLogFilename;
            } else {
                return null;
            }
        }
    }

    private String getUserEventLogDirPath() {
        String logDir = "";
        try {
            String cacheDir = mAppContext.getCacheDir().getAbsolutePath();
            logDir = FileUtils.joinPath(cacheDir, "kartorstats", "log", "userevent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logDir;
    }

    private String getOrCreateUserEventCurrentLogFilename(String userId) {
        synchronized (mUserEventCurrentLogFilenameLock) {
            // Starts a new file when there is none yet or the current name is not one of this
            // user's file names.
            if (MyTextUtils.isBlank(mUserEventCurrentLogFilename) ||
                    !mUserEventCurrentLogFilename.matches(Pattern.quote(getUserEventLogFilenameSuffix(userId))
                            + "_" + LogFileType.USER_EVENT.getValue() + "_\\d+_\\d+\\.ktr")) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }
            return mUserEventCurrentLogFilename;
        }
    }

    /**
     * The user's file sequence number is incremented and stored before the name is built, so each
     * new name gets a larger number. For example, a stored 4 yields a name ending in _5.ktr.
     */
    private String createUserEventLogFilename(String userId) {
        long lastUserEventLogFileSeqNo = SharedPreferencesUtils.getKeyUserEventLogFileSeqNo(mAppContext, userId);
        long userEventLogFileSeqNo = lastUserEventLogFileSeqNo + 1;
        SharedPreferencesUtils.setKeyUserEventLogFileSeqNo(mAppContext, userId, userEventLogFileSeqNo);
        //包名_用户名_日志文件类型_创建时间戳_用户维度日志文件序号.ktr
        String filename = getUserEventLogFilenameSuffix(userId) + "_" + LogFileType.USER_EVENT.getValue() +
                "_" + getCurrentTimestamp() + "_" + userEventLogFileSeqNo + ".ktr";
        return filename;
    }

    private String getUserEventLogFilenameSuffix(String userId) {
        return AppHelper.getInstance().getPackageName() + "_" + userId;
    }

    private long getCurrentTimestamp() {
        // Seconds since the epoch: 1476340582123 ms becomes 1476340582. The value is used both in
        // file names and in each line.
        return System.currentTimeMillis() / 1000;
    }

    private PeldenoStatsManager(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold the
        // context that was passed in.
        mAppContext = context.getApplicationContext();
        mAppServerClientType = 2;
        mOSVerson = android.os.Build.VERSION.RELEASE;
        mAppVerson = AppHelper.getInstance().getReleaseVersionName();
    }

    /**
     * The value becomes the first field of a line; saves here write NEW_COMMON_STATS, which is 6.
     */
    private enum LogFileLineType {
        FUNCTION_STATS(1),
        SUSTAIN_TIME(2),
        NOTIFICATION_ARRIVED(3),
        NOTIFICATION_CLICK(4),
        UPGRADE_PROMPT_STATS(5),
        NEW_COMMON_STATS(6);

        private int mValue;

        LogFileLineType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Its value, 2, is the type field in log file names and in the pattern that recognises them.
     */
    private enum LogFileType {
        USER_EVENT(2);

        private int mValue;

        LogFileType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private static volatile PeldenoStatsManager ourInstance;

    /**
     * Synchronized so that only one instance is made. The context from the first call is the one
     * kept, and later contexts are ignored.
     */
    public static synchronized PeldenoStatsManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PeldenoStatsManager(context);
        }

        return ourInstance;
    }
}
