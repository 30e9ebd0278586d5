/*
 * A comment on a topic or an activity, adding the author type and user and merchant details to the
 * base comment fields.
 */
package cn.obnotra.iov.app.discovery.topic.data;

public class TopicCommentInfo extends CommentInfo {
    /**
     * These reuse the strings "0" and "1" of the inherited publish and reply constants, so the
     * field a value came from decides what it means.
     */
    public static final String VALUE_TYPE_COMMENT_TOPIC = "0";
    public static final String VALUE_TYPE_COMMENT_ACTIVITY = "1";

    public String usertype;
    public TopicUserInfo user;
    public TopicMerchantInfo merchant;
}
