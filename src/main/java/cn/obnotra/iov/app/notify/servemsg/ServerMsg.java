package cn.obnotra.iov.app.notify.servemsg;

/**
 * A service notification ("89"): title, text, picture and page, with the stored message's id,
 * send time and prompt status (0: opened).
 */
public class ServerMsg {
    public String title;
    public String txt;
    public String img;
    public String url;
    public String messageId;
    public String msgSendTime;
    public String promptStatus;
}
