/*
 * Decides when to fetch the general terms contract for a signed-in user and shows it on the main
 * screen. A static inProgress flag blocks overlapping checks. It is set before the request and
 * cleared on failure or when the contract is incomplete. It stays set while a contract screen is
 * open and must be cleared through onGeneralTermsContractClosed once that screen closes, or all
 * later checks are skipped. The time of the last successful fetch, kept in settings, limits
 * automatic checks to one a day.
 */
package plus.spar.si.api.contract;

import android.app.Activity;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import plus.spar.si.ApplicationState;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

/**
 * Class that retrieves general terms contract when certain conditions are met.
 */
public class GeneralTermsContractRetriever {
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    
    private static boolean inProgress;
    private static GeneralTermsContractRetriever instance;

    private GeneralTermsContractRetriever() {
    }

    public static GeneralTermsContractRetriever getInstance() {
        if (instance == null) {
            instance = new GeneralTermsContractRetriever();
        }

        return instance;
    }

    /**
     * Opens the contract only when the current activity is a MainActivity; otherwise it returns
     * false so the caller clears inProgress. The timestamp is already saved by then, so the next
     * automatic attempt waits a day unless a check is explicit.
     */
    private boolean openGeneralTermsContract(GeneralTermsContractResponse response) {
        boolean contractOpened = false;
        Activity activity = ApplicationState.getInstance().getCurrentActivity();
        if (activity instanceof MainActivity) {
            ScreenOpener.openContract(activity, response);
            contractOpened = true;
        }

        return contractOpened;
    }

    /**
     * Retrieves the general terms contract and opens it, if the user is signed in, no check is in progress
     * and either the check is explicit or the last check is older than a day (or invalid).
     */
    public void checkForUnsignedGTContract(boolean explicitCheck) {
        long lastCheck = SettingsManager.getContractLastTimestamp();
        // A stored value of -1 or a negative difference, meaning the clock is now before the
        // stored time, also counts as due. Example: a check 25 hours ago gives 90,000,000 ms,
        // above ONE_DAY's 86,400,000, so a new check is due.
        long timeFromLastCheck = System.currentTimeMillis() - lastCheck;
        // timestamp is invalid or more than a day has passed
        boolean checkBecauseOfNewDay = lastCheck == -1L || timeFromLastCheck < 0 || timeFromLastCheck > ONE_DAY;

        // An explicit check skips only the day limit; a signed-out user or a check already in
        // progress still blocks it.
        boolean performCheck = DataManager.getInstance().isUserSignedIn()
                && !inProgress
                && (explicitCheck || checkBecauseOfNewDay);

        if (performCheck) {
            // load the GT contract
            inProgress = true;
            DataManager.getInstance().getGeneralTermsContract(false, new TaskListener<GeneralTermsContractResponse>() {
                @Override
                public void onFailed(Throwable exception) {
                    AppLogger.logInfo("GeneralTermsContractRetriever - failed to retrieve GT contract");
                    inProgress = false;
                }

                @Override
                public void onSuccess(Result<GeneralTermsContractResponse> result) {
                    AppLogger.logInfo("GeneralTermsContractRetriever - retrieved GT contract");

                    // save the contract timestamp
                    SettingsManager.setContractLastTimestamp(System.currentTimeMillis());

                    // The timestamp is saved on any success, even when nothing opens. All four
                    // fields must be non-empty, otherwise no screen is shown and the flag is
                    // cleared.
                    if (result.getData() != null
                            && !TextUtils.isEmpty(result.getData().getId())
                            && !TextUtils.isEmpty(result.getData().getTitle())
                            && !TextUtils.isEmpty(result.getData().getDescription())
                            && !TextUtils.isEmpty(result.getData().getContent())) {

                        // The flag stays true only if the screen was opened, which holds off
                        // further checks until onGeneralTermsContractClosed.
                        inProgress = openGeneralTermsContract(result.getData());
                    } else {
                        inProgress = false;
                    }
                }
            });
        }
    }

    public void onGeneralTermsContractClosed() {
        inProgress = false;
    }
}
