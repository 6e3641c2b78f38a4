/*
 * Decodes a stream of frames arriving on an async socket, and builds outgoing frames with the same
 * layout. Each frame holds a 2-byte header id, a 2-byte content type, a 4-byte message id, a
 * 4-byte body length and then the body. Parsing is a state machine. parse() asks the reader for
 * exactly the current stage's byte count, and that stage's callback decodes the bytes, advances
 * mParseStage and calls parse() again. After the body stage the frame goes to emitFrame() and
 * parsing restarts at the header, with subclasses receiving results through onMessage and report.
 */
package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataEmitterReader;
import com.koushikdutta.async.callback.DataCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public abstract class TcpMessageParser {

    private static final String TAG = TcpMessageParser.class.getSimpleName();

    /**
     * Stages run in numeric order from 1 to 5, and mParseStage holds the stage whose bytes are
     * awaited next.
     */
    private static final int STAGE_HEADER_ID = 1;
    private static final int STAGE_CONTENT_TYPE = 2;
    private static final int STAGE_MSG_ID = 3;
    private static final int STAGE_CONTENT_LENGH = 4;
    private static final int STAGE_CONTENT_BODY = 5;

    private static final int SIZE_HEADER_ID = 2;
    private static final int SIZE_CONTENT_TYPE = 2;
    private static final int SIZE_MSG_ID = 4;
    private static final int SIZE_CONTENT_LENGH = 4;

    /**
     * This is 12 bytes (2 + 2 + 4 + 4), the fixed part before the body in every frame.
     */
    private static final int HEAD_LENGTH = SIZE_HEADER_ID + SIZE_CONTENT_TYPE + SIZE_MSG_ID + SIZE_CONTENT_LENGH;

    private static final short HEADER_ID_MSG = 0x1A20;
    /**
     * These are the only accepted values; a header id or content type outside these lists raises
     * ProtocolError while parsing.
     */
    private static final List<Short> HEADER_IDS = Arrays.asList(HEADER_ID_MSG);
    private static final short CONTENT_TYPE_JSON = 1001;
    private static final List<Short> CONTENT_TYPES = Arrays.asList(CONTENT_TYPE_JSON);


    /**
     * The reader buffers incoming socket data and calls the registered callback once the requested
     * number of bytes is available.
     */
    private final DataEmitterReader mReader;
    private int mParseStage;
    private short mHeaderId;
    private short mContentType;
    private int mMsgId;
    private int mContentLengh;

    private byte[] mContentBody = new byte[0];


    public TcpMessageParser(DataEmitter socket) {
        mReader = new DataEmitterReader();

        // All socket data is routed through the reader, which passes it to whichever stage
        // callback parse() last registered.
        socket.setDataCallback(mReader);
        startNewParse();
    }

    /**
     * Called once from the constructor and again after each body, so frames are read back to back.
     */
    void startNewParse() {
        mParseStage = STAGE_HEADER_ID;
        parse();
    }

    /**
     * Registers one pending read for the current stage; the body stage requests mContentLengh
     * bytes, the value decoded in the length stage.
     */
    void parse() {
        switch (mParseStage) {
            case STAGE_HEADER_ID:
                mReader.read(SIZE_HEADER_ID, mStageForHeaderId);
                break;
            case STAGE_CONTENT_TYPE:
                mReader.read(SIZE_CONTENT_TYPE, mStageForContentType);
                break;
            case STAGE_MSG_ID:
                mReader.read(SIZE_MSG_ID, mStageForMsgId);
                break;
            case STAGE_CONTENT_LENGH:
                mReader.read(SIZE_CONTENT_LENGH, mStageForContentLength);
                break;
            case STAGE_CONTENT_BODY:
                mReader.read(mContentLengh, mStageForContentBody);
                break;
        }
    }

    final DataCallback mStageForHeaderId = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            try {
                byte[] bytes = new byte[SIZE_HEADER_ID];
                bb.get(bytes);
                parseHeaderId(bytes);
            } catch (ProtocolError e) {
                report(e);
                e.printStackTrace();
            }
            // On a ProtocolError the stage is not advanced, so this asks again for a header id
            // from the following two bytes.
            parse();
        }
    };

    private void parseHeaderId(byte[] bytes) throws ProtocolError {
        mHeaderId = ByteParser.getShort(bytes);
        Log.i(TAG, "parseHeaderId:" + mHeaderId);
        if (!HEADER_IDS.contains(mHeaderId)) {
            throw new ProtocolError("Bad HeaderId:" + mHeaderId);
        }
        mParseStage = STAGE_CONTENT_TYPE;
    }

    final DataCallback mStageForContentType = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            try {
                byte[] bytes = new byte[SIZE_CONTENT_TYPE];
                bb.get(bytes);
                parseContentType(bytes);
            } catch (ProtocolError e) {
                report(e);
                e.printStackTrace();
            }
            // As with the header, a rejected content type leaves the stage unchanged, so the next
            // two bytes are read as a content type again.
            parse();
        }
    };

    private void parseContentType(byte[] bytes) throws ProtocolError {
        mContentType = ByteParser.getShort(bytes);
        Log.i(TAG, "parseContentType:" + mContentType);
        if (!CONTENT_TYPES.contains(mContentType)) {
            throw new ProtocolError("Bad ContentType:" + mContentType);
        }
        mParseStage = STAGE_MSG_ID;
    }

    final DataCallback mStageForMsgId = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            byte[] bytes = new byte[SIZE_MSG_ID];
            bb.get(bytes);
            parseMsgId(bytes);
            parse();
        }
    };

    private void parseMsgId(byte[] bytes) {
        mMsgId = ByteParser.getInt(bytes);
        Log.i(TAG, "parseMsgId:" + mMsgId);
        mParseStage = STAGE_CONTENT_LENGH;
    }

    final DataCallback mStageForContentLength = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            byte[] bytes = new byte[SIZE_CONTENT_LENGH];
            bb.get(bytes);
            parseContentLength(bytes);
            parse();
        }
    };

    private void parseContentLength(byte[] bytes) {
        mContentLengh = ByteParser.getInt(bytes);
        Log.i(TAG, "parseContentLength:" + mContentLengh);
        // A negative decoded length is clamped to 0, so the body stage then asks for zero bytes.
        if (mContentLengh < 0) {
            mContentLengh = 0;
        }
        mParseStage = STAGE_CONTENT_BODY;
    }

    final DataCallback mStageForContentBody = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            // the reader hands over exactly the declared body length
            assert bb.remaining() == mContentLengh;

            mContentBody = new byte[mContentLengh];
            // take the data that is coming in
            bb.get(mContentBody);

            try {
                emitFrame();
            } catch (IOException e) {
                report(e);
                e.printStackTrace();
            }

            // and ask for the next frame
            startNewParse();
        }
    };

    private void emitFrame() throws IOException {
        // Only a frame with the message header and the JSON content type is decoded and passed to
        // onMessage; any other combination is dropped without a callback.
        final short headerId = mHeaderId;
        final short contentType = mContentType;
        final int msgId = mMsgId;

        byte[] contentBody = mContentBody;

        if (headerId == HEADER_ID_MSG && contentType == CONTENT_TYPE_JSON) {
            String contentString = decodeUtf8(contentBody);
            // onMessage runs on the thread that delivered the socket data, before the next frame
            // is requested.
            onMessage(msgId, contentString);
            Log.d(TAG, "contentBody:" + contentString);
        }
    }

    /**
     * The string becomes UTF-8 bytes and gets the only header id and content type the parser
     * accepts; for example, frame(7, "{}") gives 12 header bytes plus 2 body bytes, 14 in total.
     */
    public byte[] frame(int msgId, String string) {
        return frame(HEADER_ID_MSG, CONTENT_TYPE_JSON, msgId, encodeUtf8(string));
    }

    private byte[] frame(short headerId, short contentType, int msgId, byte[] contentBody) {
        // A null body produces a zero-length frame with nothing after the header.
        final int contentLength = contentBody == null ? 0 : contentBody.length;

        Log.i(TAG, "Creating frame for contentBody: " + contentLength
                + " headerId: " + headerId
                + " contentType: " + contentType
                + " msgId: " + msgId);


        int length = HEAD_LENGTH + contentLength;

        ByteBuffer bb = ByteBuffer.allocate(length);
        // Fields are written with the most significant byte first, which is also ByteBuffer's
        // default order.
        bb.order(ByteOrder.BIG_ENDIAN);

        bb.putShort(headerId);
        bb.putShort(contentType);
        bb.putInt(msgId);
        bb.putInt(contentLength);
        if (contentLength > 0) {
            bb.put(contentBody);
        }


        // The buffer was allocated at exactly HEAD_LENGTH + contentLength and filled completely,
        // so the backing array is the whole frame.
        byte[] buf = bb.array();

        Log.i(TAG, "frame length: " + buf.length);

        return buf;
    }

    private static String decodeUtf8(byte[] buf) {
        try {
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] encodeUtf8(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void onMessage(int msgId, String content);

    /**
     * Receives protocol and dispatch errors, and parsing continues after each one.
     */
    protected abstract void report(Exception e);

    /**
     * Extending IOException lets header and content-type rejections go through the same report
     * path as I/O errors.
     */
    public static class ProtocolError extends IOException {
        public ProtocolError(String msg) {
            super(msg);
        }
    }
}
