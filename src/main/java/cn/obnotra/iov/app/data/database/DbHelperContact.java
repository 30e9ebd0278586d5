/*
 * Reads the per-user SQLite database to build contact search results and contact lists.
 * getContactsDataForSearch combines three independent reads: friends matching a key from
 * user_info, circles (group_info rows with group_type 6) each filled with their member users and
 * cars through group_member, and followed public accounts. getPeldenoContactList merges friends
 * (contactType 1), their cars matched by owner_id, and the user's own cars (contactType 2) into
 * one map keyed by contact id. The queries print and swallow exceptions and return whatever was
 * gathered before a failure, passing their cursors to DbUtils.closeCursor in finally.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsTypeFriend;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static-only helper with no fields, so every call reads the current database state for the given
 * userId.
 */
public final class DbHelperContact {

    /**
     * Only the friend search uses key, offset and limit; circles and public accounts are returned
     * in full whatever the key is.
     */
    public static ContactsDataForSearch getContactsDataForSearch(String userId, String key,
            int offset, int limit) {
        ContactsDataForSearch result = new ContactsDataForSearch();
        result.userData = getContactSearchResult(userId, key, offset, limit);
        result.circles = getGroupForSearch(userId);
        result.publicAccount = getPublicAccountForSearch(userId);
        return result;
    }

    public static ArrayList<PublicInfo> getPublicAccountForSearch(String userId) {
        PublicInfo public_info = null;
        Cursor cursor = null;
        ArrayList<PublicInfo> publics = new ArrayList<>();

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);

            // follow_status is compared with the string "1", so only followed public accounts are
            // listed.
            String sql = "select * from public_info where follow_status=?;";
            cursor = db.rawQuery(sql, new String[]{"1"});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    public_info = new PublicInfo();
                    public_info.restore(cursor);
                    publics.add(public_info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        // Never null: on an exception the list holds the rows restored before the failure.
        return publics;
    }

