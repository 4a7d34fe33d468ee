/*
 * Android Account subclass that caches the CRM id, user, OAuth2 response and login response in
 * memory and persists each one as account user data in AccountManager. Object values are stored as
 * JSON through the app's data parser. Getters load lazily: a null field triggers a read from
 * AccountManager and, for objects, a parse, so a stored value outlives the process. Setters update
 * both the field and the stored entry, and these getters and setters are synchronized on the
 * instance. Two SparAccount objects for the same account still keep separate caches.
 */
package plus.spar.si.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiDataParser;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.oauth2.OAuth2Response;
import plus.spar.si.api.supershop.LoginSSResponse;

public class SparAccount extends Account {

    private OAuth2Response oauth2Response;
    /**
     * Filled only by setSsResponse or a lazy read; setAllData and setCrmIdAndUser leave it
     * untouched.
     */
    private LoginSSResponse ssResponse;
    private String crmId;
    private SparUser user;

    /**
     * Used by fromAccount to rebuild name and type from data written by Account.writeToParcel.
     */
    SparAccount(Parcel parcel) {
        super(parcel);
    }

    SparAccount(String name, String type) {
        super(name, type);
    }

    /**
     * Copies a plain Account into a SparAccount by writing it to a Parcel and constructing from
     * it, then recycles the parcel. The copy starts with empty caches, so its getters read from
     * AccountManager.
     */
    static SparAccount fromAccount(Account account) {
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // Rewinds to the start so the constructor reads what was just written rather than starting
        // past its end.
        parcel.setDataPosition(0);
        SparAccount sparAccount = new SparAccount(parcel);
        parcel.recycle();
        return sparAccount;
    }

    /**
     * Drops the cached OAuth2 response and writes null to its stored entry. Exceptions are caught
     * and ignored, so callers get no signal of failure.
     */
    synchronized void clearOAuth2Data(Context context){
        try{
            AccountManager accountManager = AccountManager.get(context);
            this.oauth2Response = null;
            accountManager.setUserData(this, context.getString(R.string.auth_account_key_oauth2), null);
        }catch (Exception e){

        }
    }

    public synchronized String getCrmId() {
        // A null crmId is not cached, so an account with no stored CRM id queries AccountManager
        // on every call.
        if (crmId == null) {
            Context context = SparApplication.getInstance();
            AccountManager accountManager = AccountManager.get(context);
            crmId = accountManager.getUserData(this, context.getString(R.string.auth_account_key_crmid));
        }
        return crmId;
    }

    public synchronized OAuth2Response getOAuth2Response() {
        if (oauth2Response == null) {
            Context context = SparApplication.getInstance();
            AccountManager accountManager = AccountManager.get(context);
            String oauth2ResponseJson = accountManager.getUserData(this, context.getString(R.string.auth_account_key_oauth2));
            // A missing or empty entry leaves the field null and returns null, and the next call
            // reads storage again.
            if (!TextUtils.isEmpty(oauth2ResponseJson)) {
                oauth2Response = DataManager.getInstance().getDataParser().toObject(oauth2ResponseJson, OAuth2Response.class);
            }
        }
        return oauth2Response;
    }

    public synchronized LoginSSResponse getSsResponse() {
        if (ssResponse == null) {
            Context context = SparApplication.getInstance();
            AccountManager accountManager = AccountManager.get(context);
            String superShopResponseJson = accountManager.getUserData(this, context.getString(R.string.auth_account_key_ss_data));
            if (!TextUtils.isEmpty(superShopResponseJson)) {
                ssResponse = DataManager.getInstance().getDataParser().toObject(superShopResponseJson, LoginSSResponse.class);
            }
        }
        return ssResponse;
    }

    public synchronized SparUser getUser() {
        if (user == null) {
            Context context = SparApplication.getInstance();
            AccountManager accountManager = AccountManager.get(context);
            String userJson = accountManager.getUserData(this, context.getString(R.string.auth_account_key_user));
            if (!TextUtils.isEmpty(userJson)) {
                user = DataManager.getInstance().getDataParser().toObject(userJson, SparUser.class);
            }
        }
        return user;
    }

    /**
     * Returns the name given at construction; renameAccount compares it with the user's email.
     */
    public String getAccountName() {
        return name;
    }

    /**
     * Overwrites CRM id, user and OAuth2 response both in memory and in storage; the login
     * response is left as is.
     */
    synchronized void setAllData(String crmId, SparUser user, OAuth2Response oauth2Response) {
        this.crmId = crmId;
        this.user = user;
        this.oauth2Response = oauth2Response;
        Context context = SparApplication.getInstance();
        AccountManager accountManager = AccountManager.get(context);
        ApiDataParser dataParser = DataManager.getInstance().getDataParser();
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_crmid), crmId);
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_user), dataParser.toString(user));
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_oauth2), dataParser.toString(oauth2Response));
    }

    /**
     * Like setAllData, but the OAuth2 data is kept unless clearTokens is true, in which case both
     * the cached and stored OAuth2 response are cleared.
     */
    synchronized void setCrmIdAndUser(String crmId, SparUser user, boolean clearTokens) {
        this.crmId = crmId;
        this.user = user;
        Context context = SparApplication.getInstance();
        AccountManager accountManager = AccountManager.get(context);
        ApiDataParser dataParser = DataManager.getInstance().getDataParser();
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_crmid), crmId);
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_user), dataParser.toString(user));
        if(clearTokens){
            this.oauth2Response = null;
            accountManager.setUserData(this, context.getString(R.string.auth_account_key_oauth2), null);
        }
    }

    synchronized void setUser(SparUser user) {
        this.user = user;
        Context context = SparApplication.getInstance();
        AccountManager accountManager = AccountManager.get(context);
        ApiDataParser dataParser = DataManager.getInstance().getDataParser();
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_user), dataParser.toString(user));
    }

    synchronized void setOAuth2Response(OAuth2Response oauth2Response) {
        this.oauth2Response = oauth2Response;
        Context context = SparApplication.getInstance();
        AccountManager accountManager = AccountManager.get(context);
        ApiDataParser dataParser = DataManager.getInstance().getDataParser();
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_oauth2), dataParser.toString(oauth2Response));
    }

    /**
     * Unlike the other setters, a null response is stored as null directly rather than passed to
     * the parser.
     */
    synchronized void setSsResponse(LoginSSResponse superShopResponse) {
        this.ssResponse = superShopResponse;
        Context context = SparApplication.getInstance();
        AccountManager accountManager = AccountManager.get(context);
        ApiDataParser dataParser = DataManager.getInstance().getDataParser();
        accountManager.setUserData(this, context.getString(R.string.auth_account_key_ss_data), superShopResponse != null ? dataParser.toString(superShopResponse) : null);
    }

    @Override
    public String toString() {
        // Calls getCrmId, so printing an account may read AccountManager using the application
        // instance as context.
        return "SparAccount{" +
                "crmId='" + getCrmId() + '\'' +
                '}';
    }
}
