/*
 * Local SQLite access for groups, their members, and the cars, users, merchants and public entries
 * attached to them, all in the per-user database opened through OpenHelperUserData with the given
 * userId. Read methods run raw parameterized queries, restore each cursor row into a GroupInfo,
 * GroupMember or CarInfo, close the cursor in finally and swallow exceptions, so a failure yields
 * an empty or partial result rather than an error. saveGroupInfoAndMember is the main write path:
 * inside one transaction it upserts the group row, replaces that group's member rows and upserts
 * the detail table that matches each member type.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import com.cylemex.android.imageloader.AppImageUriHelper;

import java.util.ArrayList;

public final class DbHelperGroup {

    /**
     * Returns every group_info row with no filter; the list is empty when the table is empty or
     * the query throws.
     */
    public static ArrayList<GroupInfo> getAllGroupInfo(String userId) {
        ArrayList<GroupInfo> groupInfoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT * FROM group_info;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.restore(cursor);
                    groupInfoList.add(groupInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return groupInfoList;
    }
    /**
     * Delegates to DbUtils.queryTableContents with group_type "6", the same value
     * saveGroupInfoAndMember treats as a circle, so only rows of that type come back.
     */
    public static ArrayList<GroupInfo> getAllCircleInfo(String userId) {
        return DbUtils.queryTableContents(userId, GroupInfo.class,
                "group_info", "group_type=?",
                new String[]{"6"});
    }

    /**
     * The subquery collects the group_ids where the given member appears, and the outer query
     * keeps those groups of the requested type; the argument array follows placeholder order
     * (memberType, memberId, groupType), not the parameter order.
     */
    public static ArrayList<GroupInfo> getGroupInfoByTypeAndMember(String userId,
                                                                   String groupType,
                                                                   String memberType,
                                                                   String memberId) {
        ArrayList<GroupInfo> groupInfoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT * FROM group_info WHERE group_id IN ("
                    + "SELECT group_id FROM group_member"
                    + " WHERE member_type=?"
                    + " AND member_id=?"
                    + ") AND group_type=?"
                    + ";", new String[]{memberType, memberId, groupType});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.restore(cursor);
                    groupInfoList.add(groupInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return groupInfoList;
    }

    /**
     * Always returns a non-null GroupInfo: a blank id, a missing row or a query error all yield a
     * freshly constructed, unrestored object, so callers cannot tell these cases apart from the
     * return value.
     */
    public static GroupInfo getGroupInfo(String userId, String id) {
        GroupInfo groupInfo = new GroupInfo();

        if (MyTextUtils.isBlank(id)) {
            return groupInfo;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT * FROM group_info"
                    + " WHERE group_id=?;", new String[]{id});
            // Only the first matching row is restored; any further rows with the same group_id are
            // ignored.
            if (cursor != null && cursor.moveToNext()) {
                groupInfo.restore(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return groupInfo;
    }

    /**
     * Deletes the group row and then its member rows as two separate statements with no
     * transaction, so the first delete stays even if the second throws.
     */
    public static boolean deleteGroupInfoAndGroupMember(String userId, String groupId){
        boolean deleteGroupInfoDone=false;
        boolean deleteGroupMemberDone=false;
        try {
            SQLiteDatabase db =OpenHelperUserData.getWritableDb(userId);
            int result1=db.delete("group_info","group_id=?;",new String[]{groupId});
            // delete returns a row count of zero or more, so this flag is true whenever the call
            // returns, even when no row matched.
            deleteGroupInfoDone=result1>-1;
            int result2=db.delete("group_member","group_id=?;",new String[]{groupId});
            deleteGroupMemberDone=result2>-1;
            // Reaching this line means both deletes returned, so it returns true; if the second
            // delete throws, the catch falls through and the method returns true because the first
            // delete finished.
            return deleteGroupMemberDone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteGroupInfoDone;
    }

    /**
     * Lists every group_member row for the group, members of all types; an unknown gid gives an
     * empty list.
     */
    public static ArrayList<GroupMember> getGroupMemberList(String userId, String gid) {
        ArrayList<GroupMember> groupMemberList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT * FROM group_member"
                    +" WHERE group_id=?", new String[]{gid});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupMember groupMember = new GroupMember();
                    groupMember.restore(cursor);
                    groupMemberList.add(groupMember);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return groupMemberList;
    }

    /**
     * 查询群组中属于我(userId)的所有车辆列表
     */
    public static ArrayList<CarInfo> getMyCarListInGroup(String userId, String groupId) {
        ArrayList<CarInfo> carInfoList = new ArrayList<>();


        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT info.* FROM "
                            + "car_info AS info INNER JOIN "
                            + "group_member AS member ON info."
                            + "car_id=member.member_id"
                            + " WHERE info.owner_id=? AND member."
                            + "group_id=? AND member."
                            + "member_type=?;",
                    new String[]{userId, groupId, "2"});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    carInfoList.add(carInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return carInfoList;
    }

    /**
     * 查询群组中的所有车辆列表
     * @param includeOwner 是否包含 userId 的车辆
     */
    public static ArrayList<CarInfo> getCarListInGroup(String userId, String groupId,
                                                       boolean includeOwner) {
        ArrayList<CarInfo> carInfoList = new ArrayList<>();


        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String selectSql;
            String[] selectionArgs;
            // Both branches join the same way; the else branch adds a third argument so cars whose
            // owner_id equals userId are left out.
            if (includeOwner) {
                selectSql = "SELECT info.* FROM car_info AS info INNER JOIN "
                        + "group_member AS member ON info.car_id"
                        + "=member.member_id"
                        + " WHERE member.member_type"
                        + "=? AND member.group_id=?"
                        + ";";
                selectionArgs = new String[] {
                        "2", groupId };

            } else {
                selectSql = "SELECT info.* FROM car_info AS info INNER JOIN "
                        + "group_member AS member ON info.car_id"
                        + "=member.member_id"
                        + " WHERE member.member_type"
                        + "=? AND member.group_id=?"
                        + "AND info.owner_id<>?;";
                selectionArgs = new String[] {
                        "2", groupId, userId };
            }
            cursor = db.rawQuery(selectSql, selectionArgs);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    carInfoList.add(carInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return carInfoList;
    }

    /**
     * Upserts one group_info row keyed by groupId through DbUtils.updateOrInsertOneRow. There is
     * no try block here, so an exception from opening the database or from the upsert reaches the
     * caller instead of turning into false.
     */
    public static boolean saveGroupInfo(String userId, String groupId, ContentValues values) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
        return !DbUtils.updateOrInsertOneRow(db,
                "group_info", values,
                "group_id=?", new String[]{ groupId }).isFail();
    }

    /**
     * Builds a single group_member row from the three ids. CONFLICT_IGNORE makes a row that breaks
     * a table constraint be skipped instead of throwing, and the method returns true only when the
     * insert yields a row id other than -1.
     */
    public static boolean insertGroupMember(String userId,String mid, String mtype,String gid) {
        ContentValues values=new GroupMemberTable.ContentValuesBuilder()
                .groupId(gid)
                .memberId(mid)
                .memberType(mtype)
                .build();
        try {
            SQLiteDatabase db=OpenHelperUserData.getWritableDb(userId);
          return   db.insertWithOnConflict("group_member",null,
                  values, SQLiteDatabase.CONFLICT_IGNORE)!=-1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null result returns false before the database is opened. Every early return below happens
     * inside try, so finally still ends the transaction, and setTransactionSuccessful has not been
     * called on those paths.
     */
    public static boolean saveGroupInfoAndMember(String userId,
                                                 GetGroupInfoAndMemberTask.ResJO.Result result) {
        if (result == null) {
            return false;
        }
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            db = OpenHelperUserData.getWritableDb(userId);
            db.beginTransaction();
            // group_info 表
            String groupId = result.gid;
            // The group row is written first; if this upsert fails, nothing about the members is
            // touched.
            success = !DbUtils.updateOrInsertOneRow(db,
                    "group_info", result.toContentValues(),
                    "group_id=?", new String[]{groupId}).isFail();
            if (!success) {
                return false;
            }

            // group_member 表
            ArrayList<String> avatarPathList = new ArrayList<>();
            // Decides whether circle avatar paths are collected for user members and whether a
            // circle_avatar row is written after the loop.
            boolean isCircleType = "6".equals(result.gtype);
            // A null members list keeps the existing group_member rows. A non-null but empty list
            // deletes them all and inserts nothing, which leaves the group with no local members.
            if (result.members != null) {
                // 删除 group_id 匹配的 group_member，非 group_id 不变
                db.delete("group_member", "group_id=?",
                        new String[]{ groupId });

                // 重新插入 group_member 表
                for (GetGroupInfoAndMemberTask.ResJO.Member member : result.members) {
                    // Null entries in the list are skipped without failing the save.
                    if (member != null) {
                        // group_member 表的 contentValues
                        ContentValues contentValues = member.toMemberContentValues();
                        // group_id is set from result.gid and overrides any group_id the member's
                        // own content values carry.
                        contentValues.put("group_id", groupId);
                        // Any single failed insert aborts the whole save with false, and every
                        // later member is left unprocessed.
                        success = db.insert("group_member", null,
                                contentValues) != -1;
                        if (!success) {
                            return false;
                        }

                        // group_member 表的 contentValues 插入后，再进行其他相关表的 update||add
                        switch (member.mtype) {
                            // 用户类型成员 的 contentValues
                            case "1":
                                String memberId = member.mid;
                                if (isCircleType) {
                                    // Paths are added in member order with null stored as "", so
                                    // the avatar URI built later depends on both the order and the
                                    // number of user members. For example, two user members with
                                    // paths "a" and null give the list ["a", ""].
                                    avatarPathList.add(member.path == null ?
                                            "" : member.path);
                                }

                                success = !DbUtils.updateOrInsertOneRow(db,
                                        "user_info", member.toUserInfoContentValues(),
                                        "user_id=?",
                                        new String[]{ memberId }).isFail();
                                if (!success) {
                                    return false;
                                }
                                break;
                            // 车辆类型成员 的 contentValues
                            case "2":
                                memberId = member.mid;
                                success = !DbUtils.updateOrInsertOneRow(db,
                                        "car_info", member.toCarInfoContentValues(),
                                        "car_id=?", new String[]{ memberId }).isFail();
                                if (!success) {
                                    return false;
                                }

                                // Permission rows are keyed by both circle and car, so the same
                                // car can hold different rights in different groups; a member
                                // without rights leaves any existing permission row untouched.
                                if (member.rights != null) {
                                    success = !DbUtils.updateOrInsertOneRow(db,
                                            "circle_car_permission",
                                            new CircleCarPermissionTable.ContentValuesBuilder(member.rights.toContentValues())
                                                    .circleId(groupId).carId(memberId).build(),
                                            "circle_id=? and "
                                                    + "car_id=?",
                                            new String[]{ groupId, memberId }).isFail();
                                    if (!success) {
                                        return false;
                                    }
                                }
                                break;
                            // 商户类型成员 的 contentValues
                            case "3":
                                memberId = member.mid;
                                success = !DbUtils.updateOrInsertOneRow(db,
                                        "merchant_info", member.toMerchantInfoContentValues(),
                                        "merchant_id=?",
                                        new String[]{ memberId }).isFail();
                                if (!success) {
                                    return false;
                                }
                                break;
                            // 公共类型成员 的 contentValues
                            case "8":
                                memberId = member.mid;
                                // Unlike the other cases, this upsert writes to public_info but
                                // matches on the merchant_id column.
                                success = !DbUtils.updateOrInsertOneRow(db,
                                        "public_info", member.toPublicInfoContentValues(),
                                        "merchant_id=?",
                                        new String[]{ memberId }).isFail();
                                if (!success) {
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // 群聊圈子头像的 contentValues
                if (isCircleType) {
                    String url = AppImageUriHelper.createCircleAvatarUri(groupId, avatarPathList);
                    ContentValues contentValues = new CircleAvatarTable.ContentValuesBuilder()
                            .groupId(groupId)
                            .customLocalUrl(url)
                            .imageStatus("uncreated")
                            .build();
                    // The where clause only matches a group row whose stored URL differs from the
                    // new one, and imageStatus is reset to "uncreated" so the image can be
                    // rebuilt. This upsert obtains its own database handle, and its result is not
                    // checked, so it never changes the returned success value.
                    DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(userId),
                            "circle_avatar",
                            contentValues,
                            "group_id=? and "
                                    + "custom_local_url<>?",
                            new String[]{groupId, url});
                }
            }

            // Marks the transaction successful only after every member has been processed, so a
            // partial member list is never marked for commit.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the transaction calls, turns the result into
            // false.
            success = false;

        } finally {
            DbUtils.endTransaction(db);
        }

        return success;
    }

    /**
     * 查询 friendId 是否是 groupId 群组的成员
     */
    public static boolean isMemberInGroup(String userId, String friendId,
                                         String memberType, String groupId) {
        if (userId == null || friendId == null || groupId == null|| memberType ==null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT *"
                    + " FROM group_member"
                    + " WHERE group_id=?"
                    + " AND member_id =?"
                    + " AND member_type =?;",
                    new String[]{ groupId, friendId, memberType });
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return false;
    }


    /**
     * Three-way result: 1 when the group row exists and isGroupFocus() is true, 0 when no group
     * row exists, and -1 for a null argument, a query error, or a group that exists but is not a
     * focus group. Callers that test only for 1 therefore treat a missing group and a non-focus
     * group the same way.
     */
    public static int isFocusInGroup(String userId, String groupId){
        if (userId == null || groupId == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("SELECT *"
                    + " FROM group_info"
                    + " WHERE group_id=? ;",
                    new String[]{ groupId });
            if (cursor != null && cursor.moveToNext()) {
                GroupInfo groupInfo=new GroupInfo();
                groupInfo.restore(cursor);
               return groupInfo.isGroupFocus()?1:-1;
            }
            // This return comes after the cursor was checked and found to have no row, and finally
            // still closes the cursor before it leaves.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return -1;
    }

}
