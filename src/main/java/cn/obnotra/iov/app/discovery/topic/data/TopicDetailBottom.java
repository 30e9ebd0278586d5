/*
 * Holds the counters row data that of copies from a TopicResJo: the praise state and counts, the
 * time and place, and the author id and type needed to send a praise.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * The counters row of a topic: zan 1 = praised by me.
 */
public class TopicDetailBottom {
    public String topicId;
    public String promulgatorId;
    public String promulgatorType;
    public int zan;
    public int praiseNum;
    public int commentNum;
    public int seeNum;
    public long time;
    public double lat;
    public double lng;

    /**
     * Copies plain values from the topic, so later changes to this row do not touch the
     * TopicResJo.
     */
    public static TopicDetailBottom of(TopicResJo t) {
        TopicDetailBottom b = new TopicDetailBottom();
        b.topicId = t.subid;
        b.promulgatorType = t.subtype;
        // A topic without userinfo gives a null author id.
        b.promulgatorId = t.userinfo == null ? null : t.userinfo.uid;
        b.zan = t.iszan;
        b.praiseNum = t.znum;
        b.commentNum = t.rnum;
        b.seeNum = t.vnum;
        b.time = t.subtime;
        b.lat = t.lat;
        b.lng = t.lng;
        return b;
    }
}
