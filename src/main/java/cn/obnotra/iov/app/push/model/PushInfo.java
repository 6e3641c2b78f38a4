package cn.obnotra.iov.app.push.model;

/** The registration of every push channel, sent with login and token updates (push_info). */
public class PushInfo {
    public PushChannelInfo jpush;
    public PushChannelInfo huawei;
    public PushChannelInfo xiaomi;
    public PushChannelInfo umeng;
    public PushChannelInfo getui;
    public PushChannelInfo xinge;
}
