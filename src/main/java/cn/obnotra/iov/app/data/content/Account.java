/*
 * Account row model: holds the user's identifiers, session and login state, converts them to
 * ContentValues for writing, and refills itself from a Cursor through AccountTable. A new instance
 * starts logged out until a status and ids are set or restored.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class Account extends TableContent {
    /**
     * Stored login status values; isLoggedIn accepts only the IN value, so any other number reads
     * as logged out.
     */
    public final static int VALUE_LOGIN_STATUS_IN = 10;
    public final static int VALUE_LOGIN_STATUS_OUT = 0;

    protected String mUserId;
    protected String mUsername;
    protected String mSessionId;
    protected String mPeldenoNum;
    protected String mMobileNum;

    /**
     * Defaults to OUT, so an object never given a status reads as logged out.
     */
    protected int mLoginStatus = VALUE_LOGIN_STATUS_OUT;
    protected long mLoginTime = -3210L;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getPeldenoNum() {
        return mPeldenoNum;
    }

    public void setPeldenoNum(String mPeldenoNum) {
        this.mPeldenoNum = mPeldenoNum;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mMobileNum) {
        this.mMobileNum = mMobileNum;
    }

    public int getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(int mLoginStatus) {
        this.mLoginStatus = mLoginStatus;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long mLoginTime) {
        this.mLoginTime = mLoginTime;
    }

    /**
     * True only when all three hold: status equals 10, and both user id and session id are
     * non-blank per MyTextUtils. A status of 10 with an empty session id still returns false.
     */
    public boolean isLoggedIn() {
        return mLoginStatus == VALUE_LOGIN_STATUS_IN && MyTextUtils.isNotBlank(mUserId) && MyTextUtils.isNotBlank(mSessionId);
    }

    /**
     * Passes all seven fields to the builder, so the result describes a full row rather than only
     * the fields that changed.
     */
    public ContentValues getAllContentValues() {
        return new ContentValuesBuilder()
                .putUserId(mUserId)
                .putUsername(mUsername)
                .putSessionId(mSessionId)
                .putPeldenoNum(mPeldenoNum)
                .putMobileNum(mMobileNum)
                .putLoginStatus(mLoginStatus)
                .putLoginTime(mLoginTime)
                .build();
    }

    /**
     * Reading the Cursor is left to AccountTable, whose column mapping has to match the keys
     * written by getAllContentValues for a saved account to come back intact.
     */
    @Override
    public void restore(Cursor cur) {
        AccountTable.restore(cur, this);
    }

    /**
     * Exposes AccountTable's builder under Account without adding anything.
     */
    public static class ContentValuesBuilder extends AccountTable.ContentValuesBuilder {}
}
