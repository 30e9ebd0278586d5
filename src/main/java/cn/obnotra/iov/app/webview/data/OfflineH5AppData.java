/*
 * Built from the data of an xp link and put into the intent for XPWebViewActivity; toString lists
 * all three fields, with nulls shown as null.
 */
package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

/**
 * An offline H5 app: its id, the car it is for and where its page is downloaded from.
 */
public class OfflineH5AppData implements Serializable {
    public String appid;
    public String cid;
    public String download_url;

    @Override
    public String toString() {
        return "appid=" + appid + ", cid=" + cid + ", download_url=" + download_url;
    }
}
