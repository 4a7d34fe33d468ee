/*
 * Emulates a loyalty card over NFC: the OS hands each command APDU to processCommandApdu, which
 * parses its type, answers it and keeps session state in the service's fields between commands. A
 * SELECT checks the configured activation mode and picks the token to present, which is the
 * current token or else the default HCE token. SELECT_EF stores a record index that only the very
 * next command can use, CHALLENGE and EXTERNAL_AUTHENTICATE store authentication bytes, and
 * READ_BINARY builds its answer from the database copy of the chosen token. Commands may update
 * transactionOutcome, and when the NFC link is lost onDeactivated broadcasts that outcome locally
 * so the app can show the result.
 */
package com.dravitro.digitization.loyalty.hce;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravitro.digitization.loyalty.LoyaltyTokenHelper;
import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.apdu.binary.ReadBinaryCommandApdu;
import com.dravitro.digitization.loyalty.apdu.security.ChallengeApdu;
import com.dravitro.digitization.loyalty.apdu.security.ExternalAuthenticateApdu;
import com.dravitro.digitization.loyalty.apdu.select.Select;
import com.dravitro.digitization.loyalty.apdu.select.SelectCommandApdu;
import com.dravitro.digitization.loyalty.apdu.select.SelectEFCommandApdu;
import com.dravitro.digitization.loyalty.exceptions.ConditionsOfUseNotSatisfiedException;
import com.dravitro.digitization.loyalty.exceptions.InvalidClaException;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInsException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;
import com.dravitro.digitization.loyalty.exceptions.InvalidP1P2Exception;
import com.dravitro.digitization.loyalty.tokens.DbLoyaltyToken;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;
import com.dravitro.digitization.loyalty.utils.ByteArray;

import org.apache.commons.codec.binary.Hex;

import java.util.Arrays;

/**
 * Host card emulation service for loyalty tokens. It listens for incoming
 * command APDUs and when a SELECT command is received it does the following: <br>
 * 1) Reads the current LoyaltyToken, falling back to the default HCE token.<br>
 */
public class HceLoyaltyService extends HostApduService {
    private static final String TAG = "HceLoyaltyService";
    public static String status = "noapp";
    /**
     * Token chosen by the last SELECT that passed the mode checks; READ_BINARY looks up its
     * database record by loyalty number and refuses to answer while it is null.
     */
    private LoyaltyToken currentLoyalty = null;

    /**
     * Record id taken from SELECT_EF; the finally block of processCommandApdu clears it after
     * every other command, so READ_BINARY sees it only when it directly follows SELECT_EF.
     */
    private Integer EFRecordIndex = null;
    /**
     * Random bytes parsed from the last CHALLENGE command.
     */
    private byte[] rndChallenge = null;
    /**
     * Crypto bytes from the last EXTERNAL_AUTHENTICATE, handed to ReadBinaryCommandApdu; null
     * until such a command arrives in this service instance.
     */
    private byte[] challengeCrypto = null;
    /**
     * Outcome reported on link loss. SELECT resets it to CONNECTION_LOST_ERROR, so a session that
     * drops before any error or success is set is reported as a lost connection.
     */
    private HceOutcome transactionOutcome = HceOutcome.CONNECTION_LOST_ERROR;

