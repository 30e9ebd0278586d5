/*
 * Subclasses give a menu label and run their action on the pressed message with a caller-supplied
 * Context.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;

/**
 * One action of a message's long-press menu.
 */
public abstract class ClickEvent {

    /** The menu text. */
    public abstract String getTitle();

    public abstract void click(Context context, Message message);
}
