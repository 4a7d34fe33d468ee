/*
 * Requests runtime permissions passed in the launching intent and finishes with RESULT_OK when at
 * least one is granted, RESULT_CANCELED otherwise. onCreate checks the current grants and either
 * finishes at once or sends the system request. onRequestPermissionsResult handles the answer and,
 * for a granted location permission, connects the application's location handler. The two
 * protected hooks let subclasses change what happens on grant or denial.
 */
package plus.spar.si.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.mvp.ToolbarActivity;

import plus.spar.si.SparApplication;

/**
 * Permission request activity
 */
public class PermissionRequestActivity extends ToolbarActivity {

    /**
     * Only results that carry this code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private static final String EXTRA_PERMISSION
        = "PermissionRequestActivity.intent.permission";

    public static Intent createIntent(final Context context,
                                      final String[] permission) {
        final Intent intent = new Intent(context, PermissionRequestActivity.class);

        intent.putExtra(EXTRA_PERMISSION, permission);

        return intent;
    }

    private void connectLocationIfPermitted(
        final String permission) {
        // Only the two location permissions start a connection; any other granted permission
        // leaves the location handler alone.
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
            || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            SparApplication.getInstance().getLocationHandler().connect();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation, so recreating the activity while the system dialog is open
        // does not send a second request.
        if (savedInstanceState == null) {
            final String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
            if (permissions == null || permissions.length == 0) {
                setResult(RESULT_CANCELED);
                onPermissionDenied();
                return;
            }

            // One missing grant is enough to ask for the whole array; if every permission is
            // already granted, the activity finishes with RESULT_OK without prompting.
            boolean isRequired = false;
            for (final String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                    isRequired = true;
                    break;
                }
            }
            if (!isRequired) {
                onPermissionsGranted();
                return;
            }
            // RESULT_CANCELED is set before asking so that a denial, which only calls finish,
            // still returns a cancelled result.
            setResult(RESULT_CANCELED);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {

            boolean isGranted = false;
            String permission = null;

            // The first granted entry decides the outcome. For permissions {FINE, COARSE} with
            // results {DENIED, GRANTED}, permission becomes COARSE and the grant path runs. An
            // empty results array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0) {
                for (int x = 0; x <= grantResults.length - 1; x++) {
                    if (grantResults[x] == PackageManager.PERMISSION_GRANTED) {
                        permission = permissions[x];
                        isGranted = true;
                        break;
                    }
                }
            }

            if (isGranted) {
                connectLocationIfPermitted(permission);
                onPermissionsGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    protected void onPermissionDenied() {
        finish();
    }

    protected void onPermissionsGranted() {
        setResult(RESULT_OK);
        finish();
    }
}
