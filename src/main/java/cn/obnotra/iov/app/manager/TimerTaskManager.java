/*
 * Runs timer tasks on one shared java.util.Timer, keeping at most one live task per task class.
 * schedule cancels any earlier task of the same class before starting the new one. clearTimer
 * cancels a single task by class. clearAllTimer cancels everything and drops the Timer, which the
 * next schedule call recreates.
 */
package cn.obnotra.iov.app.manager;

import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {
    private static volatile TimerTaskManager mInstance;
    /**
     * Keyed by the task's class name, so two instances of one class, including one anonymous class
     * used twice, replace each other.
     */
    private HashMap<String, TimerTask> taskMap;
    private Timer taskTimer;

    private TimerTaskManager() {
        this.taskMap = new HashMap<>();
        this.taskTimer = new Timer();
    }

    public static synchronized TimerTaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new TimerTaskManager();
        }
        return mInstance;
    }

    public void schedule(TimerTask timerTask, long delay) {
        schedule(timerTask, delay, 0);
    }

    public void schedule(TimerTask timerTask, long delay, long period) {
        TimerTask oldTask = this.taskMap.get(timerTask.getClass()
                .getName());
        if (oldTask != null) {
            oldTask.cancel();
            this.taskMap.remove(timerTask.getClass()
                    .getName());
            Log.d("Timer", timerTask.getClass()
                    .getName() + " more than one ,remove it!");
        }

        if (this.taskTimer == null) {
            this.taskTimer = new Timer();
        }

        // A period of 0 means run once; java.util.Timer rejects a task instance that was already
        // scheduled or cancelled, so each call needs a new instance.
        if (period == 0) {
            this.taskTimer.schedule(timerTask, delay);
        } else {
            this.taskTimer.schedule(timerTask, delay, period);
        }

        this.taskMap.put(timerTask.getClass()
                .getName(), timerTask);
    }

    public void clearAllTimer() {
        for (String clzName : this.taskMap.keySet()) {
            TimerTask task = this.taskMap.get(clzName);
            if (task != null) {
                task.cancel();
            }
        }

        this.taskMap.clear();

        if (this.taskTimer != null) {
            this.taskTimer.cancel();
            // A cancelled Timer accepts no new tasks, hence the null, so that schedule builds a
            // fresh one.
            this.taskTimer = null;
        }
    }

    public void clearTimer(TimerTask timerTask) {
        // Matches by class name only, so any instance of the class cancels the stored one.
        TimerTask task = this.taskMap.get(timerTask.getClass()
                .getName());
        if (task != null) {
            task.cancel();
            taskMap.remove(timerTask.getClass()
                    .getName());
            Log.d("Timer", timerTask.getClass()
                    .getName() + " more than one ,remove it!");
        }
    }
}
