/*
 * Maps one summary row per notice type, with the time and text of its latest notice and two unread
 * counters kept apart.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of notify_summary: the unread state and latest summary of one notice type.
 */
@Table(tableName = "notify_summary", idColumnName = "_id")
public class NotifySummary extends TableContent {
    /**
     * The field is named type, while the stored column is notify_type.
     */
    @Column(name = "notify_type")
    public String type;
    @Column(name = "last_update_time")
    public long lastUpdateTime;
    @Column(name = "last_msg_summary")
    public String lastMsgSummary;
    @Column(name = "remind_unread_count")
    public int remindUnreadCount;
    @Column(name = "total_unread_count")
    public int totalUnreadCount;
}
