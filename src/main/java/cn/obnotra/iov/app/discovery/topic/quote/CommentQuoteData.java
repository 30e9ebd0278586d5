package cn.obnotra.iov.app.discovery.topic.quote;

/**
 * A quote as topics and comments carry it (sent with a publish, read back in a topic's quote list).
 * data.cnt holds the quoted topic itself when data.type is "topic".
 */
public class CommentQuoteData extends BaseQuoteData {
}
