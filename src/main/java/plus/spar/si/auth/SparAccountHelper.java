/*
 * Static helpers that create, look up, rename, log out and remove accounts of the app's account
 * type in AccountManager and store a JWT beside each one. Accounts are matched by the CRM id in
 * their user data. A rename removes the account and adds a new one under the new name, carrying
 * over the CRM id, the user and sometimes the OAuth2 data. A private static jwt field mirrors the
 * last token saved or read. addOrUpdateAccount and updateAccountUser write that cached value onto
 * the account they return, so the new account gets a token only if one was loaded or saved earlier
 * in the process.
 */
package plus.spar.si.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.oauth2.OAuth2Response;
import plus.spar.si.api.supershop.LoginSSResponse;
import plus.spar.si.api.supershop.SuperShopAccountException;

public class SparAccountHelper {

    /**
     * Starts null and changes only in getJwt and saveJwt, both of which hold the class lock.
     */
    private static String jwt;

    /**
     * Finds the account whose stored CRM id equals user.getId(). If found, it is renamed to the
     * user's email; otherwise a new account is added with the email as its name and no password.
     * It then stores the cached JWT, CRM id and user, clearing OAuth2 data when clearTokens is
     * true.
     */
    public static SparAccount addOrUpdateAccount(Context context, SparUser user, boolean clearTokens) {

        String newCrmId = user.getId();
        String newEmailAddress = user.getEmail();
        AccountManager accountManager = AccountManager.get(context);

        SparAccount account = findAccountByCrmId(context, newCrmId);

        if (account != null) {
            account = renameAccount(context, account, newEmailAddress);
        } else {
            account = new SparAccount(newEmailAddress, context.getString(R.string.auth_account_type));
            // The new object has empty caches; setCrmIdAndUser below fills them.
            accountManager.addAccountExplicitly(account, null, null);
        }
        // Writes the static jwt, which may be null, using the application instance as context
        // rather than the caller's.
        saveJwt(SparApplication.getInstance(), account, jwt);

        account.setCrmIdAndUser(newCrmId, user, clearTokens);

        return account;
    }

    /**
     * Clears only the OAuth2 data; the account, CRM id, user and JWT stay stored. Returns null
     * when no account has that CRM id.
     */
    public static SparAccount logoutAccount(Context context, String crmid) {

        SparAccount account = findAccountByCrmId(context, crmid);
        if (account != null) {
            account.clearOAuth2Data(context);
        }

        return account;
    }

