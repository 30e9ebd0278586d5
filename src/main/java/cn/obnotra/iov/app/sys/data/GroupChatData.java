/*
 * Keeps a user's group chat list rows in DbHelperGroupChat in step with messages, car info and
 * server group data. Received and sent messages both go through saveGroupChatByMessage. It reads
 * the current row, builds values for id, type, time, last message, unread counts and pair member,
 * and passes them to saveGroupChat, which saves and, when notify is set, posts an add or update
 * event. Other paths patch single columns through updateGroupChat. Pair member ids come from
 * GroupInfo's group-type-to-member-type map; the message paths only fill a blank one.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class GroupChatData {
    private static final String TAG = GroupChatData.class.getSimpleName();

    private final Context mContext;
    /**
     * Shared global bus from EventBusManager; every event here carries only the group id.
     */
    private final EventBus mGlobalEventBus;

    public GroupChatData(Context context) {
        mContext = context;
        mGlobalEventBus = EventBusManager.global();
    }

    public SaveResult saveGroupChatByReceivedMessage(String uid, Message msg, boolean notify) {
        // Messages of type "99" leave unread counts untouched, and every other type counts as
        // unread.
        boolean countUnread = !"99".equals(msg.msgType);
        String pairMemberId = null;
        HashMap<String, String> map = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE;
        String groupType = msg.groupType;
        // Only group types in the map have a pair member; the sender becomes it when its type
        // matches the mapped member type and it is a non-empty id other than the user's own.
        if (groupType != null && map.keySet().contains(groupType)) {
            String senderId = msg.senderId;
            String senderType = msg.senderType;
            String pairMemberType = map.get(groupType);
            if (pairMemberType.equals(senderType)
                    && senderId != null && !senderId.isEmpty() && !senderId.equals(uid)) {
                pairMemberId = senderId;
            }
        }
        return saveGroupChatByMessage(uid, msg, countUnread, pairMemberId, notify);
    }

    public SaveResult saveGroupChatBySendMessage(String uid, Message msg, String pairMemberId, boolean notify) {
        // Without a given pair member, a pair chat takes the other member stored for its group
        // (e.g. the friend of a chat a share has just made), as the group info path does.
        String pairMemberType = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.get(msg.groupType);
        if (pairMemberId == null && pairMemberType != null) {
            for (GroupMember member : DbHelperGroup.getGroupMemberList(uid, msg.groupId)) {
                if (member != null && pairMemberType.equals(member.memberType) && !uid.equals(member.memberId)) {
                    pairMemberId = member.memberId;
                    break;
                }
            }
        }
        // Sent messages never raise unread counts, so countUnread is false here.
        return saveGroupChatByMessage(uid, msg, false, pairMemberId, notify);
    }

    private SaveResult saveGroupChatByMessage(String uid, Message msg, boolean countUnread, String pairMemberId, boolean notify) {
        String groupId = msg.groupId;
        // Used without a null check; a missing row shows up through isEmptyContent.
        GroupChat groupChat = getGroupChat(uid, groupId);
        boolean isEmptyGroupChat = groupChat.isEmptyContent();
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(msg.groupId).groupType(msg.groupType).lastUpdateTime(msg.msgSendTime);
        if (countUnread) {
            // Counts build on the stored row: an empty row starts at 1, otherwise e.g. a stored 4
            // becomes 5. remindUnreadCount rises only for messages with unreadNeedCount "1".
            builder.totalUnreadCount(isEmptyGroupChat ? 1 : groupChat.totalUnreadCount + 1);
            if ("1".equals(msg.unreadNeedCount)) {
                builder.remindUnreadCount(isEmptyGroupChat ? 1 : groupChat.remindUnreadCount + 1);
            }
        }
        builder.lastMsgId(msg.msgId);
        // An existing non-empty pair member is kept, and the new one only fills a blank.
        if ((groupChat.pairMemberId == null || groupChat.pairMemberId.isEmpty())
                && pairMemberId != null && !pairMemberId.isEmpty()) {
            builder.pairMemberId(pairMemberId);
        }
        return saveGroupChat(uid, groupId, builder.build(), notify);
    }

    public SaveResult saveGroupChatByMyCarInfo(String uid, String groupId, String pairMemberId, boolean notify) {
        GroupChat groupChat = getGroupChat(uid, groupId);
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(groupId).groupType("2").pairMemberId(pairMemberId);
        // Time is set only for a row without one, in seconds since the epoch; e.g. 1700000000123
        // ms gives 1700000000. An existing time is not moved.
        if (groupChat.lastUpdateTime < 1) {
            builder.lastUpdateTime(System.currentTimeMillis() / 1000);
        }
        return saveGroupChat(uid, groupId, builder.build(), notify);
    }

    private SaveResult saveGroupChat(String uid, String groupId, ContentValues values, boolean notify) {
        SaveResult saveResult = DbHelperGroupChat.saveGroupChat(uid, groupId, values);
        // A failure is logged and posts no event even with notify set; a result that is neither
        // add nor update also posts none.
        if (saveResult.isFail()) {
            Log.e(TAG, "saveGroupChat fail, groupId:" + groupId);
        } else if (notify) {
            if (saveResult.isAdd()) {
                mGlobalEventBus.post(new GroupChatAddEvent(groupId));
            } else if (saveResult.isUpdate()) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));
            }
        }
        return saveResult;
    }

    public void updateGroupChatByGroupInfoAndMembers(String uid, GetGroupInfoAndMemberTask.ResJO.Result groupInfoAndMembers, boolean notify) {
        if (groupInfoAndMembers == null) {
            return;
        }
        String groupId = groupInfoAndMembers.gid;
        List<GetGroupInfoAndMemberTask.ResJO.Member> members = groupInfoAndMembers.members;
        // Nothing happens without a group id and at least one member, or when no chat row exists
        // yet, so this path only corrects existing rows.
        if (groupId == null || groupId.isEmpty() || members == null || members.isEmpty()) {
            return;
        }
        GroupChat groupChat = getGroupChat(uid, groupId);
        if (groupChat.isEmptyContent()) {
            return;
        }

        String pairMemberId = null;

        HashMap<String, String> map = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE;
        String groupType = groupInfoAndMembers.gtype;
        if (groupType != null && map.keySet().contains(groupType)) {
            String pairMemberType = map.get(groupType);
            // The first member of the mapped type that is not the user wins, and later matches are
            // ignored.
            for (GetGroupInfoAndMemberTask.ResJO.Member member : members) {
                if (member == null) {
                    continue;
                }
                String memberId = member.mid;
                if (pairMemberType.equals(member.mtype)
                        && memberId != null && !memberId.isEmpty() && !memberId.equals(uid)) {
                    pairMemberId = memberId;
                    break;
                }
            }
        }
        // Written only on a change, so an unchanged pair member posts no update event; unlike the
        // message path, this replaces a stored value.
        if (pairMemberId != null && !pairMemberId.equals(groupChat.pairMemberId)) {
            GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                    .pairMemberId(pairMemberId);
            updateGroupChat(uid, groupId, notify, builder.build());
        }
    }

    public void updateGroupChatOnDeleteMessage(String uid, String groupId, String msgId, boolean notify) {
        GroupChat groupChat = getGroupChat(uid, groupId);
        if (groupChat.isEmptyContent()) {
            return;
        }
        // Only deleting the row's last message needs a new preview; other deletions leave the row
        // as it is.
        if (groupChat.lastMsgId == null || !groupChat.lastMsgId.equals(msgId)) {
            return;
        }
        Message msg = DbHelperMessage.getLastGroupMessage(uid, groupId);
        // If the group has no message left, the row is left untouched.
        if (msg == null || msg.isEmptyContent()) {
            return;
        }
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .lastMsgId(msg.msgId == null ? "" : msg.msgId);
        // A send time of 0 or less keeps the stored update time.
        if (msg.msgSendTime > 0) {
            builder.lastUpdateTime(msg.msgSendTime);
        }
        updateGroupChat(uid, groupId, notify, builder.build());
    }

    private void updateGroupChat(String uid, String groupId, boolean notify, ContentValues values) {
        if (DbHelperGroupChat.updateGroupChat(uid, groupId, values)) {
            if (notify) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));
            }
        } else {
            Log.e(TAG, "updateGroupChatByGroupInfoAndMembers fail, groupId:" + groupId);
        }
    }

    public ArrayList<GroupChat> getAllCircleChats(String uid) {
        HashSet<String> groupTypes = new HashSet<>();
        // Only rows of group type "6" are returned.
        groupTypes.add("6");
        return DbHelperGroupChat.getGroupChatsByGroupType(uid, groupTypes);
    }

    public GroupChat getGroupChat(String uid, String groupId) {
        return DbHelperGroupChat.getGroupChat(uid, groupId);
    }

}
