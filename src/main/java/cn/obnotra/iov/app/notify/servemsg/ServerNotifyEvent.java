/*
 * Carries one row action and that row's index to ServerNotifyActivity.
 */
package cn.obnotra.iov.app.notify.servemsg;

/**
 * A tap on a row of the service notice list: actType 2 click, 3 long press.
 */
public class ServerNotifyEvent {
    public int actType;
    public int position;
}
