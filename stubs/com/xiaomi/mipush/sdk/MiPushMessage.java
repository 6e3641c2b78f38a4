// Stand-in for Xiaomi push's message (pass-through or notification); travels in intents under "key_message".
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds four fields only, whereas the SDK's message also has id, title, description and extras.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private int passThrough;
    private int notifyId;
    private int notifyType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
