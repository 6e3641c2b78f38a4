package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import com.google.gson.JsonObject;

/**
 * Body of a custom message from the server: {msg_sn, t, content:{type, data}}.
 */
public class CustomMsgContentBody {
    public long msg_sn;
    public long t;
    public Content content;

    public static class Content {
        public String type;
        public JsonObject data;
    }
}
