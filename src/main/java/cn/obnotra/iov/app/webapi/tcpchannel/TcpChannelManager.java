/*
 * Runs a single reconnecting TCP session for a subclass. start() opens a TcpChannelSocket with
 * this object as its listener, and onConnected sends the login. A successful login reply moves the
 * session to logged-in and starts a self-repeating heartbeat on AsyncServer's default loop.
 * onClosed clears the session and, while started, posts a delayed start(). The identity of mSocket
 * marks the current connection, so callbacks from an older socket are dropped; mStarted is set by
 * start(), cleared only by stop(), and gates reconnects. Status and socket changes happen under
 * this object's lock, while heartbeats and custom messages are sent or handled without it.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.koushikdutta.async.AsyncServer;

import java.util.HashMap;
import java.util.Map;

/**
 * One long-lived TCP channel to host:port: connects, logs in, keeps a heartbeat, reconnects after
 * a drop while started, and hands the server's custom messages to the subclass.
 * Status: 0 idle, 1 no network, 2 connecting, 10 connected, 20 logging in, 21 logged in
 * (receiving), 22 closed or login refused.
 */
public abstract class TcpChannelManager implements TcpChannelSocket.Listener {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_NO_NETWORK = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 10;
    public static final int STATUS_LOGGING_IN = 20;
    public static final int STATUS_LOGGED_IN = 21;
    public static final int STATUS_DISCONNECTED = 22;

    /** Heartbeat reason of the timer; 2 and 3 (foreground / background) come from the app. */
    public static final int HEARTBEAT_REASON_TIMER = 1;

    /**
     * A heartbeat goes out 60 s after login and every 60 s after that while logged in.
     */
    private static final long HEARTBEAT_INTERVAL = 60 * 1000L;
    /**
     * After a close while started, the next start() is tried 30 s later.
     */
    private static final long RECONNECT_DELAY = 30 * 1000L;

    protected final Context mAppContext;
    /**
     * Set by start() and cleared by stop() or onClosed, always under this lock; every callback
     * compares its socket against this field.
     */
    protected volatile TcpChannelSocket mSocket;
    private final String mTag;
    private final String mHost;
    private final int mPort;
    private volatile int mStatus = STATUS_IDLE;
    private volatile boolean mStarted;
    /**
     * Tokens returned by AsyncServer.postDelayed, kept so the pending runnable can be removed.
     */
    private Object mHeartbeatTimer;
    private Object mReconnectTimer;

    protected TcpChannelManager(Context context, String tag, String host, int port) {
        mAppContext = context.getApplicationContext();
        mTag = tag;
        mHost = host;
        mPort = port;
    }

    /**
     * Called only when the status value actually changes, with this object's lock held, on the
     * thread that caused the change.
     */
    protected abstract void onStatusChange(int status);

    /**
     * Runs on the socket thread without the lock, and only for messages from the current socket.
     */
    protected abstract void onCustomMessageReceived(String contentBody);

    /** Login content: the user and session by default. */
    protected Map<String, Object> getExtraLoginContent() {
        Map<String, Object> data = new HashMap<>();
        AppHelper appHelper = AppHelper.getInstance();
        data.put("uid", appHelper.getUserId());
        data.put("sid", appHelper.getAccountData().getSessionId());
        return data;
    }

    protected Map<String, Object> getExtraHeartBeatContent(int reason) {
        return null;
    }

    protected Map<String, Object> getExtraCloseContent() {
        return null;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isLoggedIn() {
        return mStatus == STATUS_LOGGED_IN;
    }

    /** Connects and logs in unless a connection is already up or being made. */
    public synchronized void start() {
        // Set before the checks below, so a start() that stops at no network still counts as
        // started, and a later sendHeartBeat() retries it.
        mStarted = true;
        cancelReconnect();
        // Any active state returns here; idle, no-network and closed states go on to a fresh
        // connect.
        if (mSocket != null && (mStatus == STATUS_CONNECTING || mStatus == STATUS_CONNECTED
                || mStatus == STATUS_LOGGING_IN || mStatus == STATUS_LOGGED_IN)) {
            return;
        }
        if (mHost == null || mPort <= 0) {
            Log.e(mTag, "no host configured");
            return;
        }
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            setStatus(STATUS_NO_NETWORK);
            return;
        }
        setStatus(STATUS_CONNECTING);
        // Assigned while holding the lock, so onConnected cannot compare against the old value.
        mSocket = TcpChannelSocket.connect(mHost, mPort, this);
    }

    /** Reconnects a dropped channel, else sends a heartbeat. */
    public void keepAlive() {
        // Unlike sendHeartBeat, the else branch calls start() even after stop(), so keepAlive also
        // restarts a stopped channel.
        if (mStatus == STATUS_LOGGED_IN) {
            sendHeartBeat(HEARTBEAT_REASON_TIMER);
        } else {
            start();
        }
    }

