package cn.peldeno.android.tcpchannel;

/**
 * Big-endian numbers from the bytes of a frame header.
 */
public final class ByteParser {

    private ByteParser() {
    }

    public static short getShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public static int getInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
