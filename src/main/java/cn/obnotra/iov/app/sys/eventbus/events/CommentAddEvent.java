/*
 * Wraps one BaseQuoteData; the final field keeps the event pointing at it after posting.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.discovery.topic.quote.BaseQuoteData;

/**
 * A quote to add to the comment being written.
 */
public class CommentAddEvent {
    public final BaseQuoteData data;

    public CommentAddEvent(BaseQuoteData data) {
        this.data = data;
    }
}