    /**
     * Says goodbye to the server and closes; no reconnect until start(). The goodbye is written
     * outside this lock: a write from another thread waits for the socket thread, whose callbacks
     * take this lock.
     */
    public void stop() {
        TcpChannelSocket socket;
        // Detaching the socket and clearing mStarted under the lock make this socket's later
        // onClosed return early and schedule no reconnect.
        synchronized (this) {
            mStarted = false;
            cancelReconnect();
            cancelHeartbeat();
            socket = mSocket;
            mSocket = null;
            setStatus(STATUS_IDLE);
        }
        if (socket != null) {
            if (socket.isConnected()) {
                TcpChannelMsgHelper.sendClose(socket, getExtraCloseContent());
            }
            socket.close();
        }
    }

    public void sendHeartBeat(int reason) {
        // Read once so a concurrent stop() cannot null it between the check and the send.
        TcpChannelSocket socket = mSocket;
        if (socket != null && mStatus == STATUS_LOGGED_IN) {
            TcpChannelMsgHelper.sendHeartBeat(socket, getExtraHeartBeatContent(reason));
        } else if (mStarted) {
            start();
        }
    }

    protected void showStatusLog(String tag, String name, int status) {
        Log.i(tag, name + " status:" + status + " " + mHost + ":" + mPort);
    }

    // ========== socket callbacks (socket thread) ==========

    /** Synchronized: a fast connect must not be taken for a stale one before start() has kept its socket. */
    @Override
    public synchronized void onConnected(TcpChannelSocket socket) {
        if (socket != mSocket) {
            socket.close();
            return;
        }
        setStatus(STATUS_CONNECTED);
        TcpChannelMsgHelper.sendLogin(socket, getExtraLoginContent());
        setStatus(STATUS_LOGGING_IN);
    }

    @Override
    public void onMessage(TcpChannelSocket socket, int msgId, String content) {
        if (socket != mSocket) {
            return;
        }
        switch (msgId) {
            case TcpChannelMsgHelper.MSG_ID_LOGIN_RECEIVE:
                synchronized (this) {
                    // Checked again under the lock because stop() or onClosed may have replaced
                    // mSocket after the unlocked check.
                    if (socket != mSocket) {
                        return;
                    }
                    if (TcpChannelMsgHelper.isSuccessContent(content)) {
                        setStatus(STATUS_LOGGED_IN);
                        scheduleHeartbeat();
                    } else {
                        Log.e(mTag, "login refused: " + content);
                        socket.close();
                        // onClosed is called directly, re-entering the lock this thread already
                        // holds, so status and reconnect are handled now; the socket's own close
                        // callback then finds mSocket null and returns.
                        onClosed(socket, null);
                    }
                }
                break;
            case TcpChannelMsgHelper.MSG_ID_HEARTBEAT_RECEIVE:
                Log.d(mTag, "heartbeat answered");
                break;
            case TcpChannelMsgHelper.MSG_ID_CUSTOM_MSG_RECEIVE:
                onCustomMessageReceived(content);
                break;
            default:
                Log.w(mTag, "unknown msgId " + msgId);
                break;
        }
    }

    @Override
    public synchronized void onClosed(TcpChannelSocket socket, Exception ex) {
        if (socket != mSocket) {
            return;
        }
        Log.w(mTag, "closed: " + ex);
        mSocket = null;
        cancelHeartbeat();
        setStatus(STATUS_DISCONNECTED);
        if (mStarted) {
            mReconnectTimer = AsyncServer.getDefault().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because stop() may have run after this was posted.
                    if (mStarted) {
                        start();
                    }
                }
            }, RECONNECT_DELAY);
        }
    }

    // ========== private ==========

    private void setStatus(int status) {
        // Repeated values are dropped; for example, two start() calls with no network fire
        // onStatusChange once.
        if (mStatus != status) {
            mStatus = status;
            onStatusChange(status);
        }
    }

    private synchronized void scheduleHeartbeat() {
        // Cancelling first keeps at most one heartbeat pending; the runnable reschedules itself
        // only while logged in, so a drop ends the chain.
        cancelHeartbeat();
        mHeartbeatTimer = AsyncServer.getDefault().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_LOGGED_IN) {
                    sendHeartBeat(HEARTBEAT_REASON_TIMER);
                    scheduleHeartbeat();
                }
            }
        }, HEARTBEAT_INTERVAL);
    }

    private synchronized void cancelHeartbeat() {
        if (mHeartbeatTimer != null) {
            AsyncServer.getDefault().removeAllCallbacks(mHeartbeatTimer);
            mHeartbeatTimer = null;
        }
    }

    private synchronized void cancelReconnect() {
        if (mReconnectTimer != null) {
            AsyncServer.getDefault().removeAllCallbacks(mReconnectTimer);
            mReconnectTimer = null;
        }
    }
}
