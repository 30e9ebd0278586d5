/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.WXImageObject (not served on Maven Central): a
 * shared local image, by path.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
