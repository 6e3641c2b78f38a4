/*
 * Fans popup-message changes out to registered listeners through the app-local broadcast bus. Each
 * on... method wraps the change in a Serializable callback, puts it in an intent and sends it. The
 * receiver registered in the constructor takes the callback back out and runs it against a
 * snapshot of the listener set. LocalBroadcastManager sends asynchronously and delivers on the
 * main thread, so listeners hear of a change after the sender's call returns. The single instance
 * sits in a static field and is built from the application context.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.obnotra.iov.app.util.Log;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PopupMessageNotificationManager {

    private static final String TAG = PopupMessageNotificationManager.class.getSimpleName();

    private static final String BROADCAST_ACTION_MESSAGE_CHANGE
            = "com.cylemex.android.carter.notification.BROADCAST_ACTION_POPUP_CHANGE";
    private static final String BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK
            = "BROADCAST_EXTRA_POPUP_NOTIFICATION_CALLBACK";

    private static PopupMessageNotificationManager sInstance;

    private final Context mAppContext;
    /**
     * Guarded by this object's lock in register, unregister and the snapshot.
     */
    private final Set<PopupMessageChangeListener> mMessageChangeListeners = new HashSet<>();


    /**
     * The anonymous callback captures msgId, so this exact set reaches every listener.
     */
    public void onPopupMessageNew(final Set<String> msgId){
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {

            @Override
            public void onNotify(PopupMessageChangeListener listener) {

                if (listener != null) {
                    listener.onPopupMessageNew(msgId);
                }

            }
        }, "onPopupMessageNew");
    }

    public void onPopupMessageRead(final String msgId){
        sendMessageChangeBroadcast(new PopupMessageNotificationCallback() {

            @Override
            public void onNotify(PopupMessageChangeListener listener) {

                if (listener != null) {
                    listener.onPopupMessageRead(msgId);
                }

            }
        }, "onPopupMessageRead");
    }

    public interface PopupMessageChangeListener {

        public void onPopupMessageNew(Set<String> msgId);

        public void onPopupMessageRead(String msgId);
    }

    /**
     * Serializable so it can travel as an intent extra between the send and receive halves of this
     * class.
     */
    public interface PopupMessageNotificationCallback extends Serializable {

        public void onNotify(PopupMessageChangeListener listener);
    }

    private final BroadcastReceiver mBroadcastReceiverListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String intentAction = intent.getAction();
                // Any exception, from decoding or from a listener, is caught and printed; a
                // throwing listener ends that round, so listeners after it in the snapshot are
                // skipped.
                switch (intentAction) {

                    case BROADCAST_ACTION_MESSAGE_CHANGE:
                        notifyMessageListeners(getMessageNotificationCallback(intent));
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PopupMessageNotificationCallback getMessageNotificationCallback(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            // Null when the extra is missing, in which case notifyMessageListeners calls nobody.
            return (PopupMessageNotificationCallback) intent.getSerializableExtra(
                    BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK);
        }
    }

    private PopupMessageNotificationManager(Context appContext) {
        mAppContext = appContext;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_MESSAGE_CHANGE);
        // The filter matches only the popup change action, so this receiver sees nothing else.
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mBroadcastReceiverListener,
                new IntentFilter(intentFilter));
    }

    /**
     * A copy lets listeners register or unregister from inside a callback without disturbing the
     * iteration, and callbacks run without holding the lock.
     */
    private synchronized Set<PopupMessageChangeListener> getMessageListenersCopy() {
        return new HashSet<>(mMessageChangeListeners);
    }

    public synchronized void registerMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.add(listener);
    }

    public synchronized void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mMessageChangeListeners.remove(listener);
    }

    private void sendMessageChangeBroadcast(PopupMessageNotificationCallback notificationCallback,
            String where) {
        Intent broadcastIntent = new Intent(BROADCAST_ACTION_MESSAGE_CHANGE);
        broadcastIntent.putExtra(BROADCAST_EXTRA_MESSAGE_NOTIFICATION_CALLBACK,
                notificationCallback);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(broadcastIntent);
        Log.d(TAG, "sendMessageChangeBroadcast：" + where);
    }

    private void notifyMessageListeners(PopupMessageNotificationCallback notificationCallback) {
        Set<PopupMessageChangeListener> listeners = getMessageListenersCopy();
        // Counts listeners actually called, so a null callback logs 0 even when listeners exist.
        int listenerCount = 0;
        for (PopupMessageChangeListener listener : listeners) {
            if (notificationCallback != null) {
                notificationCallback.onNotify(listener);
                ++listenerCount;
            }
        }
        Log.d(TAG, "notifyMessageListeners：" + listenerCount);
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context.
     */
    public synchronized static PopupMessageNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMessageNotificationManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
