/*
 * Carries the deleted comment's id, set once at construction and read through getCommentId by
 * subscribers.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * One of my comments was deleted.
 */
public class MyCommentDeleteEvent {
    private final String mCommentId;

    public MyCommentDeleteEvent(String commentId) {
        mCommentId = commentId;
    }

    public String getCommentId() {
        return mCommentId;
    }
}
