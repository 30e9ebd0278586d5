/*
 * Holds the parsed fields of a friend-activity notice, with the actor's name, avatar and link kept
 * apart from the nested Extra image and text.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

/**
 * Body (JSON) of a friend-activity notice (type 91): who did what, on which activity or topic.
 */
public class DynamicMessageBody {
    public String txt;
    public String action_txt;
    /** "activity" or "topic". */
    public String type;
    public String url;
    public Extra extra;
    public String actor_avatar;
    public String actor_name;
    public String actor_url;

    public static class Extra {
        public String img;
        public String txt;
    }
}
