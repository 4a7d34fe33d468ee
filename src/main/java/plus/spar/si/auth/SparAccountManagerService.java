/*
 * Bound service that creates a SparAccountAuthenticator in onCreate and returns its binder from
 * onBind. onBind therefore depends on onCreate having run first.
 */
package plus.spar.si.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import account.SparAccountAuthenticator;

public class SparAccountManagerService extends Service {

    private SparAccountAuthenticator binder;

    public SparAccountManagerService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new SparAccountAuthenticator(this);
    }

}
