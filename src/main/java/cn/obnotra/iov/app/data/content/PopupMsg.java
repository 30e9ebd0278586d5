/*
 * Maps one popup message row and turns it into insert values through the table's builder.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;

/**
 * A row of popup. readStatus "0" unread, "1" read.
 */
@Table(tableName = "popup", idColumnName = "_id")
public class PopupMsg extends TableContent {
    @Column(name = "msgid")
    public String msgId;
    @Column(name = "type")
    public String msgType;
    @Column(name = "message")
    public String msgBody;
    @Column(name = "time")
    public long msgTime;
    @Column(name = "sender")
    public String msgSenderID;
    @Column(name = "stype")
    public String msgSenderType;
    @Column(name = "msg_read_status")
    public String readStatus;

    /**
     * Copies all seven mapped fields through PopupMsgTable's builder. The row id is not among
     * them, and msgTime goes in as a long.
     */
    public ContentValues getAllContentValues() {
        return new PopupMsgTable.ContentValuesBuilder()
                .msgId(msgId).msgType(msgType).msgBody(msgBody).msgTime(msgTime)
                .msgSendID(msgSenderID).msgSendType(msgSenderType).msgReadStatus(readStatus)
                .build();
    }
}
