/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.WXWebpageObject (not served on Maven Central):
 * a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
