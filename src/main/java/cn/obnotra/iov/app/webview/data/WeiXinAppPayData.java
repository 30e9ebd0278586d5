/*
 * Serializable down to the nested PayData, so the whole order can be put in an intent; every
 * field, timestamp included, is kept as a string, and none is checked here.
 */
package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

/**
 * A WeChat in-app payment a page asks for: the signed order to hand to WeChat.
 */
public class WeiXinAppPayData implements Serializable {
    public PayData pay_data;

    public static class PayData implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packageValue;
        public String sign;
        public String extdata;
    }
}
