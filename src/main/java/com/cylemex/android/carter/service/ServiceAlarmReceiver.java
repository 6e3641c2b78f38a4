package com.cylemex.android.carter.service;

/**
 * The alarm target of the carter services: starts the service named in the alarm's intent.
 */
public class ServiceAlarmReceiver extends StartServiceBroadcastReceiver {
}
