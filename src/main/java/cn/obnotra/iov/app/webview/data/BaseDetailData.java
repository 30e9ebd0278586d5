/*
 * Subclasses are built from a link's JSON data object in PeldenoDataUtils; being Serializable,
 * they can go into intent extras.
 */
package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a link hands to a detail screen: the item's id and, for a link to a reply, that reply.
 */
public class BaseDetailData implements Serializable {
    public String id;
    public HashMap<String, String> reply_data;
}
