package cn.obnotra.iov.app.webapi.entity;

/**
 * One comment of a topic or event; time in seconds.
 */
public class CommentInfoResJo {
    public String commentid;
    public String content;
    public long time;
}
