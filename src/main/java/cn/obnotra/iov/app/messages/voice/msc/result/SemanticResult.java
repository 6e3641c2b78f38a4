package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * The head of a semantic (understanding) result: the text, its service and operation, rc 0 when
 * understood.
 */
public class SemanticResult {
    public int rc;
    public String text;
    public String service;
    public String operation;
}
