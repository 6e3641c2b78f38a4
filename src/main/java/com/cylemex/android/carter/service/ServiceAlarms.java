/*
 * Builds one broadcast PendingIntent per service class, aimed at ServiceAlarmReceiver, with the
 * service name and its action as extras. schedule sets a repeating wake-up alarm on elapsed time,
 * isScheduled and cancel look up that same PendingIntent, and start skips the alarm to start the
 * service directly.
 */
package com.cylemex.android.carter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Repeating alarms that start a service through ServiceAlarmReceiver, one per service class.
 */
final class ServiceAlarms {

    private ServiceAlarms() {
    }

    private static PendingIntent pendingIntent(Context context, Class<?> service, String action, int flags) {
        Intent intent = new Intent(context, ServiceAlarmReceiver.class);
        // PendingIntents are matched by action, not extras, so the class name tells services
        // apart. For one class, every action value maps to the same PendingIntent:
        // FLAG_UPDATE_CURRENT swaps in the new action, and isScheduled or cancel find it whatever
        // action is passed.
        intent.setAction(service.getName());
        intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_CLASS_NAME, service.getName());
        intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_ACTION, action);
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    static void schedule(Context context, Class<?> service, String action, long interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(context, service, action, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        // The first run comes one interval from now and then every interval, waking the device if
        // needed.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pi);
    }

    static boolean isScheduled(Context context, Class<?> service, String action) {
        // FLAG_NO_CREATE returns null when no such PendingIntent exists, so nothing is created
        // just to check.
        return pendingIntent(context, service, action, PendingIntent.FLAG_NO_CREATE) != null;
    }

    static void cancel(Context context, Class<?> service, String action) {
        PendingIntent pi = pendingIntent(context, service, action, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            // Cancelling the PendingIntent itself makes a later isScheduled return false.
            pi.cancel();
        }
    }

    static void start(Context context, Class<?> service, String action) {
        Intent intent = new Intent(context, service);
        intent.setAction(action);
        context.startService(intent);
    }
}
