package cn.obnotra.iov.app.discovery.topic.quote;

import java.io.Serializable;

/**
 * A quote attached to a topic or comment: a picture (img), a description (des) and what it points
 * at (data: its kind, e.g. "loc", "report", "condition", "activity", "pk_result" or "topic", the
 * page url, and for a quoted topic its content). type is how it is shown ("view").
 */
public class CommentQuoteData implements Serializable {
    public String type;
    public String des;
    public String img;
    public QuoteData data = new QuoteData();

    public static class QuoteData implements Serializable {
        public String type;
        public String url;
        public Cnt cnt;
    }
}
