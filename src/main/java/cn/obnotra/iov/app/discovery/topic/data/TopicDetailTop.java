package cn.obnotra.iov.app.discovery.topic.data;

/**
 * Publisher row of a topic. promulgatorType "1" is a user (promulgatorId is the uid), "8" an
 * official account whose topics carry a title.
 */
public class TopicDetailTop {
    public String topicId;
    public String promulgatorId;
    public String promulgatorType;
    public String nickname;
    public String avatar;
    public long publishTime;
    public String distance;
    public String vip;
    public int lv;
    public int sex;
}
