package cn.obnotra.iov.app.messages.voice.msc.base;

/**
 * One recognition result: what was said (text), how it was understood (type, a ResultUtil
 * RESULT_TYPE_*) and the raw JSON (result).
 */
public class SpeechResult {
    public String text;
    public String type;
    public String result;
}
