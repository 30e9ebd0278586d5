/*
 * Field-only comment record: the author and the optional replied-to user share one short profile
 * type, and quote holds the quoted pieces of the text.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

/**
 * One comment of a topic or event; time in seconds. replyuser is set when it answers another
 * comment.
 */
public class CommentInfoResJo {
    public String commentid;
    public String content;
    public long time;
    public UserInfoCommonResJo userinfo;
    public UserInfoCommonResJo replyuser;
    public ArrayList<CommentQuoteData> quote;
}
