package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * A topic or activity changed: type 1 counters updated, 2 deleted, 3 published (topicInfo).
 * currentAct is the page that posted it (8 = activity detail); a null counter means unchanged.
 */
public class TopicInfoEvent {

    private final int type;
    private final int currentAct;
    private final String id;
    private final Integer praise;
    private final Integer praiseNum;
    private final Integer commentNum;
    private final Integer seeNum;
    private final TopicResJo topicInfo;

    public TopicInfoEvent(int currentAct, int type, String id, int praise, int praiseNum, int commentNum, int seeNum) {
        this.currentAct = currentAct;
        this.type = type;
        this.id = id;
        this.praise = praise;
        this.praiseNum = praiseNum;
        this.commentNum = commentNum;
        this.seeNum = seeNum;
        this.topicInfo = null;
    }

    public TopicInfoEvent(int type, String id) {
        this(type, id, null);
    }

    public TopicInfoEvent(int type, TopicResJo topicInfo) {
        this(type, topicInfo == null ? null : topicInfo.subid, topicInfo);
    }

    private TopicInfoEvent(int type, String id, TopicResJo topicInfo) {
        this.type = type;
        this.currentAct = 0;
        this.id = id;
        this.praise = null;
        this.praiseNum = null;
        this.commentNum = null;
        this.seeNum = null;
        this.topicInfo = topicInfo;
    }

    public int getType() {
        return type;
    }

    public int getCurrentAct() {
        return currentAct;
    }

    public String getId() {
        return id;
    }

    public Integer getPraise() {
        return praise;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public Integer getSeeNum() {
        return seeNum;
    }

    public TopicResJo getTopicInfo() {
        return topicInfo;
    }
}
