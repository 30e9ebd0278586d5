/*
 * Holds the text, photos, quotes and badge flags of a topic, copied by of from a TopicResJo for
 * the body row.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import java.util.List;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

/**
 * The text, photos, quote and badges (1 = set) of a topic.
 */
public class TopicDetailContent {
    public String topicContent;
    public List<PhotoResJo> topicImages;
    public List<CommentQuoteData> quoteInfo;
    public int top;
    public int perf;
    public int vote;

    public static TopicDetailContent of(TopicResJo t) {
        TopicDetailContent c = new TopicDetailContent();
        c.topicContent = t.subcontent;
        // The lists are assigned, not copied, so this row and the topic share the same list
        // objects.
        c.topicImages = t.pics;
        c.quoteInfo = t.quote;
        c.top = t.top;
        c.perf = t.perf;
        c.vote = t.vote;
        return c;
    }
}
