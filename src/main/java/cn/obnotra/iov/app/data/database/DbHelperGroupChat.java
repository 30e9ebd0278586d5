/*
 * Reads and maintains a user's group_chat data and the tables joined to it. getGroupChats is the
 * main path: one joined query fills CardsData with chats, group infos, last messages and cards,
 * while sorting pair-member ids into four lists by group type. Four IN queries then load those
 * member rows into the matching CardsData maps. The other methods query, save, update or delete by
 * group_id, or build IN / NOT IN clauses from escaped literals through joinSqlStrings. Exceptions
 * are caught and printed, never rethrown.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMemberContent;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DbHelperGroupChat {

	private static final String GROUP_CHATS_TAG = "GroupChats";

	/**
	 * The LEFT JOINs keep a chat row even when it has no group_info or last message; those columns
	 * then come back null, which later shows up as empty ids after restore. Aliased columns let
	 * three restore calls read different objects from the same row. Newest chats come first.
	 */
	private static final String SQL_QUERY_GROUP_CHATS;
	static {
		String groupChatQueryColumnsString = TableContent.createQueryColumnsStringWithAlias(GroupChat.class);
		String groupInfoQueryColumnsString = TableContent.createQueryColumnsStringWithAlias(GroupInfo.class);
		String lastMsgQueryColumnsString = TableContent.createQueryColumnsStringWithAlias(Message.class);
		SQL_QUERY_GROUP_CHATS = "SELECT " + groupChatQueryColumnsString + ", " + groupInfoQueryColumnsString +
				", " + lastMsgQueryColumnsString +
				" FROM group_chat LEFT JOIN group_info ON group_info.group_id = group_chat.group_id" +
				" LEFT JOIN message ON message.msg_id = group_chat.last_msg_id" +
				" ORDER BY group_chat.last_update_time DESC";
	}


	/**
	 * Each string keeps a %s placeholder that getGroupPairMembers fills with a comma-separated
	 * list of quoted ids. Public members are looked up by the merchant_id column of public_info.
	 */
	private static final String MEMBER_QUERYSQL_FOR_PERSON = createMemberQuerySql("user_info", "user_id");
	private static final String MEMBER_QUERYSQL_FOR_CAR = createMemberQuerySql("car_info", "car_id");
	private static final String MEMBER_QUERYSQL_FOR_4S = createMemberQuerySql("merchant_info", "merchant_id");
	private static final String MEMBER_QUERYSQL_FOR_PUBLIC = createMemberQuerySql("public_info", "merchant_id");

	private static String createMemberQuerySql(String table, String memberIdColumn) {
		return "SELECT * FROM " + table + " WHERE " + memberIdColumn + " IN (%s)";
	}

	/**
	 * Each value is quoted and has inner quotes doubled; null becomes the text 'null' through
	 * String.valueOf. Example: [a, b'c] gives 'a','b''c'. An empty iterable gives an empty string.
	 */
	private static String joinSqlStrings(Iterable<String> values) {
		StringBuilder builder = new StringBuilder();
		for (String value : values) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			DatabaseUtils.appendEscapedSQLString(builder, String.valueOf(value));
		}
		return builder.toString();
	}

	/**
	 * return card data with the queried data
	 */
	public static CardsData getGroupChats(CardsData cardsData, String userId, Set<String> stickPublicIdSet) {

		// If no database is available for this user, cardsData comes back unchanged.
		SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
		if (db == null) {
			return cardsData;
		}

		// Replacing null with an empty set lets the type-8 branch call contains() without a null
		// check.
		if (stickPublicIdSet == null) {
			stickPublicIdSet = new HashSet<>();
		}
		//需要同步成员的pair memberId 分组保存
		ArrayList<String> memberIdsForPerson = new ArrayList<>();
		ArrayList<String> memberIdsForCar = new ArrayList<>();
		ArrayList<String> memberIdsFor4S = new ArrayList<>();
		ArrayList<String> memberIdsForPublic = new ArrayList<>();
		//0 get all group chats and infos and last messages
		getGroupChatsAndGroupInfosAndLastMsgs(db, cardsData, stickPublicIdSet, memberIdsForPerson, memberIdsForCar,
				memberIdsFor4S, memberIdsForPublic);

		//1 get pair members of each type
		getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PERSON, memberIdsForPerson, cardsData.idToUser, UserInfo.class);
		getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_CAR, memberIdsForCar, cardsData.idToCar, CarInfo.class);
		getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_4S, memberIdsFor4S, cardsData.idTo4S, MerchantInfo.class);
		getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PUBLIC, memberIdsForPublic, cardsData.idToPublic, PublicInfo.class);
		return cardsData;
	}

	/**
	 * Group chats with an empty group_id or group_type are skipped entirely. Every other chat goes
	 * into groupIdToGroupChat before its type is checked, so unknown-type and need-sync chats are
	 * still present there.
	 */
	private static void getGroupChatsAndGroupInfosAndLastMsgs(
			SQLiteDatabase database, CardsData cardsData, Set<String> stickPublicIdSet,
			ArrayList<String> memberIdsForPerson, ArrayList<String> memberIdsForCar,
			ArrayList<String> memberIdsFor4S, ArrayList<String> memberIdsForPublic) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(SQL_QUERY_GROUP_CHATS, null);
			if (cursor == null) {
				return;
			}
			while (cursor.moveToNext()) {
				//group_chat 群聊
				GroupChat groupChat = new GroupChat();
				groupChat.restore(cursor, true);
				String groupId = groupChat.groupId;
				String groupType = groupChat.groupType;
				if (groupId == null || groupId.isEmpty() || groupType == null || groupType.isEmpty()) {//skip group chat datas with null key
					continue;
				}
				cardsData.groupIdToGroupChat.put(groupId, groupChat);

				//3.group_info
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.restore(cursor, true);
				boolean needSync = false;
				boolean unknownType = false;
				String pairMemberId = groupChat.pairMemberId;
				ArrayList<String> memberIds = null;
				Map<String, ? super GroupChatCardBase> groupIdToGroupChatCard = null;
				GroupChatCardBase groupChatCard = null;
				// Types 1, 2, 3 and 8 need a pair member id, or the chat is flagged for sync. Type
				// 6 needs none. Any other type is recorded as unknown.
				switch (groupType) {//set pairMemberIds and cards
					case "1": // person to person
						if (pairMemberId != null && !pairMemberId.isEmpty()) {
							memberIds = memberIdsForPerson;
							groupIdToGroupChatCard = cardsData.groupIdToGroupChatCard;
							groupChatCard = cardsData.createPersonToPersonChatCard(groupId);
						} else {
							needSync = true;
						}
						break;
					case "2": // person to car
						if (pairMemberId != null && !pairMemberId.isEmpty()) {
							memberIds = memberIdsForCar;
							groupIdToGroupChatCard = cardsData.groupIdToCarCard;
							groupChatCard = cardsData.createCarCard(groupId);
						} else {
							needSync = true;
						}
						break;
					case "3": // person to 4S
						if (pairMemberId != null && !pairMemberId.isEmpty()) {
							memberIds = memberIdsFor4S;
							groupIdToGroupChatCard = cardsData.groupIdToGroupChatCard;
							groupChatCard = cardsData.createPersonTo4SChatCard(groupId);
						} else {
							needSync = true;
						}
						break;
					// Public chats whose member id is in the stick set go to a separate card map,
					// and that id is recorded.
					case "8": // person to public
						if (pairMemberId != null && !pairMemberId.isEmpty()) {
							memberIds = memberIdsForPublic;
							if (stickPublicIdSet.contains(pairMemberId)) {
								groupIdToGroupChatCard = cardsData.groupIdToStickPublicChatCard;
								cardsData.publicIdsForStickPublicChat.add(pairMemberId);
							} else {
								groupIdToGroupChatCard = cardsData.groupIdToGroupChatCard;
							}
							groupChatCard = cardsData.createPersonToPublicChatCard(groupId);
						} else {
							needSync = true;
						}
						break;
					// A circle has no pair member, so memberIds stays null and no member lookup is
					// queued.
					case "6": // circle
						groupIdToGroupChatCard = cardsData.groupIdToGroupChatCard;
						groupChatCard = cardsData.createCircleChatCard(groupId);
						break;
					default:
						unknownType = true;
				}

				// Unknown-type and need-sync chats skip the member, group info, last message and
				// card steps.
				if (unknownType) {
					cardsData.groupIdsForUnknownType.add(groupId);
					continue;
				}

				if (needSync) {
					cardsData.groupIdsForNeedSync.add(groupId);
					continue;
				}

				if (memberIds != null) {
					memberIds.add(pairMemberId);
				}

				// An empty group_id here means the LEFT JOIN found no group_info row. The chat
				// still gets a card but is also added to groupIdsForNeedSync.
				boolean needSyncGroupInfo = groupInfo.groupId == null || groupInfo.groupId.isEmpty();
				if (!needSyncGroupInfo) {
					cardsData.idToGroupInfo.put(groupId, groupInfo);
				}

				if (needSyncGroupInfo) {//group_info is needed by group_chat
					cardsData.groupIdsForNeedSync.add(groupId);
				}

				//4.last_msg
				if (groupChat.lastMsgId != null && !groupChat.lastMsgId.isEmpty()) {
					Message lastMsg = new Message();
					lastMsg.restore(cursor, true);
					String lastMsgId = lastMsg.msgId;
					if (lastMsgId != null && !lastMsgId.isEmpty()) {
						cardsData.idToLastMessage.put(lastMsgId, lastMsg);
					}
				}

				// Unread counts are summed only for chats that got a card. Example: carded chats
				// with 3 and 2 unread add 5 to cardsTotalUnreadCount.
				if (groupIdToGroupChatCard != null && groupChatCard != null) {
					groupIdToGroupChatCard.put(groupId, groupChatCard);
					cardsData.cardsTotalUnreadCount += groupChat.remindUnreadCount;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
	}

	//@param cardsData.idToUser/cardsData.idToCar 等
	private static <T extends TableContent & GroupMemberContent> void getGroupPairMembers(
			SQLiteDatabase database, String sql, ArrayList<String> memberIds, Map<String, T> memberMap, Class<T> clazz) {

		// No query is run for an empty id list.
		if (memberIds.size() <= 0) {
			return;
		}
		String memberIdsString = joinSqlStrings(memberIds);
		// The quoted id list replaces %s; Locale.US keeps the formatting independent of the device
		// locale.
		sql = String.format(Locale.US, sql, memberIdsString);
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return;
			}
			while (cursor.moveToNext()) {
				// Needs an accessible no-arg constructor. An exception on any row ends the loop
				// through the catch, but members already put into the map stay there.
				T memberInfo = clazz.newInstance();
				memberInfo.restore(cursor);
				String memberId = memberInfo.getMemberId();
				// Rows are keyed by getMemberId(), so a later row with the same id overwrites an
				// earlier one.
				memberMap.put(memberId, memberInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
	}

	/**
	 * query group_chat table by key
	 */
	public static GroupChat getGroupChat(String userId, String groupId) {
		// Binds groupId as the single argument of group_id=?; the row lookup and mapping are done
		// by DbUtils.queryTableContent.
		GroupChat groupChat = DbUtils.queryTableContent(
				userId, GroupChat.class,
				"group_chat",
				"group_id=?",
				new String[]{groupId});
		return groupChat;
	}

	public static SaveResult saveGroupChat(String userId, String groupId, ContentValues values) {
		SQLiteDatabase database = OpenHelperUserData.getWritableDb(userId);
		// Updates the row with this group_id or inserts one; DbUtils.updateOrInsertOneRow decides
		// which, and its SaveResult is passed through.
		SaveResult saveResult = DbUtils.updateOrInsertOneRow(database,
				"group_chat",
				values,
				"group_id=?",
				new String[]{groupId});
		return saveResult;
	}

	/**
	 * Zeroes both unread counters in every row. Any non-negative update count counts as success,
	 * so an empty table also returns true; an exception returns false.
	 */
	public static boolean setAllGroupChatRead(String userId) {
		GroupChatTable.ContentValuesBuilder contentValuesBuilder = new GroupChatTable.ContentValuesBuilder();
		ContentValues values = contentValuesBuilder.remindUnreadCount(0).totalUnreadCount(0).build();
		boolean result = true;
		try {
			result = OpenHelperUserData.getWritableDb(userId).update("group_chat", values, null, null) >= 0;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean updateGroupChat(String userId, String groupId, ContentValues values) {
		return DbUtils.update(OpenHelperUserData.getWritableDb(userId),
				"group_chat",
				values,
				"group_id=?",
				new String[]{groupId});
	}

	//group_type = 2
	public static int deletePersonToCarChatsByExcludedGroupIds(String userId, Set<String> excludedGroupIdSet) {
		// Deletes type-2 chats except the listed ids. Example: {g1} gives group_type = 2 AND
		// group_id <> 'g1', and {g1,g2} gives NOT IN ('g1','g2'). A null or empty set deletes
		// every type-2 chat.
		String whereClause = "group_type" + " = " + "2";
		if (excludedGroupIdSet != null && excludedGroupIdSet.size() > 0) {
			String sign = "group_id";
			int size = excludedGroupIdSet.size();
			if (size > 1) {
				sign += " NOT IN (" + joinSqlStrings(excludedGroupIdSet) + ")";
			} else if (size == 1) {
				sign += " <> " + DatabaseUtils.sqlEscapeString(String.valueOf(excludedGroupIdSet.iterator().next()));
			} else {
				sign = null;
			}
			if (sign != null) {
				whereClause += " AND " + sign;
			}
		}
		return deleteGroupChat(userId, whereClause, null);
	}

	/**
	 * A null or empty set leaves whereClause null, which deleteGroupChat turns into "1", deleting
	 * every row. Example: {1,6} gives group_type NOT IN ('1','6').
	 */
	public static int deleteGroupChatsByExcludedGroupTypes(String userId, Set<String> excludedGroupTypeSet) {
		String whereClause = null;
		if (excludedGroupTypeSet != null && excludedGroupTypeSet.size() > 0) {
			String sign = "group_type";
			int size = excludedGroupTypeSet.size();
			if (size > 1) {
				sign += " NOT IN (" + joinSqlStrings(excludedGroupTypeSet) + ")";
			} else if (size == 1) {
				sign += " <> " + DatabaseUtils.sqlEscapeString(String.valueOf(excludedGroupTypeSet.iterator().next()));
			} else {
				sign = null;
			}
			if (sign != null) {
				whereClause = sign;
			}
		}
		return deleteGroupChat(userId, whereClause, null);
	}

	public static int deleteGroupChat(String userId, String groupId) {
		return deleteGroupChat(userId, "group_id=?", new String[]{groupId});
	}

	/**
	 * Returns the number of deleted rows, or -1 on an exception. A null or empty clause becomes
	 * "1", which matches all rows and makes delete report how many it removed.
	 */
	private static int deleteGroupChat(String userId, String whereClause, String[] whereArgs) {
		int deletedRows = -1;
		try {
			SQLiteDatabase writeDB = OpenHelperUserData.getWritableDb(userId);
			deletedRows = writeDB.delete(
					"group_chat",
					whereClause == null || whereClause.isEmpty() ? "1" : whereClause,
					whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedRows;
	}

	/**
	 * A null or empty set leaves selection null, so every group_chat row is returned. Example: {1}
	 * gives group_type = '1', and {1,8} gives group_type IN ('1','8').
	 */
	public static ArrayList<GroupChat> getGroupChatsByGroupType(String userId, Set<String> groupTypes) {
		String selection = null;
		if (groupTypes != null && groupTypes.size() > 0) {
			String sign = "group_type";
			int size = groupTypes.size();
			if (size > 1) {
				sign += " IN (" + joinSqlStrings(groupTypes) + ")";
			} else if (size == 1) {
				sign += " = " + DatabaseUtils.sqlEscapeString(String.valueOf(groupTypes.iterator().next()));
			} else {
				sign = null;
			}
			if (sign != null) {
				selection = sign;
			}
		}
		return DbUtils.queryTableContents(userId, GroupChat.class, "group_chat", selection, null);
	}

	/**
	 * print table status in user data
	 */
	public static void printDataStatus(String userId) {
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
			Log.d(GROUP_CHATS_TAG, "group_chat count:" + getCount(db, "group_chat"));
			Log.d(GROUP_CHATS_TAG, "group_info count:" + getCount(db, "group_info"));
			Log.d(GROUP_CHATS_TAG, "message count:" + getCount(db, "message"));
			Log.d(GROUP_CHATS_TAG, "group_member count:" + getCount(db, "group_member"));

			Log.d(GROUP_CHATS_TAG, "user_info count:" + getCount(db, "user_info"));
			Log.d(GROUP_CHATS_TAG, "car_info count:" + getCount(db, "car_info"));
			Log.d(GROUP_CHATS_TAG, "merchant_info count:" + getCount(db, "merchant_info"));
			Log.d(GROUP_CHATS_TAG, "public_info count:" + getCount(db, "public_info"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first column of the first row of a count(*) query over the whole table.
	 */
	private static long getCount(SQLiteDatabase db, String tableName) {
		return DatabaseUtils.longForQuery(db, "SELECT count(*) FROM " + tableName, null);
	}
}
