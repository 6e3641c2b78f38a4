/*
 * Keeps a process-wide singleton that caches the logged-in account, which it loads lazily from
 * DbHelperAccount. login stamps the account as logged in, saves it, clears the cache and reloads
 * to confirm the save. logout clears the cache and marks every stored account logged out, so the
 * next read reloads from the database.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.DbHelperAccount;

/** The logged-in account, kept in memory and in app_data.db. */
public final class AccountData {

    private static AccountData sInstance;

    private Account mAccount;

    private AccountData() {
    }

    public static synchronized AccountData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountData();
        }
        return sInstance;
    }

    /**
     * When the stored account is not logged in, an empty Account is cached. isLoggedIn then stays
     * false until login or logout clears the cache.
     */
    public synchronized Account getLoggedInAccount() {
        if (mAccount == null) {
            Account account = DbHelperAccount.getLoggedInAccount();
            mAccount = account.isLoggedIn() ? account : new Account();
        }
        return mAccount;
    }

    public String getUserId() {
        return getLoggedInAccount().getUserId();
    }

    public String getSessionId() {
        return getLoggedInAccount().getSessionId();
    }

    public boolean existLoggedInAccount() {
        return getLoggedInAccount().isLoggedIn();
    }

    /** Stores the account as the logged-in one. */
    public synchronized boolean login(Account data) {
        data.setLoginStatus(Account.LOGIN_STATUS_LOGGED_IN);
        data.setLoginTime(System.currentTimeMillis());
        if (!DbHelperAccount.saveAccount(data)) {
            return false;
        }
        // Clearing the cache forces existLoggedInAccount to reload from the database, so the
        // return value confirms what was saved.
        mAccount = null;
        return existLoggedInAccount();
    }

    public synchronized boolean logout() {
        mAccount = null;
        // Any result of zero or more counts as success, so logging out with no stored accounts
        // returns true.
        return DbHelperAccount.logoutAllAccount() >= 0;
    }
}
