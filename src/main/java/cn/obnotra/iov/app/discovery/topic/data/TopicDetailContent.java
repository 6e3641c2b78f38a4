package cn.obnotra.iov.app.discovery.topic.data;

import java.util.List;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

/**
 * Body of a topic: text, marks (pinned, excellent, vote), pictures and quotes.
 */
public class TopicDetailContent {
    public String topicContent;
    public int top;
    public int perf;
    public int vote;
    public List<PhotoResJo> topicImages;
    public List<CommentQuoteData> quoteInfo;
}
