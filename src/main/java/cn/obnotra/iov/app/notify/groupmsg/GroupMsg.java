package cn.obnotra.iov.app.notify.groupmsg;

/**
 * A circle notification ("92"): a request to join a circle (or an invitation), its text and
 * the business it concerns (data.bizid, the circle data.gid), with the stored message's id,
 * handle status (1 agreed, 2 refused) and send time.
 */
public class GroupMsg {
    public String type;
    public String txt;
    public Data data;
    public String messageId;
    public String messageStatus;
    public String msgSendTime;

    public static class Data {
        public String bizid;
        public String gid;
        public String gname;
        public String uid;
        public String nickname;
        public String path;
    }
}
