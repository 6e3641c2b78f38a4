package cn.obnotra.iov.app.data.content;

/** A merged track still marked "new" (table newtracelabel). */
public class NewLabelData {
    public String traceId;
}
