package cn.obnotra.iov.app.discovery.topic.data;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

/**
 * A comment on a topic or an activity: its author, text, time, the comment it replies to and
 * its quote.
 */
public class TopicComment {
    public String cid;
    public String uid;
    public String nickname;
    public String path;
    public String content;
    public long ptime;
    public String replyid;
    public String replyname;
    public ArrayList<CommentQuoteData> quote;
}
