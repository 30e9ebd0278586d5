/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.SendMessageToWX (not served on Maven Central):
 * the share request (message and target scene).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
