package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

/** A comment quoting a topic was published. */
public class CommentAddEvent {

    private final CommentQuoteData quoteData;

    public CommentAddEvent(CommentQuoteData quoteData) {
        this.quoteData = quoteData;
    }

    public CommentQuoteData getQuoteData() {
        return quoteData;
    }
}
