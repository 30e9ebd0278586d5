/*
 * Registers one Android sync account for the logged-in user and turns on automatic and periodic
 * sync for it. The account is named by the user's peldeno or mobile number, and its type is the
 * app's package name. createSyncAccount first calls removeOtherSyncAccounts to drop same-type
 * accounts with other names, then adds the account and configures sync. deleteSyncAccount removes
 * every account of that type. The only shared state is the lazily created singleton.
 */
package cn.obnotra.iov.app.manager;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;

public class AccountSyncManager {

    private volatile static AccountSyncManager mInstance;

    private AccountSyncManager() {
    }

    /**
     * The whole method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AccountSyncManager getInstance() {
        if (mInstance == null) {
            mInstance = new AccountSyncManager();
        }
        return mInstance;
    }

    public void createSyncAccount(Context context) {
        // With no logged-in account, nothing is added, removed or scheduled.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            Account mine = AppHelper.getInstance().getAccountData().getLoggedInAccount();
            String syncAccountName = mine.getPeldenoNum();
            // Falls back to the mobile number when the peldeno number is null or empty.
            if (TextUtils.isEmpty(syncAccountName)) {
                syncAccountName = mine.getMobileNum();
            }
            AccountManager accountManager = (AccountManager) context.getSystemService
                    (Context.ACCOUNT_SERVICE);
            // Other accounts of this type are cleared first so a previous user's account is not left
            // behind.
            removeOtherSyncAccounts(accountManager, syncAccountName);
            // The account type is the package name, which is the same type that
            // removeOtherSyncAccounts and deleteSyncAccount filter on.
            android.accounts.Account syncAccount = new android.accounts.Account(syncAccountName,
                    AppHelper.getInstance().getPackageName());
            // Sync is configured only if the add succeeds or the account already exists; the account
            // type also serves as the sync authority.
            if (accountManager.addAccountExplicitly(syncAccount, null, null)
                    || Arrays.asList(accountManager.getAccountsByType(syncAccount.type))
                    .contains(syncAccount)) {
                ContentResolver.setSyncAutomatically(
                        syncAccount, syncAccount.type, true);
                // The poll frequency is given in seconds, so 60L requests a sync about once a
                // minute with no extras.
                ContentResolver.addPeriodicSync(syncAccount, syncAccount.type, Bundle.EMPTY,
                        60L);

            }
        }
    }

    /**
     * Removes accounts whose type is the package name and whose name differs from keepName;
     * TextUtils.equals also handles null names. Removal uses no callback, so the call does not
     * wait for the result.
     */
    private void removeOtherSyncAccounts(AccountManager accountManager, String keepName) {
        android.accounts.Account[] accounts = accountManager.getAccounts();
        if (accounts != null) {
            for (android.accounts.Account account : accounts) {
                if (AppHelper.getInstance().getPackageName().equals(account.type)
                        && !TextUtils.equals(account.name, keepName)) {
                    accountManager.removeAccount(account, null, null);
                }
            }
        }
    }

    /**
     * Removes every account of the package-name type, whatever its name.
     */
    public void deleteSyncAccount(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService
                (Context.ACCOUNT_SERVICE);
        android.accounts.Account[] accounts = accountManager.getAccounts();
        if (accounts != null) {
            for (android.accounts.Account account : accounts) {
                if (AppHelper.getInstance().getPackageName().equals(account.type)) {
                    accountManager.removeAccount(account, null, null);
                }
            }
        }
    }
}
