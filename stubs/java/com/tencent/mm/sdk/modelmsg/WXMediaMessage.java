/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.WXMediaMessage (not served on Maven Central):
 * a shared message: texts, thumbnail bytes and the media object (web page or image).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
