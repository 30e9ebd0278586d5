/*
 * Process-wide singleton that tracks the one logged-in account, backed by DbHelperAccount. The
 * getUserId and getSessionId getters fill the cached mLoggedInAccount lazily from the database.
 * login refreshes that cache and logout clears it, all under mLoggedInAccountLock so that cache
 * and database change together. getLoggedInAccount and existLoggedInAccount skip the cache and
 * query the database on every call.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.DbHelperAccount;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class AccountData {
    public static final String TAG = "AccountData";
    private final Object mLoggedInAccountLock = new Object();
    /**
     * Null means either nobody is logged in or the account has not been loaded yet; in both cases
     * the getters read the database again.
     */
    private volatile Account mLoggedInAccount;//已登录的帐号,同一时刻最多只有一个帐号登录
    private final Context mContext;
    private static volatile AccountData sInstance;

    public String getUserId() {
        synchronized (mLoggedInAccountLock) {
            // While no account is logged in, each call repeats the database read.
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getUserId();
        }
    }

    public String getSessionId() {
        synchronized (mLoggedInAccountLock) {
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getSessionId();
        }
    }

    boolean existLoggedInAccount() {
        return isAccountLoggedIn(getLoggedInAccount());
    }

    private boolean isAccountLoggedIn(final Account toCheck) {
        return toCheck != null && toCheck.isLoggedIn();
    }

    /**
     * 保存账号的登陆信息并更新当前已登录的账号。
     *
     * @param account 为 null 或缺少用户 ID、会话 ID 时直接返回 false
     * @return 是否保存成功
     */
    boolean login(final Account account) {
        if (account == null || MyTextUtils.isBlank(account.getUserId())
                || MyTextUtils.isBlank(account.getSessionId())) {
            return false;
        }

        // Login status and login time are written onto the caller's object before it is saved.
        account.setLoginStatus(10);
        account.setLoginTime(System.currentTimeMillis());
        final boolean ret;
        synchronized (mLoggedInAccountLock) {
            ret = saveAccount(account);

            // The cache is reloaded from the database even if the save failed, so it shows what is
            // actually stored.
            updateLoggedInAccount();
        }

        return ret;
    }

    // 使已存的所有账号变为未登陆状态。
    boolean logout() {
        synchronized (mLoggedInAccountLock) {
            // The cache is cleared before the database update, so even a failed update leaves the
            // cache empty until the next lazy reload.
            clearLoggedInAccount();

            final int effectedRowNum = DbHelperAccount.logoutAllAccount();
            // Any count of zero or more, including zero rows, counts as success; only a negative
            // count fails.
            if (effectedRowNum > -1) {
                return true;
            } else {
                return false;
            }
        }
    }

    private AccountData(final Context context) {
        mContext = context;
    }

    private void updateLoggedInAccount() {
        mLoggedInAccount = getLoggedInAccount();
        // Drops a stored account that exists but is not marked logged in, keeping the cache null
        // in that case.
        if (!isAccountLoggedIn(mLoggedInAccount)) {
            mLoggedInAccount = null;
        }
    }

    private void clearLoggedInAccount() {
        mLoggedInAccount = null;
    }

    private boolean saveAccount(final Account account) {
        return DbHelperAccount.saveAccount(account);
    }

    /**
     * 从数据库读取已登录的帐号
     */
    public Account getLoggedInAccount() {
        Log.i(TAG, ":从数据库获取登陆帐号信息");
        return DbHelperAccount.getLoggedInAccount();
    }

    /**
     * Synchronized, so only one instance is built; it holds the application context rather than
     * the caller's, for example an Activity.
     */
    public synchronized static AccountData getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AccountData(context.getApplicationContext());
        }
        return sInstance;
    }
}