    /**
     * Searches friends (is_friend = 1) whose nickname, remark, peldeno number or mobile contains
     * key. Because key is wrapped in % on both sides, any % or _ inside it still acts as a LIKE
     * wildcard.
     */
    public static ArrayList<ContactForSearch> getContactSearchResult(String userId, String key,
            int offset, int limit) {
        UserInfo userinfo;
        Cursor cursor = null;
        ArrayList<ContactForSearch> contactDatas = new ArrayList<>();

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            // The CASE picks the first matching field in the order mobile 3, peldeno 2, remark 1,
            // nickname 0, and rows are sorted by that value descending, so mobile matches come
            // first. A mobile match counts only when is_my_contacts_friend is not '0', in both
            // CASE and WHERE. Every row that passes WHERE matches one of the four, so "else 4"
            // never appears.
            String sql = "select * ,(case when mobile_num like ?"
                    + " and is_my_contacts_friend <> '0' then 3" //mobile
                    + " when peldeno_num like ? then 2" //peldeno
                    + " when friend_remark like ? then 1"
                    + " when nickname like ? then 0"
                    + " else 4 end) as datatype from user_info where"
                    + " is_friend =? and ("
                    + "nickname like ? or ("
                    + "mobile_num like ? and is_my_contacts_friend <> '0') or "
                    + "peldeno_num like ? or "
                    + "friend_remark like ?"
                    + " ) order by datatype desc";
            String lim = "";
            // A negative limit leaves out the LIMIT clause and returns every match; offset 40 and
            // limit 20 give " limit 40,20", which skips 40 rows and returns at most 20.
            if (0 <= limit) {
                lim = " limit " + offset + "," + limit;
            }
            sql = sql + lim;

            // When no database is available the cursor stays null and an empty list is returned.
            if (db != null) {
                // Arguments follow the placeholder order: four patterns for the CASE, then 1 for
                // is_friend, then four patterns for the WHERE; since all patterns are equal, the
                // fifth position is the one that must not move.
                cursor = db.rawQuery(sql, new String[]{
                        "%" + key + "%",
                        "%" + key + "%",
                        "%" + key + "%",
                        "%" + key + "%",
                        String.valueOf(1),
                        "%" + key + "%",
                        "%" + key + "%",
                        "%" + key + "%",
                        "%" + key + "%"
                });
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    userinfo = new UserInfo();
                    userinfo.restore(cursor);
                    SearchContactsTypeFriend type = null;
                    // Reads the computed datatype alias from the select list, the same value that
                    // drives the sort.
                    int datayType = cursor.getInt(cursor.getColumnIndex("datatype"));
                    switch (datayType) {
                        case 0: // "nickname"
                            // For nickname, peldeno and mobile matches the variant depends on
                            // whether the friend has a non-empty remark. A remark match is always
                            // REMARK.
                            if (MyTextUtils.isEmpty(userinfo.getFriendRemark())) {
                                type = SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK;
                            } else {
                                type = SearchContactsTypeFriend.NICKNAME_WITH_REMARK;
                            }
                            break;
                        case 1: // "remark"
                            type = SearchContactsTypeFriend.REMARK;
                            break;
                        case 2: // "peldeno"
                            if (MyTextUtils.isEmpty(userinfo.getFriendRemark())) {
                                type = SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK;
                            } else {
                                type = SearchContactsTypeFriend.PELDENO_WITH_REMARK;
                            }
                            break;
                        case 3: // "mobile"
                            if (MyTextUtils.isEmpty(userinfo.getFriendRemark())) {
                                type = SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK;
                            } else {
                                type = SearchContactsTypeFriend.MOBILE_WITH_REMARK;
                            }
                            break;
                    }
                    // The search entry wraps the restored friend with the match variant chosen
                    // above.
                    ContactForSearch data = new ContactForSearch(type, userinfo, null);
                    contactDatas.add(data);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return contactDatas;
    }

    /**
     * For each circle, user members are rows with member_type "1" looked up by user_id and car
     * members are rows with member_type "2" looked up by car_id; a circle with no members of a
     * kind gets an empty list rather than null.
     */
    public static ArrayList<CircleInfoForSearch> getGroupForSearch(String userId) {
        CircleInfoForSearch group_info;
        ArrayList<CircleInfoForSearch> groups = new ArrayList<>();
        Cursor cursor = null;
        Cursor tmp = null;
        Cursor carCursor = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sql = "SELECT * FROM group_info where group_type=?;";
            cursor = db.rawQuery(sql, new String[]{"6"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    group_info = new CircleInfoForSearch();
                    group_info.restore(cursor);

                    // 查出通讯录中的成员
                    sql = "SELECT * FROM user_info WHERE user_id IN "
                            + "(SELECT member_id FROM group_member WHERE member_type=? AND group_id=?);";
                    // tmp and carCursor are reassigned for every circle and closed before the next
                    // one; the finally block also receives the last pair in case an exception
                    // leaves one open mid-loop.
                    tmp = db.rawQuery(sql, new String[]{"1", group_info.groupId});
                    if (tmp != null) {
                        group_info.users = new ArrayList<>();
                        while (tmp.moveToNext()) {
                            UserInfo user_info = new UserInfo();
                            user_info.restore(tmp);
                            group_info.users.add(user_info);
                        }
                        tmp.close();
                    }

                    // 查出通讯录中的爱车
                    sql = "SELECT * FROM car_info WHERE car_id IN "
                            + "(SELECT member_id FROM group_member WHERE member_type=? AND group_id=?);";
                    carCursor = db.rawQuery(sql, new String[]{"2", group_info.groupId});
                    if (carCursor != null) {
                        group_info.cars = new ArrayList<>();
                        while (carCursor.moveToNext()) {
                            CarInfo info = new CarInfo();
                            info.restore(carCursor);
                            group_info.cars.add(info);
                        }
                        carCursor.close();
                    }
                    // A circle is added only after both member lists are filled, so an exception
                    // drops that circle and all later ones.
                    groups.add(group_info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
            DbUtils.closeCursor(tmp);
            DbUtils.closeCursor(carCursor);
        }
        return groups;
    }

    public static <T extends PeldenoContact> ArrayList<T> getPeldenoContactList(String userId,
            Class<T> clazz) {
        // Same as the three-argument form with filterContacts false, so friends are included.
        return getPeldenoContactList(userId, clazz, false);
    }

    /**
     * With filterContacts true only the user's own cars are listed. Friends and cars share one
     * map, so a later put with an existing id replaces the earlier entry, and the result order
     * follows HashMap iteration rather than query order.
     */
    public static <T extends PeldenoContact> ArrayList<T> getPeldenoContactList(String userId,
            Class<T> clazz, boolean filterContacts) {
        T contactData;
        HashMap<String, T> userIds = new HashMap<>();
        SQLiteDatabase db;
        Cursor cursor = null;
        Cursor cursor2 = null;

        // Collects the friend ids as a quoted SQL list for the car query: ids u1 and u2 give
        // "('u1','u2')", and no friends give "()", which SQLite treats as matching no rows.
        StringBuffer bufferUserIds = new StringBuffer();
        bufferUserIds.append("(");

        try {
            boolean firstId = true;
            db = OpenHelperUserData.getReadableDb(userId);

            if (!filterContacts) {
                String sql = "select * from user_info where is_friend=?;";
                cursor = db.rawQuery(sql, new String[]{String.valueOf(1)});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // clazz must have a public no-argument constructor; otherwise the
                        // exception is caught and the list contains only what was built so far.
                        contactData = clazz.getConstructor().newInstance();
                        UserInfo info = new UserInfo();
                        info.restore(cursor);

                        // friend
                        contactData.contactType = 1;
                        contactData.contactId = info.getUserId();
                        contactData.nickname = info.getNickname();
                        contactData.friendRemark = info.getFriendRemark();
                        contactData.peldenoNum = info.getPeldenoNum();
                        contactData.mobileNum = info.getMobileNum();
                        contactData.avatarPath = info.getAvatarPath();
                        userIds.put(contactData.contactId, contactData);

                        // The flag puts a comma between ids but not before the first one.
                        if (firstId) {
                            firstId = false;
                        } else {
                            bufferUserIds.append(",");
                        }
                        bufferUserIds.append("'").append(contactData.contactId).append("'");
                    }
                    cursor.close();
                }

                String idsString = bufferUserIds.append(")").toString();
                sql = "select * from car_info where owner_id in " + idsString + ";";
                cursor2 = db.rawQuery(sql, null);
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {
                        CarInfo info = new CarInfo();
                        info.restore(cursor2);

                        // Each friend's cars are attached to the friend already in the map;
                        // carInfos is created on first use, so a friend without cars keeps
                        // whatever the constructor left there.
                        contactData = userIds.get(info.ownerId);
                        if (contactData != null) {
                            if (contactData.carInfos == null) {
                                contactData.carInfos = new ArrayList<>();
                            }
                            contactData.carInfos.add(info);
                        }
                    }
                    cursor2.close();
                }
            }

            // Runs in both modes, reusing the first cursor variable after that cursor was closed.
            String sql = "select * from car_info where owner_id=?;";
            cursor = db.rawQuery(sql, new String[]{userId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactData = clazz.getConstructor().newInstance();
                    CarInfo info = new CarInfo();
                    info.restore(cursor);

                    // car
                    contactData.contactType = 2;
                    contactData.contactId = info.carId;
                    contactData.nickname = info.nickname;
                    contactData.plateNum = info.plateNum;
                    contactData.avatarPath = info.avatarPath;
                    // A car entry refers to its own CarInfo both directly and as the only element
                    // of carInfos.
                    contactData.carInfo = info;

                    contactData.carInfos = new ArrayList<>();
                    contactData.carInfos.add(info);
                    userIds.put(contactData.contactId, contactData);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
            DbUtils.closeCursor(cursor2);
        }

        // Copies the map values into a new list, so changes to it do not touch the map.
        return new ArrayList<>(userIds.values());
    }

    /**
     * Replaces contact.carInfos with the owner's cars only when a cursor is returned; on an
     * exception the field keeps its previous value.
     */
    private static void getPeldenoContactCarInfos(SQLiteDatabase db, PeldenoContact contact) {
        Cursor cursor = null;

        ArrayList<CarInfo> carInfos = new ArrayList<>();

        try {
            String sql = "select * from car_info where owner_id=?;";
            cursor = db.rawQuery(sql, new String[]{contact.contactId});
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    CarInfo info = new CarInfo();
                    info.restore(cursor);
                    carInfos.add(info);
                }

                contact.carInfos = carInfos;

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }
}
