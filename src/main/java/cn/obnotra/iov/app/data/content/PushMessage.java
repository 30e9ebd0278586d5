/*
 * Maps the id of one push that was already shown, plus its receive time. The time is kept as a
 * string, not a number.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of push_message: the id of a push already shown.
 */
@Table(tableName = "push_message", idColumnName = "_id")
public class PushMessage extends TableContent {
    @Column(name = "push_message_id")
    public String pushMessageId;
    @Column(name = "message_received_time")
    public String messageReceivedTime;
}
