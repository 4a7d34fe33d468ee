package plus.spar.si.ui.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.mvp.DataLoaderPresenter;
import app.mvp.LoadingView;

public abstract class BarCodeResultHandler<TResponse extends Parcelable> extends DataLoaderPresenter<LoadingView> {

	public BarCodeResultHandler(Fragment fragment, LoadingView loadingView) {
		super(fragment, loadingView);
	}

	/**
	 * type is the symbol type passed on from the scanner.
	 */
	public abstract void lookupBarCode(String text, int type);

	/**
	 * Sends the scan result back as the activity result and finishes the activity, or shows the error.
	 *
	 * @param response a response in the appropriate type
	 * @param error whether the {@code response} is valid or an error occurred
	 * @param throwable the throwable
	 */
	protected void deliverResult(TResponse response, boolean error, Throwable throwable) {
		// On success the response goes back under the extra key "BarCodeScanner.result", which the
		// caller must read with the same key. On error the activity stays open.
		if (!error) {
			Activity activity = getFragment().getActivity();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("BarCodeScanner.result", response);
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
		} else {
			getView().showError(throwable, false);
		}
	}
}
