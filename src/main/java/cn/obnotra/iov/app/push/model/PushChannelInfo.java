package cn.obnotra.iov.app.push.model;

/** Result of registering one push channel: the alias and token, or the failure (code or reason). */
public class PushChannelInfo {

    public String alias;
    public String token;
    public String error;

    public PushChannelInfo(String error) {
        this.error = error;
    }

    public PushChannelInfo(String alias, String token) {
        this.alias = alias;
        this.token = token;
    }
}
