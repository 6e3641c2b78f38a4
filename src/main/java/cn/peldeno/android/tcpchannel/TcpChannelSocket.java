package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;

/**
 * One TCP connection of a channel: connects to host:port, writes JSON frames and hands every
 * frame read (through TcpMessageParser) to the listener. Callbacks come on the socket thread.
 */
public class TcpChannelSocket {

    private static final String TAG = TcpChannelSocket.class.getSimpleName();

    public interface Listener {
        void onConnected(TcpChannelSocket socket);

        void onMessage(TcpChannelSocket socket, int msgId, String content);

        /** The connection failed or ended; ex may be null for an orderly close. */
        void onClosed(TcpChannelSocket socket, Exception ex);
    }

    private final Listener mListener;
    private volatile AsyncSocket mSocket;
    private TcpMessageParser mParser;
    private volatile boolean mClosed;

    private TcpChannelSocket(Listener listener) {
        mListener = listener;
    }

    public static TcpChannelSocket connect(String host, int port, Listener listener) {
        final TcpChannelSocket channelSocket = new TcpChannelSocket(listener);
        Log.i(TAG, "connect " + host + ":" + port);
        AsyncServer.getDefault().connectSocket(host, port, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                channelSocket.onConnectCompleted(ex, socket);
            }
        });
        return channelSocket;
    }

    private void onConnectCompleted(Exception ex, AsyncSocket socket) {
        if (ex != null || socket == null) {
            closed(ex);
            return;
        }
        if (mClosed) {
            socket.close();
            return;
        }
        CompletedCallback end = new CompletedCallback() {
            @Override
            public void onCompleted(Exception e) {
                closed(e);
            }
        };
        socket.setClosedCallback(end);
        socket.setEndCallback(end);
        mParser = new TcpMessageParser(socket) {
            @Override
            protected void onMessage(int msgId, String content) {
                mListener.onMessage(TcpChannelSocket.this, msgId, content);
            }

            @Override
            protected void report(Exception e) {
                Log.w(TAG, "protocol error: " + e.getMessage());
            }
        };
        // Set last: close() and sendJson() on another thread see the socket only once its callbacks
        // and parser are set.
        mSocket = socket;
        mListener.onConnected(this);
    }

    private void closed(Exception e) {
        boolean wasClosed;
        // The listener runs outside this lock: it takes its manager's, which stop() holds while closing.
        synchronized (this) {
            wasClosed = mClosed;
            mClosed = true;
        }
        if (!wasClosed) {
            mListener.onClosed(this, e);
        }
    }

    public boolean isConnected() {
        return mSocket != null && !mClosed;
    }

    /** Writes one frame; dropped when not connected. */
    public void sendJson(int msgId, String body) {
        AsyncSocket socket = mSocket;
        if (socket == null || mClosed) {
            Log.w(TAG, "sendJson " + msgId + ": not connected");
            return;
        }
        Util.writeAll(socket, mParser.frame(msgId, body == null ? "" : body), new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                if (ex != null) {
                    Log.w(TAG, "write failed: " + ex);
                }
            }
        });
    }

    public void close() {
        mClosed = true;
        AsyncSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }
}
