/*
 * Receives app links and sends links containing "supershopkartya-hozzaadas" with a token or
 * sshNumber parameter to the main screen or to card-connect onboarding. In every other case
 * onCreate opens the splash screen, if this activity is the task root or isOldUserSignedIn is
 * true, and it always finishes itself.
 */
package plus.spar.si.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import app.core.CrashReporter;
import plus.spar.si.ApplicationState;
import plus.spar.si.api.DataManager;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.main.MainActivity;

public class AppLinkingActivity extends AppCompatActivity {


    @Nullable
    private static String parseAppLinkToken(String link) {
        try {
            Uri uri = Uri.parse(link);
            String token = uri.getQueryParameter("token");
            if (token != null) {
                return token;
            }
            String sshNumber = uri.getQueryParameter("sshNumber");
            return sshNumber;
        } catch (Exception e2) {
            AppLogger.logErrorWithException("Failed to parse app linking token or ssh number!!!", e2);
            CrashReporter.instance.recordException(e2);
        }
        return null;
    }

    public static boolean handleSuperShopCardLink(Activity activity, String link) {
        if(TextUtils.isEmpty(link)) {
            return false;
        }
        // Screens are started from the visible activity or else from the passed one. With neither,
        // the link is reported as not handled.
        Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            if (activity != null) {
                currentActivity = activity;
            } else {
                return false;
            }
        }

        String token = parseAppLinkToken(link);
        if(link.contains("supershopkartya-hozzaadas") && token != null) {
            Activity starter = activity != null ? activity : currentActivity;
            navigateToMySparBackStack(starter);
            // Signed-out users and users who already have a card go to the main screen's
            // openMySpar action. Only a signed-in user without a card goes to onboarding with the
            // parsed value.
            if (!DataManager.getInstance().isUserSignedIn() || DataManager.getInstance().isUserWithSuperShopCard()) {
                starter.startActivity(MainActivity.createIntent(starter, "MainActivity.openMySpar"));
            } else {
                ScreenOpener.openOnboardingConnectCard(currentActivity, 1103, true, token);
            }
            return true;
        }
        return false;
    }

    private static void navigateToMySparBackStack(Activity activity) {
        // MainActivity is started first only when the activity is alone in its task, so backing
        // out of the next screen stays in the app.
        if(activity.isTaskRoot()) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(activity);
            taskStackBuilder.addNextIntent(MainActivity.createIntent(activity, "MainActivity.openMySpar"));
            taskStackBuilder.startActivities();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataManager.getInstance().isOldUserSignedIn()) {
            ScreenOpener.openSplash(this);
        } else {
            String url = getIntent() != null ? getIntent().getData() != null ? getIntent().getData().toString() : null : null;
            if(!handleSuperShopCardLink(this, url)) {
                if(isTaskRoot()) {
                    ScreenOpener.openSplash(this);
                }
            }
        }
        finish();
    }

}
