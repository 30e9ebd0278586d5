/*
 * Serializable so an implementation can travel in an intent extra; its fields must serialize too.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;

import java.io.Serializable;

/**
 * A follow-up step carried in an intent: the receiving screen runs it when its own work is done.
 */
public interface ActivityJump extends Serializable {
    void jump(Activity activity);
}