    /**
     * Broadcast a connection-lost error to the registered HCE session
     * receivers.
     */
    private void connectionLostBroadcast() {
        // Each broadcast method sends this same action with a different HceOutcome extra;
        // receivers must register for this action on LocalBroadcastManager, which delivers only
        // inside this app's process.
        final Intent callbackIntent = new Intent("digitization-loyalty-hce-transaction-status");
        callbackIntent.putExtra("digitization-loyalty-hce-outcome", HceOutcome.CONNECTION_LOST_ERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(callbackIntent);
    }

    /**
     * Broadcast a invalid-data error to the registered HCE session receivers.
     */
    private void invalidDataBroadcast() {
        final Intent callbackIntent = new Intent("digitization-loyalty-hce-transaction-status");
        callbackIntent.putExtra("digitization-loyalty-hce-outcome", HceOutcome.INVALID_DATA);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(callbackIntent);

    }

    /**
     * Send an invalid-data error to the NFC requester.
     */
    private void invalidDataResponse() {
        // The outcome is recorded first so a later link loss broadcasts INVALID_DATA. The status
        // word is the same one noCardResponse sends, so the reader cannot tell the two cases
        // apart; only the broadcast outcome differs.
        transactionOutcome = HceOutcome.INVALID_DATA;
        // sendResponseApdu answers separately, which is why callers return null from
        // processCommandApdu afterwards: a null return tells the platform the response is
        // delivered by that call.
        sendResponseApdu(ByteArray.of('\u6985').getBytes());
    }

    /**
     * Broadcast an activation mode error to the registered HCE session
     * receivers.
     */
    private void invalidModeBroadcast() {
        final Intent callbackIntent = new Intent("digitization-loyalty-hce-transaction-status");
        callbackIntent.putExtra("digitization-loyalty-hce-outcome", HceOutcome.ACTIVATION_MODE_ERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(callbackIntent);
    }

    /**
     * Send an activation mode error to the NFC requester.
     */
    private void invalidModeResponse() {
        // Uses a different status word from the invalid-data and no-card responses, so the reader
        // can tell a mode refusal apart.
        transactionOutcome = HceOutcome.ACTIVATION_MODE_ERROR;
        sendResponseApdu(ByteArray.of('\u6982').getBytes());
    }

    /**
     * Broadcast an invalid-currentLoyaltyToken error to the registered HCE
     * session receivers.
     */
    private void noCardBroadcast() {
        final Intent callbackIntent = new Intent("digitization-loyalty-hce-transaction-status");
        callbackIntent.putExtra("digitization-loyalty-hce-outcome", HceOutcome.NO_CARD_ERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(callbackIntent);
    }

    /**
     * Send an invalid-currentLoyaltyToken error to the NFC requester.
     */
    private void noCardResponse() {
        transactionOutcome = HceOutcome.NO_CARD_ERROR;
        sendResponseApdu(ByteArray.of('\u6985').getBytes());
    }

    /**
     * Broadcast a success message to the registered HCE session receivers.
     */
    private void transactionSuccessBroadcast() {
        final Intent callbackIntent = new Intent("digitization-loyalty-hce-transaction-status");
        callbackIntent.putExtra("digitization-loyalty-hce-outcome", HceOutcome.TRANSACTION_SUCCESS);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(callbackIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG", "Service onCreate");

        //setup LoyaltyTokenHelper with the service context.
        LoyaltyTokenHelper.init(this, "");

    }

    @Override
    public final void onDeactivated(final int reason) {
        Log.d("TAG", "onDeactivated");
        // Only a lost NFC link reports the outcome; when the reader deselects this service, for
        // example by selecting another AID, nothing is broadcast.
        switch (reason) {
            case HostApduService.DEACTIVATION_LINK_LOSS:
                // transactionOutcome is not reset here; the next SELECT resets it.
                switch (transactionOutcome) {
                    case CONNECTION_LOST_ERROR:
                        connectionLostBroadcast();
                        break;
                    case ACTIVATION_MODE_ERROR:
                        invalidModeBroadcast();
                        break;
                    case NO_CARD_ERROR:
                        noCardBroadcast();
                        break;
                    case TRANSACTION_SUCCESS:
                        transactionSuccessBroadcast();
                        break;
                    case INVALID_DATA:
                        invalidDataBroadcast();
                        break;
                }
                break;
            case HostApduService.DEACTIVATION_DESELECTED:
                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "Service onDestroy");
    }

    /**
     * Called from the OS each time a command APDU is received. It handles the
     * APDU according to its type: <br>
     * 1) SELECT checks the activation mode and reads the current LoyaltyToken. <br>
     * 2) SELECT_EF stores the requested EF record index. <br>
     * 3) READ_BINARY reads the data of the selected record of the LoyaltyToken. <br>
     * 4) CHALLENGE and EXTERNAL_AUTHENTICATE store the authentication data.
     */
    @Override
    public final byte[] processCommandApdu(final byte[] apduCommand, final Bundle extras) {
        // The mode is read for every command, but only the SELECT branch acts on it.
        final HceActiveMode hceActivationMode = LoyaltyTokenHelper.getInstance().getHceActivationMode();
        final Handler mainThread = new Handler(Looper.getMainLooper());

        Log.d("CommandApdu HEX", new String(Hex.encodeHex(apduCommand)));

        CommandApdu.Type commandApduType = null;
        try {
            commandApduType = CommandApdu.determineApduType(apduCommand);
            if (commandApduType != null) {
                switch (commandApduType) {
                    case SELECT:
                        // A SELECT starts a new session, so any earlier outcome is discarded
                        // before the checks below may set a new one.
                        transactionOutcome = HceOutcome.CONNECTION_LOST_ERROR;
                        switch (hceActivationMode) {
                            case NEVER:
                                invalidModeResponse();
                                return null;
                            // Emulation is allowed whatever the lock state.
                            case ON_LOCK_SCREEN:
                                break;//do nothing
                            case ON_UNLOCKED_SCREEN:
                                KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                                // Refused only when the device has a secure lock and is locked; a
                                // device with no secure lock passes even with its screen locked,
                                // and a null KeyguardManager lets the SELECT through.
                                if (km != null && km.isDeviceSecure() && km.isDeviceLocked()) {
                                    invalidModeResponse();
                                    return null;
                                }
                                break;
                            case ON_DEMAND:
                                // On-demand needs both the enabled flag and a current token; since
                                // the current token is then non-null, the default HCE token below
                                // is never used in this mode.
                                final HceOnDemandStatus hceOnDemandStatus = LoyaltyTokenHelper.getInstance().getOnDemandStatus();
                                if (hceOnDemandStatus != HceOnDemandStatus.ENABLED) {
                                    invalidModeResponse();
                                    return null;
                                } else if (LoyaltyTokenHelper.getInstance().getCurrentLoyaltyToken() == null) {
                                    noCardResponse();
                                    return null;
                                }
                                break;
                            default:
                                invalidModeResponse();
                                return null;
                        }

                        //check wherever user has specified a current loyalty and if not use the default one
                        currentLoyalty = LoyaltyTokenHelper.getInstance().getCurrentLoyaltyToken();
                        if (currentLoyalty == null) {
                            //try default selected by user
                            currentLoyalty = LoyaltyTokenHelper.getInstance().getDefaultHCEToken();
                            if (currentLoyalty == null) {
                                noCardResponse();
                                stopSelf();
                                return null;
                            }
                        }

                        Log.d(TAG, "SELECT");
                        final SelectCommandApdu selectCommandApdu = new SelectCommandApdu(apduCommand);
                        // The SELECT answer is built from the command alone; the chosen token is
                        // first used by READ_BINARY.
                        final Select selectResponse = new Select(selectCommandApdu);
                        final byte[] respOne = selectResponse.response();
                        if (respOne == null) {
                            invalidDataResponse();
                            return null;
                        } else {
                            return respOne;
                        }

                    case SELECT_EF:
                        Log.d(TAG, "SELECT_EF");
                        final SelectEFCommandApdu selectEFCommandApdu = new SelectEFCommandApdu(apduCommand);
                        // Stored before the response is built, so the index is kept even when the
                        // response is null and invalid data is sent.
                        EFRecordIndex = selectEFCommandApdu.getEFRecordID();
                        final byte[] eFResponse = selectEFCommandApdu.response();
                        if (eFResponse == null) {
                            invalidDataResponse();
                            return null;
                        } else {
                            return eFResponse;
                        }

                    case READ_BINARY:
                        Log.d(TAG, "READ_BINARY");
                        // Needs a token from an earlier SELECT and an index from the SELECT_EF
                        // just before; the finally block then clears the index, so each
                        // READ_BINARY needs its own SELECT_EF.
                        if (currentLoyalty == null || EFRecordIndex == null) {
                            invalidDataResponse();
                            return null;
                        }
                        final ReadBinaryCommandApdu rbCommand = new ReadBinaryCommandApdu(apduCommand, challengeCrypto);
                        // The cast succeeds only if the helper singleton is an
                        // InternalLoyaltyTokenHelper subclass; retrieveDbLoyaltyToken is
                        // package-private and reachable because both classes share this package.
                        final InternalLoyaltyTokenHelper privateHelper = (InternalLoyaltyTokenHelper) LoyaltyTokenHelper.getInstance();
                        final DbLoyaltyToken dbToken = privateHelper.retrieveDbLoyaltyToken(currentLoyalty.getLoyaltyNumber());
                        final byte[] rbResponse = rbCommand.getResponse(EFRecordIndex, dbToken);
                        // Reading record 2 marks the transaction a success unless the answer
                        // equals the 6F00 status word; reading any other record, or that word on
                        // record 2, leaves the outcome unchanged.
                        if (EFRecordIndex == 2) {
                            if (!Arrays.equals(rbResponse, ByteArray.of('\u6f00').getBytes())) {
                                transactionOutcome = HceOutcome.TRANSACTION_SUCCESS;
                            }
                        }
                        return rbResponse;
                    case CHALLENGE:
                        final ChallengeApdu challenge = new ChallengeApdu(apduCommand);
                        // Stored before the response is checked, so it is kept even when invalid
                        // data is sent.
                        this.rndChallenge = challenge.getChallengeRndBytes();
                        final byte[] challengeResponse = challenge.response();
                        if (challengeResponse == null) {
                            invalidDataResponse();
                            return null;
                        }
                        return challengeResponse;

                    case EXTERNAL_AUTHENTICATE:
                        Log.d(TAG, "EXTERNAL_AUTHENTICATE " + apduCommand);
                        final ExternalAuthenticateApdu authenticateApdu = new ExternalAuthenticateApdu(apduCommand);
                        // Kept for later READ_BINARY commands; the finally block does not clear
                        // it.
                        challengeCrypto = authenticateApdu.getCryptoBytes();
                        final byte[] authenticateResponse = authenticateApdu.response();
                        if (authenticateResponse == null) {
                            invalidDataResponse();
                            return null;
                        }
                        return authenticateResponse;
                    default:
                        Log.d(TAG, "UNDEFINED");
                        // Tells the platform this service cannot complete the transaction; no
                        // response bytes are returned.
                        notifyUnhandled();
                        return null;
                }
            } else {
                //Just reset status, no data expected.
                return (new byte[0]);
            }
        } catch (final InvalidCommandApduException e) {
            // Each of these parsing or condition exceptions from the APDU classes ends in the same
            // invalid-data response; any other exception propagates to the platform.
            invalidDataResponse();
            return null;
        } catch (final InvalidLcException e) {
            invalidDataResponse();
            return null;
        } catch (final InvalidInsException e) {
            invalidDataResponse();
            return null;
        } catch (final InvalidClaException e) {
            invalidDataResponse();
            return null;
        } catch (final InvalidP1P2Exception e) {
            invalidDataResponse();
            return null;
        } catch (final ConditionsOfUseNotSatisfiedException e) {
            invalidDataResponse();
            return null;
        } finally {
            //reset index if SELECT_EF command was not received
            if (!CommandApdu.Type.SELECT_EF.equals(commandApduType)) {
                // The finally block runs after every command, including early returns and thrown
                // exceptions, so the index never outlives the command that follows SELECT_EF.
                EFRecordIndex = null;
                //reset challenge if flow was broken
            } else if (!CommandApdu.Type.CHALLENGE.equals(commandApduType)) {
                rndChallenge = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("TAG", "Service onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

}
