/*
 * Maps one home-list conversation row keyed by group id, with the time and id of its latest
 * message.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of group_chat: one conversation on the home list.
 */
@Table(tableName = "group_chat", idColumnName = "_id")
public class GroupChat extends TableContent {
    @Column(name = "group_id")
    public String groupId;
    @Column(name = "group_type")
    public String groupType;
    @Column(name = "last_update_time")
    public long lastUpdateTime;
    @Column(name = "last_msg_id")
    public String lastMsgId;
    /**
     * The remind and total unread counts are separate columns, so the two can differ for the same
     * conversation.
     */
    @Column(name = "remind_unread_count")
    public int remindUnreadCount;
    @Column(name = "total_unread_count")
    public int totalUnreadCount;
    @Column(name = "pair_member_id")
    public String pairMemberId;
}
