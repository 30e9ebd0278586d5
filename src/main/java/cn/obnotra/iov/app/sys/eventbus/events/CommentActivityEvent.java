/*
 * Event carrying one boolean flag, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CommentActivityEvent {

    private final boolean mComment;

    public CommentActivityEvent(boolean comment) {
        mComment = comment;
    }

    public boolean isComment() {
        return mComment;
    }
}
