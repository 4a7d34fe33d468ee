/*
 * Walks the user from a scan request to the camera scanner, asking for camera permission through
 * dialogs when needed. launchScanIfPermitted either starts BarCodeScannerActivity at once or shows
 * an explanation dialog under request code 1018. The host fragment must pass its activity results
 * to onScanActivityResult, which moves the flow on: OK on the 1018 dialog requests the permission
 * under 1002, a failed 1002 shows a denied dialog, and OK on the 1014 form of that dialog opens
 * app settings. The request code and scanner type are fixed in the constructor and reused on every
 * launch.
 */
package app.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.analytics2.AnalyticsDispatcher;
import plus.spar.si.ScreenOpener;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.ui.barcodescanner.BarCodeScannerActivity;
import plus.spar.si.ui.barcodescanner.BarCodeScannerType;
import plus.spar.si.ui.dialog.Button;

public class BarcodeScanLauncher {
	private int scanRequestCode;
	private BarCodeScannerType scannerType;

	public BarcodeScanLauncher(int scanRequestCode, BarCodeScannerType scannerType) {
		this.scanRequestCode = scanRequestCode;
		this.scannerType = scannerType;
	}

	private void startScanner(Fragment fragment) {
		Bundle args = new Bundle();
		// The scanner type is sent as its enum ordinal inside a nested bundle, so reordering the
		// BarCodeScannerType constants changes which type the scanner screen reads.
		args.putInt("BarCodeScanner.argType", scannerType.ordinal());

		final Intent i = new Intent(fragment.getActivity(), BarCodeScannerActivity.class);
		i.putExtra("FragmentPlaceHolderActivity.arguments", args);
		// The scan result returns to the fragment under scanRequestCode; onScanActivityResult
		// handles only the permission flow codes 1002, 1014 and 1018.
		fragment.startActivityForResult(i, scanRequestCode);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ScanCode, fragment);
	}

	public void onScanActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		if (requestCode == 1002) {
			if (resultCode == Activity.RESULT_OK) {
				startScanner(fragment);
			} else {
				// If the system would still show a rationale, the dialog uses request code 0 and
				// only an OK button, so nothing here acts on its result; otherwise it uses 1014
				// with Later and OK.
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.CAMERA);
				ScreenOpener.showMessageDialogNoIcon(fragment,
													 showRationale ? 0 : 1014,
													 fragment.getString(R.string.general_missing_permission),
													 fragment.getString(R.string.bar_code_scanner_permission_denied),
													 showRationale ? null : new Button(1, fragment.getString(R.string.general_later), null),
													 new Button(2, fragment.getString(R.string.general_ok), null));
			}
		} else if (requestCode == 1014) {
			if (resultCode == Activity.RESULT_OK) {
				Button button = data != null ? (Button)data.getParcelableExtra("MessageDialog.resButton") : null;
				if (button != null && button.getId() == 2)
					ScreenOpener.openAppSettings(fragment.getActivity());
			}
		} else if (requestCode == 1018) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Button button = data.getParcelableExtra("MessageDialog.resButton");
				if (button != null && button.getId() == 2)
					ScreenOpener.requestPermissions(fragment, new String[]{Manifest.permission.CAMERA}, 1002);
			}
		}
	}

	/**
	 * Returns true only when the explanation dialog was shown instead of the scanner.
	 */
	public boolean launchScanIfPermitted(Fragment fragment) {
		boolean askingForPermissions = false;

		if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startScanner(fragment);
		} else {
			ScreenOpener.showMessageDialogNoIcon(fragment,
												 1018,
												 fragment.getString(R.string.barcode_missing_permission_title),
												 fragment.getString(R.string.barcode_missing_permission_description),
												 new Button(1, fragment.getString(R.string.general_later), null),
												 new Button(2, fragment.getString(R.string.general_ok), null));

			askingForPermissions = true;
		}

		return askingForPermissions;
	}
}