    /**
     * Reloads the static cache from the account's stored JWT. A missing entry sets the cache to
     * null. With a null account, or if the read throws, the previously cached value is returned
     * unchanged.
     */
    public static synchronized String getJwt(Context context, SparAccount account) {
        if (account != null) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                jwt = accountManager.getUserData(account, context.getString(R.string.auth_jwt));
            } catch (Exception e) {

            }
        }
        return jwt;
    }

    /**
     * Takes the first account of the app type in the order AccountManager returns them, or null
     * when there are none.
     */
    public static SparAccount getFirstAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.auth_account_type));
        if (accounts.length > 0) {
            return SparAccount.fromAccount(accounts[0]);
        } else {
            return null;
        }
    }

    /**
     * Scans every account of the type, copying each through fromAccount and reading its CRM id
     * from storage. Accounts with no stored CRM id never match, and neither does a null crmId
     * argument.
     */
    public static SparAccount findAccountByCrmId(Context context, String crmId) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.auth_account_type));
        if (accounts.length > 0) {
            for (Account account : accounts) {
                SparAccount sparAccount = SparAccount.fromAccount(account);
                if (sparAccount.getCrmId() != null && sparAccount.getCrmId().equals(crmId)) {
                    return sparAccount;
                }
            }
        }
        return null;
    }

    /**
     * Removes every account of the app type without user confirmation; the static jwt cache is
     * left unchanged.
     */
    public static void removeAllAccounts(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(context.getString(R.string.auth_account_type));
        if (accounts.length > 0) {
            for (Account account : accounts) {
                accountManager.removeAccountExplicitly(account);
            }
        }

    }

    /**
     * Stores the JWT on the account and ignores any exception. It replaces the static cache in
     * every case, even when account is null.
     */
    public synchronized static void saveJwt(Context context, SparAccount account, String jwt) {
        if (account != null) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                accountManager.setUserData(account, context.getString(R.string.auth_jwt), jwt);
            } catch (Exception e) {

            }
        }
        SparAccountHelper.jwt = jwt;
    }

    /**
     * Throws if the account or user is null, the email is empty, or the account's stored CRM id
     * differs from user.getId(). An account with no stored CRM id passes that last check. Messages
     * include the signed-in CRM id from DataManager for context. On success it renames the account
     * to the email, copies the cached JWT and stores the user.
     */
    public static SparAccount updateAccountUser(Context context, SparAccount oldAccount, SparUser user) throws SparAccountException {
        String oldCrmId = DataManager.getInstance() == null ? null : DataManager.getInstance().getSignedInUserCrmId();
        String newCrmId = user == null ? null : user.getId();
        if (oldAccount == null) {
            throw new SparAccountException("account is null --- oldCrmId: " + oldCrmId + " newCrmId: " + newCrmId);
        }
        if (user == null) {
            throw new SparAccountException("user is null --- oldCrmId: " + oldCrmId);
        }
        String crmId = user.getId();
        String newEmailAddress = user.getEmail();
        if (TextUtils.isEmpty(newEmailAddress)) {
            throw new SparAccountException("username must not be empty --- oldCrmId: " + oldCrmId + " newCrmId: " + newCrmId);
        }

        if (oldAccount.getCrmId() != null && !oldAccount.getCrmId().equals(crmId)) {
            throw new SparAccountException("user's CRM_ID doesn't match --- oldCrmId: " + oldCrmId + " newCrmId: " + newCrmId);
        }

        SparAccount renamedAccount = renameAccount(context, oldAccount, newEmailAddress);
        saveJwt(SparApplication.getInstance(), renamedAccount, jwt);

        renamedAccount.setUser(user);
        return renamedAccount;
    }


    public static SparAccount updateOAuth2Response(SparAccount account, OAuth2Response response) throws SparAccountException {
        if (account == null) {
            throw new SparAccountException("account is null");
        }

        account.setOAuth2Response(response);
        return account;
    }

    public synchronized static SparAccount updateSsResponse(SparAccount account, LoginSSResponse response) throws SuperShopAccountException {
        if (account == null) {
            throw new SuperShopAccountException("account is null");
        }
        account.setSsResponse(response);
        return account;
    }


    /**
     * Returns the same object when the name already matches. Otherwise the CRM id, user and OAuth2
     * response are read into locals before the old account is removed, because removing an account
     * also removes its user data. The JWT and login response are not carried over here.
     */
    private static SparAccount renameAccount(Context context, SparAccount fromAccount, String toAccountName) {
        if (fromAccount.getAccountName().equals(toAccountName)) {
            return fromAccount;
        } else {
            String crmId = fromAccount.getCrmId();
            SparUser user = fromAccount.getUser();
            OAuth2Response oauth2Response = fromAccount.getOAuth2Response();
            AccountManager accountManager = AccountManager.get(context);
            accountManager.removeAccountExplicitly(fromAccount);
            SparAccount newAccount = new SparAccount(toAccountName, context.getString(R.string.auth_account_type));
            accountManager.addAccountExplicitly(newAccount, null, null);
            // The OAuth2 response is copied only for a user whose getGigyaAccount() is null. In
            // every other case, including a null user, only the CRM id and user are stored.
            if (user != null && user.getGigyaAccount() == null) {
                newAccount.setAllData(crmId, user, oauth2Response);
            } else {
                newAccount.setCrmIdAndUser(crmId, user, false);
            }

            return newAccount;
        }
    }
}
