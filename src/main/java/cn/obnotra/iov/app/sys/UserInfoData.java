/*
 * Singleton access layer over DbHelperUserInfo for a user id's profile, friend list and trace
 * password data, plus one temporary UserInfo cached in memory. The caller's own profile is read as
 * the user looking up itself. saveFriendsList turns server results into content values, passes the
 * set of friend uids to DbHelperAddFriendsMsg.updateMsgByFriendList, and then saves the list.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

import java.util.ArrayList;
import java.util.HashSet;

public final class UserInfoData {

    private static volatile UserInfoData sInstance;

    private final Context mContext;

    /**
     * Only the setter is synchronized; reading and clearing are not.
     */
    private UserInfo mTempUserInfo;

    public static synchronized UserInfoData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoData(context.getApplicationContext());
        }
        return sInstance;
    }


    public synchronized void updateTempUserInfo(UserInfo temp) {
        mTempUserInfo = temp;
    }

    public UserInfo getTempUserInfo() {
        return mTempUserInfo;
    }

    public void clearTempUserInfo() {
        mTempUserInfo = null;
    }

    private UserInfoData(Context context) {
        mContext = context;
    }

    public UserInfo getMyInfo(String uid) {
        // The own profile is stored under the same id as both owner and queried user.
        return getUserInfo(uid, uid);
    }

    public boolean saveMyInfo(String uid, ContentValues values) {
        return DbHelperUserInfo.saveMyInfo(uid, values);
    }

    public UserInfo getUserInfo(String uid, String queryUid) {
        return DbHelperUserInfo.getUserInfo(uid, queryUid);
    }

    public boolean saveUserInfo(String uid, String queryUid, ContentValues values) {
        return DbHelperUserInfo.saveUserInfo(uid, queryUid, values);
    }

    public boolean saveFriendsList(String uid, GetFriendsListTask.ResJO resJO) {
        if (resJO == null || resJO.result == null) {
            return false;
        }
        ArrayList<ContentValues> friendsList = new ArrayList<>();

        // A set, so duplicate uids in the result collapse to one; null items are skipped for both
        // collections.
        HashSet<String> friendsUidList = new HashSet<>();

        for (GetFriendsListTask.ResJO.ResultItem resultItem : resJO.result) {
            if (resultItem != null) {
                friendsList.add(resultItem.toContentValues());
                friendsUidList.add(resultItem.uid);
            }
        }

        // Runs before the friend list is saved, and whether or not that save succeeds.
        DbHelperAddFriendsMsg.updateMsgByFriendList(uid, friendsUidList);
        return DbHelperUserInfo.saveFriendsList(uid, friendsList);
    }

    public ArrayList<UserInfo> getFriendsList(String uid) {
        return DbHelperUserInfo.getFriendsList(uid);
    }

    public TracePassword getTracePassword(String uid) {
        return DbHelperUserInfo.getTracePassword(uid);
    }

    public boolean saveTracePassword(String uid, byte[] tracePassword) {
        return DbHelperUserInfo.saveTracePassword(uid, tracePassword);
    }

    public boolean setTracePasswordStatus(String uid, String status) {
        return DbHelperUserInfo.setTracePasswordStatus(uid, status);
    }

    public boolean deleteTracePassword(String uid) {
        return DbHelperUserInfo.deleteTracePassword(uid);
    }

}
