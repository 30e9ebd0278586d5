/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage (not served on Maven Central): a
 * pushed message (pass-through or notification) as PushMessageReceiver hands it to the app.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;
    private int notifyId;
    private int notifyType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
