/*
 * Collects status about this app for its messaging channel: which of the package's processes are
 * running and when each started, whether an activity and the main process are up, foreground
 * state, battery level, and network type with WiFi level. Each process calls onProcessStart once
 * to record its start time under its short process name in multi-process shared preferences, and
 * getProcessInfo reads those times back for every running process of the package. The battery
 * level is cached by a receiver registered when the singleton is built, so getAppInfo only reads
 * the last value. ActivityManager failures are swallowed and give empty or false results.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessengerStatusDataManager {
    private static final String TAG = MessengerStatusDataManager.class.getSimpleName();

    /**
     * Short name given to the process whose full name equals the package name; see
     * getShortProcessName.
     */
    private static final String MAIN_PROCESS_SHORT_NAME = "m";

    private final Context mAppContext;
    private final String mAppPkgName;
    /**
     * Set to the package name in the constructor, so isActivityProcessRunning looks for the main
     * process by its full name.
     */
    private final String mActivityProcessName;

    /**
     * Must run in each process at startup, or getProcessInfo reports 0 as that process's start
     * time. If the current pid is not found, the time is stored under the empty short name.
     */
    public void onProcessStart() {
        mProcessName = getMyProcessName();
        SharedPreferencesUtils.setProcessStartTime(mAppContext, mProcessName, System.currentTimeMillis());

        Log.i(TAG, "onProcessStart name:" + mProcessName);
    }

    public Map<String, ProcessInfo> getProcessInfo() {
        return getRunningProcessList();
    }

    private long getProcessStartTime(String processName) {
        return SharedPreferencesUtils.getProcessStartTime(mAppContext, processName);
    }

    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        // 1 only when a task based on this package is among the first 20 running tasks and the
        // main process is alive; otherwise 2.
        info.run = hasActivityRunning() && isActivityProcessRunning() ? 1 : 2;
        // Inverted against the boolean: 1 means the app is in the background, 2 means foreground.
        info.bg = !AppHelper.getInstance().isAppInBackground() ? 2 : 1;
        // Last percentage stored by the battery receiver; 0 if no broadcast has been handled yet.
        info.bt = mBatteryPct;
        return info;
    }

    public NetworkInfo getNetworkInfo() {
        NetworkInfo info = new NetworkInfo();
        info.typ = NetworkUtils.getNetworkType(mAppContext);
        info.wlv = NetworkUtils.getWifiSignalStrengthLevel(mAppContext);
        return info;
    }

    private String getMyProcessName() {
        String processName = "";
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            // The first process whose pid matches wins; the result stays "" if none matches or the
            // lookup throws.
            for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.pid == myPid) {
                    processName = getShortProcessName(appProcess.processName);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    private Map<String, ProcessInfo> getRunningProcessList() {
        Map<String, ProcessInfo> processList = new HashMap<String, ProcessInfo>();
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    // A process can list several packages, so the break stops after ours matches
                    // and each process is added once. Two processes with the same short name share
                    // one map entry, and the later one wins.
                    for (String pkg : appProcess.pkgList) {
                        if (mAppPkgName.equals(pkg)) {
                            String processName = getShortProcessName(appProcess.processName);
                            ProcessInfo processInfo = new ProcessInfo();
                            // 0 when no start time was ever stored for this short name.
                            processInfo.t = getProcessStartTime(processName);
                            processList.put(processName, processInfo);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processList;
    }

    /**
     * Examples: a name equal to the package gives "m", "pkg:push" gives "push", a name without a
     * colon is returned as is, and null gives "".
     */
    private String getShortProcessName(String processName) {
        if (processName == null) {
            processName = "";
        } else if (processName.equals(mAppPkgName)) {
            processName = MAIN_PROCESS_SHORT_NAME;
        } else if (processName.contains(":")) {
            // Takes the part after the first colon; "a:b:c" splits into a, b, c and yields "b".
            processName = processName.split(":")[1];
        }
        return processName;
    }

    private boolean hasActivityRunning() {
        boolean isRunning = false;
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 20 tasks returned are inspected.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(20);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo task : runningTasks) {
                    if (mAppPkgName.equals(task.baseActivity.getPackageName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    private boolean isActivityProcessRunning() {
        boolean isRunning = false;
        try {
            ActivityManager am = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (mActivityProcessName.equals(appProcess.processName)) {
                        isRunning = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    private String mProcessName;
    private int mBatteryPct;

    private MessengerStatusDataManager(Context context) {
        mAppContext = context.getApplicationContext();
        mAppPkgName = mAppContext.getPackageName();
        mActivityProcessName = mAppPkgName;

        // mBatteryChangeReceiver is already non-null here because field initializers run before
        // the constructor body.
        mAppContext.registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private BroadcastReceiver mBatteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);

                // Example: level 45 with scale 50 gives round(0.9 * 100f) = 90.
                int batteryPct = Math.round((float) level / (float) scale * 100f);
                // A negative result, such as from a missing level of -1 over a positive scale,
                // leaves the cached value unchanged.
                if (batteryPct >= 0 && mBatteryPct != batteryPct) {
                    mBatteryPct = batteryPct;
                }
            }
        }
    };

    private static volatile MessengerStatusDataManager ourInstance = null;

    /**
     * Synchronized, so concurrent first calls build one instance; later calls ignore the context
     * passed in.
     */
    public static synchronized MessengerStatusDataManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerStatusDataManager(context);
        }
        return ourInstance;
    }

    /**
     * Start time in milliseconds written by onProcessStart in that process, or 0 if none was
     * stored.
     */
    public static class ProcessInfo {
        public long t;
    }

    public static class AppInfo {
        public int run; // 要包含当前Activity的进程在运行吗 1-是，2-否
        public int bg; // 是否在后台 1-是，2-否
        public int bt;   // 0-100
    }

    public static class NetworkInfo {
        public int typ; // 网络类型
        public int wlv;   // WiFi 信号强度
    }
}
