/*
 * Holds one comment as parsed data: id, time, text, coordinates, attached quote items, a flag and
 * an emotion item. Subclasses add topic or author details.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.discovery.handpicked.BaseEntity;
import cn.obnotra.iov.app.discovery.topic.quote.BaseQuoteData;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import java.util.ArrayList;

public class CommentInfo extends BaseEntity {
    /**
     * Comment type codes as strings, "0" for a published comment and "1" for a reply, so compare
     * them with equals.
     */
    public static final String VALUE_TYPE_COMMENT_PUBLISH = "0";
    public static final String VALUE_TYPE_COMMENT_REPLY = "1";

    public String commentid;
    public long time;
    public String content;
    public double lat;
    public double lng;
    /**
     * Attached quotes; the quote subclasses open each entry's data.url when clicked.
     */
    public ArrayList<BaseQuoteData> quote;
    public String flag;
    public PeldenoEmotionData.EmotionItem phiz;
}
