/*
 * Implements the Android account authenticator callbacks, each of which logs its own name before
 * answering. Five of the seven callbacks return null, editProperties throws, and hasFeatures
 * always answers false. Calls are independent: no callback reads or changes any state, and none
 * depends on another being called first.
 */
package account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import plus.spar.si.AppLogger;

public class SparAccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public SparAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        AppLogger.logInfo("SparAccountAuthenticator - addAccount()");
        // A null bundle is the framework's signal that the result will be delivered through the
        // response object rather than returned here.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        AppLogger.logInfo("SparAccountAuthenticator - confirmCredentials()");
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        AppLogger.logInfo("SparAccountAuthenticator - editProperties()");
        // Unlike the other callbacks, this one fails with an exception instead of returning a
        // bundle or null.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AppLogger.logInfo("SparAccountAuthenticator - getAuthToken()");
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        AppLogger.logInfo("SparAccountAuthenticator - getAuthTokenLabel()");
        // Null here means no label text is offered for any token type.
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        AppLogger.logInfo("SparAccountAuthenticator - hasFeatures()");
        final Bundle result = new Bundle();
        // The answer is false whatever features are asked for, even an empty array, so every
        // account is reported as lacking them.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AppLogger.logInfo("SparAccountAuthenticator - updateCredentials()");
        return null;
    }
}
