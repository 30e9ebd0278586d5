/*
 * Defines one share payload that each subclass sends to every platform in its own way; callers
 * pick the method by the platform the user tapped. Since the object travels as an intent extra, a
 * subclass's fields must be serializable too.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import java.io.Serializable;

/**
 * One thing to share, and how it goes to each platform. Passed between screens as an intent extra.
 */
public abstract class BaseSendMessage implements Serializable {

    /** Sends the share as a chat message into the given chat; true when it was handed on. */
    public abstract boolean shareByMessage(Context context, String groupId, String groupType);

    public abstract void shareBySMS(Context context);

    /**
     * isTimeline picks the friend circle over a single chat; KplayMusicShareListener passes true
     * for the friend circle.
     */
    public abstract void shareByWeiXin(Context context, boolean isTimeline);

    public abstract void shareByQQ(Context context);

    public abstract void shareByQzone(Context context);

    public abstract void shareByWeibo(Context context);

    public abstract void shareByCopy(Context context);

    /** Quote into a new topic; messages that cannot be quoted keep this no-op. */
    public void shareByFind(Context context) {
    }
}
