/*
 * Registers the logged-in user as an Android system account whose type is the app's package name,
 * then turns on automatic sync for it and a periodic sync every 60 seconds. Before adding the
 * account, createSyncAccount calls deleteSyncAccount to remove the accounts of that type already
 * present.
 */
package cn.obnotra.iov.app.manager;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;

public class AccountSyncManager {

    private static volatile AccountSyncManager mInstance;

    private AccountSyncManager() {
    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AccountSyncManager getInstance() {
        if (mInstance == null) {
            mInstance = new AccountSyncManager();
        }
        return mInstance;
    }

    public void createSyncAccount(Context context) {
        // Does nothing when no user is logged in, so any existing sync account is left in place.
        if(AppHelper.getInstance().existLoggedInAccount()) {
            Account loggedInAccount = AppHelper.getInstance().getAccountData().getLoggedInAccount();
            String account = loggedInAccount.getPeldenoNum();
            // Falls back to the mobile number when getPeldenoNum() is empty.
            if(TextUtils.isEmpty(account))
                account = loggedInAccount.getMobileNum();
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            deleteSyncAccount(context);

            android.accounts.Account syncAccount = new android.accounts.Account(account, AppHelper.getInstance().getPackageName());
            // Sync is set up only when the add succeeds; a failed add, such as for an account that
            // already exists, leaves sync unconfigured.
            boolean success = accountManager.addAccountExplicitly(syncAccount, null, null);
            if (success) {
                ContentResolver.setSyncAutomatically(syncAccount, syncAccount.type, true);
                // The period is in seconds, so 60L asks for a sync about once a minute with no
                // extras.
                ContentResolver.addPeriodicSync(
                        syncAccount,
                        syncAccount.type,
                        Bundle.EMPTY,
                        60L);
            }
        }
    }

    public void deleteSyncAccount(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        android.accounts.Account[] accounts = accountManager.getAccounts();
        if (accounts != null) {
            for (android.accounts.Account account : accounts) {
                // Only accounts whose type equals the package name are removed; with null callback
                // and handler, the result of each removal is not checked.
                if (AppHelper.getInstance().getPackageName().equals(account.type))
                    accountManager.removeAccount(account, null, null);
            }
        }
    }
}
