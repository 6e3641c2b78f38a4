package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * The common part of every app-server reply: {"error": code, "msg": text, "result": ...}.
 * Subclasses add their own result field. error 0 is success.
 */
public class AppServerResJO {

    public static final int ERROR_OK = 0;
    /** The session of uid is gone (logged out or logged in elsewhere). */
    public static final int ERROR_SESSION_INVALID = 2;
    /** The request's checksum (cs) does not match. */
    public static final int ERROR_CHECKSUM_INVALID = 3;
    /** The request's timestamp is too far from the server's clock. */
    public static final int ERROR_TIMESTAMP_INVALID = 4;

    public int error;
    public String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return error == ERROR_OK;
    }

    public boolean isChecksumInvalid() {
        return error == ERROR_SESSION_INVALID || error == ERROR_CHECKSUM_INVALID;
    }

    public boolean isTimestampInvalid() {
        return error == ERROR_TIMESTAMP_INVALID;
    }
}
