/*
 * Carries one row action and that row's index from the list to GroupAlertMsgActivity.
 */
package cn.obnotra.iov.app.notify.groupmsg;

/**
 * A tap on a row of the group notice list: actType 0 agree, 2 click, 3 long press.
 */
public class AlertGroupMsgEvent {
    public int actType;
    public int position;
}
