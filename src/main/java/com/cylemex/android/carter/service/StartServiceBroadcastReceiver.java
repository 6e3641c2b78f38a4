/*
 * Receives a broadcast that names a service class and an action in its extras, and restarts that
 * service through an explicit intent. The received intent's extras are copied onto the new intent,
 * so the started service sees the same payload plus the chosen action.
 */
package com.cylemex.android.carter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

public abstract class StartServiceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = StartServiceBroadcastReceiver.class.getSimpleName();

    /**
     * Senders must put the fully qualified service class name under this key; the receiver loads
     * it with Class.forName.
     */
    public static final String EXTRA_SERVICE_CLASS_NAME = StartServiceBroadcastReceiver.class.getName() + ".EXTRA_SERVICE_CLASS_NAME";
    public static final String EXTRA_SERVICE_ACTION     = StartServiceBroadcastReceiver.class.getName() + ".EXTRA_SERVICE_ACTION";

    public StartServiceBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context mContext, Intent mIntent) {
        Log.i(TAG, String.format("onReceive intent:%s", mIntent == null ? "null" : mIntent.toString()));
        if (mIntent != null) {
            try {
                // Pauses the receiving thread for 200 ms before building the service intent.
                Thread.sleep(200);
                Log.i(TAG, "onReceive " + mIntent.getStringExtra(EXTRA_SERVICE_CLASS_NAME));
                Log.i(TAG, "onReceive " + mIntent.getStringExtra(EXTRA_SERVICE_ACTION));
                Intent tIntent = new Intent();
                tIntent.setClass(mContext, Class.forName(mIntent.getStringExtra(EXTRA_SERVICE_CLASS_NAME)));
                tIntent.setAction(mIntent.getStringExtra(EXTRA_SERVICE_ACTION));
                tIntent.putExtras(mIntent);
                mContext.startService(tIntent);
            } catch (Exception mException) {
                mException.printStackTrace();
            }
        }
    }
}
