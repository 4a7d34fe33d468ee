/*
 * Finishes the host Activity for two result codes of a registration step and passes that code on
 * as the Activity's own result; any other code leaves the Activity running.
 */
package app.register;

import android.app.Activity;
import android.os.Bundle;

public class RegisterResultHandler {

    private final Activity activity;
    private final boolean firstStarFlow;

    public RegisterResultHandler(Activity activity, Bundle arguments) {
        this.activity = activity;
        // Null arguments leave the flag false.
        this.firstStarFlow = (arguments != null) && arguments.getBoolean("Register.argFirstStarFlow");
    }

    /**
     * Only result codes 100 and 101 get forwarded and finish the Activity, others are ignored.
     */
    public void handleResult(int resultCode) {

        switch (resultCode) {
            case 100:
            case 101:
                activity.setResult(resultCode);
                activity.finish();
                break;
            default:
                // Ignore
        }
    }
}
