/*
 * Maps one chat message row and turns it into insert values for the tables that share its columns.
 * getAllContentValues writes every column for the message tables, while the two narrower methods
 * write only what notify_msg and add_friends_msg keep. The type sets let callers match msgType to
 * those tables, and the flag helpers treat only the string "1" as yes.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One chat message. The same columns back message, public_helper_message, notify_msg and
 * add_friends_msg (see MessageTable).
 */
@Table(tableName = "message", idColumnName = "_id")
public class Message extends TableContent {

    /** Friend request (97) and friend validation (98) messages, kept in add_friends_msg. */
    public static final Set<String> MSG_TYPES_ADD_FRIENDS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("97", "98")));
    /** Server notice types, kept in notify_msg (88 is stored as "score"). */
    public static final Set<String> MSG_TYPES_NOTIFY =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("88", "89", "91", "92", "93")));

    @Column(name = "msg_id")
    public String msgId;
    @Column(name = "msg_type")
    public String msgType;
    @Column(name = "msg_body")
    public String msgBody;
    @Column(name = "msg_extra_status")
    public String msgExtraStatus;
    @Column(name = "msg_extra_local_uri")
    public String msgExtraLocalUri;
    @Column(name = "msg_source")
    public String msgSource;// 1 sent by me, 2 received
    @Column(name = "msg_read_status")
    public String msgReadStatus;
    @Column(name = "unread_need_count")
    public String unreadNeedCount;
    @Column(name = "msg_send_status")
    public String msgSendStatus;
    @Column(name = "msg_send_time")
    public long msgSendTime;// seconds
    /**
     * The field name differs from its column, friend_validation_msg_status; the stored key is the
     * column name.
     */
    @Column(name = "friend_validation_msg_status")
    public String addFriendsMsgStatus;
    @Column(name = "group_id")
    public String groupId;
    @Column(name = "group_type")
    public String groupType;
    @Column(name = "sender_id")
    public String senderId;
    @Column(name = "sender_type")
    public String senderType;
    @Column(name = "sender_name")
    public String senderName;
    @Column(name = "sender_nickname")
    public String senderNickname;
    @Column(name = "sender_remark")
    public String senderRemark;
    @Column(name = "sender_group_card")
    public String sendergroupcard;
    @Column(name = "sender_avatar_path")
    public String senderAvatarPath;
    @Column(name = "car_device_type")
    public String carDeviceType;
    @Column(name = "msg_local_status")
    public String msgLocalStatus;
    @Column(name = "msg_local_type")
    public String msgLocalType;// 1 message table, 2 public_helper_message table
    /**
     * bizid and summary live in notify_msg_* columns. getAllContentValues puts these by their
     * literal names, so a renamed column must be changed in both places.
     */
    @Column(name = "notify_msg_business_id")
    public String bizid;
    @Column(name = "notify_msg_summary")
    public String summary;
    @Column(name = "notify_msg_handle_status")
    public String notifyHandleStatus;
    @Column(name = "notify_msg_prompt_status")
    public int notifyPromptStatus;
    @Column(name = "is_playable")
    public String isPlayable;

    public boolean isOutgoingMsg() {
        return "1".equals(msgSource);
    }

    /**
     * Shares its name with the field. Only "1" gives true, and null gives false.
     */
    public boolean unreadNeedCount() {
        return "1".equals(unreadNeedCount);
    }

    public boolean isPlayable() {
        return "1".equals(isPlayable);
    }

    public boolean isCarDeviceTypeEnterprise() {
        // The answer comes from CarInfo, based on carDeviceType alone.
        return CarInfo.isCarDeviceTypeEnterprise(carDeviceType);
    }

    public boolean isCircleTeamVoiceMessage() {
        // Only type "2" bodies are parsed as voice; any other type returns false without parsing.
        if (!"2".equals(msgType)) {
            return false;
        }
        MessageBody.Voice voice = MessageBody.Voice.parse(msgBody);
        // A body that fails to parse, or one that has no cnt, is not a team voice message.
        return voice != null && voice.cnt != null
                && voice.cnt.t == MessageBody.Voice.Cnt.VOICE_TYPE_TEAM;
    }

    public ContentValues getAllContentValues() {
        // The builder covers the shared chat columns. msgSendTime goes in as stored, in seconds.
        ContentValues values = new MessageTable.ContentValuesBuilder()
                .msgId(msgId).msgType(msgType).msgBody(msgBody)
                .msgExtraStatus(msgExtraStatus).msgExtraLocalUri(msgExtraLocalUri)
                .msgSource(msgSource).msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount).msgSendStatus(msgSendStatus)
                .msgSendTime(msgSendTime).groupId(groupId).groupType(groupType)
                .senderId(senderId).senderType(senderType).senderName(senderName)
                .senderNickname(senderNickname).senderRemark(senderRemark)
                .senderGroupCard(sendergroupcard).senderAvatarPath(senderAvatarPath)
                .carDeviceType(carDeviceType).msgLocalStatus(msgLocalStatus)
                .msgLocalType(msgLocalType).isPlayable(isPlayable)
                .build();
        // These five columns are put by literal name after build, so the keys must stay equal to
        // the @Column names above. notifyPromptStatus goes in as an int.
        values.put("friend_validation_msg_status", addFriendsMsgStatus);
        values.put("notify_msg_business_id", bizid);
        values.put("notify_msg_summary", summary);
        values.put("notify_msg_handle_status", notifyHandleStatus);
        values.put("notify_msg_prompt_status", notifyPromptStatus);
        return values;
    }

    public ContentValues getAllContentValuesForNotifyMsg() {
        // Holds only the columns notify_msg keeps: no sender, group or send status. bizid, summary
        // and the two notify status fields go through the builder's msg* setters.
        return new NotifyMsgTable.ContentValuesBuilder()
                .msgId(msgId).msgType(msgType).msgBody(msgBody)
                .msgReadStatus(msgReadStatus).unreadNeedCount(unreadNeedCount)
                .msgSendTime(msgSendTime).msgBizid(bizid).msgSummary(summary)
                .msgHandleStatus(notifyHandleStatus).msgPromptStatus(notifyPromptStatus)
                .build();
    }

    public ContentValues getAllContentValuesForAddFriendsMsg() {
        // Holds the sender details and the request status, without group or notify columns.
        return new AddFriendsMsgTable.ContentValuesBuilder()
                .msgId(msgId).msgType(msgType).msgBody(msgBody)
                .msgReadStatus(msgReadStatus).unreadNeedCount(unreadNeedCount)
                .msgSendTime(msgSendTime).addFriendsMsgStatus(addFriendsMsgStatus)
                .senderId(senderId).senderType(senderType).senderName(senderName)
                .senderNickname(senderNickname).senderRemark(senderRemark)
                .senderAvatarPath(senderAvatarPath)
                .build();
    }
}
