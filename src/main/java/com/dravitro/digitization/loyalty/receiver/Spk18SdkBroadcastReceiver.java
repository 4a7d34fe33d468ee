/*
 * Receives local broadcasts about loyalty token activation, token refresh, notifications and HCE
 * transaction status, reads each one's extras and passes them to a matching callback method. The
 * callbacks only log by default, so a subclass overrides the ones it needs while onReceive stays
 * final. Callers register the receiver on a context with registerHceBroadcast,
 * registerOtherBroadcasts or both, and later call unregisterBroadcasts on the same instance.
 */
package com.dravitro.digitization.loyalty.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravitro.digitization.loyalty.errors.TokenError;
import com.dravitro.digitization.loyalty.hce.HceOutcome;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;
import com.dravitro.digitization.loyalty.utils.BroadcastExtras;
import com.dravitro.digitization.loyalty.utils.Broadcasts;
import com.dravitro.digitization.loyalty.utils.Notifications;

import java.util.ArrayList;

public class Spk18SdkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Built from getClass(), so log lines carry the name of the runtime subclass, not this base
     * class.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Registers for HCE transaction status alone, apart from the three token actions in
     * registerOtherBroadcasts, so either group can be listened to without the other.
     */
    public void registerHceBroadcast(Context context){
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(Broadcasts.HCE_TRANSACTION_STATUS));
    }

    public void registerOtherBroadcasts(Context context){
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(Broadcasts.ACTIVATE_TOKEN));
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(Broadcasts.NOTIFICATION));
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(Broadcasts.REFRESH_TOKEN));
    }

    /**
     * Removes every action this receiver was registered for through either register method, in one
     * call.
     */
    public void unregisterBroadcasts(Context context){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    /**
     * Each hook from here to hceTransactionStatus only logs; a subclass overrides them to act on
     * the data onReceive decodes.
     */
    public void activateTokenSuccess(LoyaltyToken loyaltyToken){
        Log.d(TAG,"activateTokenSuccess not implemented");
    }

    public void activateTokenFailure(TokenError tokenError){
        Log.d(TAG,"activateTokenFailure not implemented");
    }

    public void loyaltyBalanceUpdated(LoyaltyToken loyaltyToken, int newBalance){
        Log.d(TAG,"loyaltyBalanceUpdated not implemented");
    }

    public void deleteLoyaltyToken(ArrayList<LoyaltyToken> loyaltyTokens){
        Log.d(TAG,"deleteLoyaltyToken not implemented");
    }

    public void refreshTokenSuccess(ArrayList<LoyaltyToken> loyaltyTokens){
        Log.d(TAG,"refreshTokenSuccess not implemented");
    }

    public void refreshTokenFailure(){
        Log.d(TAG,"refreshTokenFailure not implemented");
    }

    public void hceTransactionStatus(HceOutcome hceOutcome){
        Log.d(TAG,"hceTransactionStatus not implemented");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Broadcasts without an action are ignored, and an action other than the four constants
        // matches no case and reaches no callback.
        if (intent != null && intent.getAction() != null){

            String action = intent.getAction();

            switch (action){
                case Broadcasts.ACTIVATE_TOKEN:
                    // A non-null token means success; otherwise the TOKEN_ERROR extra is passed
                    // on, and it is null if the sender left it out.
                    LoyaltyToken loyaltyToken = (LoyaltyToken)intent.getSerializableExtra(Broadcasts.ACTIVATE_TOKEN);
                    if (loyaltyToken != null ) {
                        activateTokenSuccess(loyaltyToken);
                    } else {
                        TokenError tokenError = (TokenError)intent.getSerializableExtra(BroadcastExtras.TOKEN_ERROR);
                        activateTokenFailure(tokenError);
                    }
                    break;
                case Broadcasts.NOTIFICATION:
                    String notification = intent.getStringExtra(Broadcasts.NOTIFICATION);
                    // The notification extra must be present, since switching on a null String
                    // throws NullPointerException; types other than the two cases are ignored.
                    switch (notification){
                        case Notifications.DELETE_LOYALTY_TOKEN:
                            deleteLoyaltyToken((ArrayList<LoyaltyToken>)intent.getSerializableExtra(Notifications.DELETE_LOYALTY_TOKEN_LIST));
                            break;
                        case Notifications.BALANCE_UPDATED:
                            LoyaltyToken updatedToken = (LoyaltyToken)intent.getSerializableExtra(Notifications.BALANCE_UPDATED_LOYALTY);
                            // The BALANCE_UPDATED key names both the notification type and the int
                            // extra holding the new balance; a missing balance reads as 0.
                            int updatedBalance = intent.getIntExtra(Notifications.BALANCE_UPDATED, 0);
                            loyaltyBalanceUpdated(updatedToken, updatedBalance);
                            break;
                    }
                    break;

                case Broadcasts.REFRESH_TOKEN:
                    ArrayList<LoyaltyToken> loyaltyTokens = (ArrayList<LoyaltyToken>)intent.getSerializableExtra(Broadcasts.REFRESH_TOKEN);
                    // Both a null list and an empty one, such as a refresh that returned zero
                    // tokens, count as failure.
                    if (loyaltyTokens != null && loyaltyTokens.size() > 0) {
                        refreshTokenSuccess(loyaltyTokens);
                    } else {
                        refreshTokenFailure();
                    }
                    break;

                case Broadcasts.HCE_TRANSACTION_STATUS:
                    // The outcome is handed on as read, so it is null when the extra is absent.
                    HceOutcome hceOutcome = (HceOutcome)intent.getSerializableExtra(BroadcastExtras.HCE_OUTCOME);
                    hceTransactionStatus(hceOutcome);
                    break;
            }
        }
    }
}
