package cn.obnotra.iov.app.messages.util;

/**
 * Whether a message's GPS placeholders need addresses, with its body as received.
 */
public class ReplaceGpsTextCheckResult {
    public boolean needReplace;
    public String originalMsgBody;
    public ReplaceGpsData replaceGpsData;
}
