/*
 * Runs the first registration step for an email and password and chooses the next screen from its
 * result. startRegistration stores the credentials and either registers at once or, when the data
 * manager records the first step as done, sends a clear request whose listener then registers.
 * onDataLoaderFinished sends status 200 to the success screen and 202 to the validation screen,
 * and answers a data validation error with one clear-and-register retry, guarded by
 * validationRetried.
 */
package plus.spar.si.ui.myspar.supershop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import locations.ReloadListener;

import plus.spar.si.CustomErrorException;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.ApiErrorResponse;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.SSApiRequestException;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullClearSSResponse;
import plus.spar.si.api.supershop.FullRegisterSSResponse;
import plus.spar.si.api.supershop.RegisterSSRequest;
import plus.spar.si.api.supershop.SSErrorCode;

import app.mvp.DataLoaderPresenter;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class RegisterPresenter extends DataLoaderPresenter<ReloadListener> implements DataLoaderListener<FullRegisterSSResponse, DataLoaderResult<FullRegisterSSResponse>> {
	private String email;
	private String password;
	/**
	 * Set before the single retry after a data validation error, so a second such error is shown
	 * to the user instead of starting another retry; startRegistration resets it for each new
	 * attempt.
	 */
	private boolean validationRetried = false;
	private final RegisterLoader registerLoader = new RegisterLoader(this);
	/**
	 * Has its own listener, so clear results never reach onDataLoaderFinished, which handles only
	 * the register id.
	 */
	private final ClearSuperShopLoader clearLoader = new ClearSuperShopLoader(new ClearListener());

	RegisterPresenter(Fragment fragment, ReloadListener view) {
		super(fragment, view);
	}

	private void loadClearRequest() {
		clearLoader.load(SSClearMethod.REGISTRATION);
	}

	private void loadRegistration() {
		registerLoader.load(new RegisterSSRequest(email, password));
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.my_spar_ss_register, registerLoader);
		registerLoader(R.id.my_spar_ss_register_clear, clearLoader);
	}

	@Override
	public void onDataLoaderPreload(int id, FullRegisterSSResponse preload) {

	}

	@Override
	public void onDataLoaderFinished(int id, DataLoaderResult<FullRegisterSSResponse> result) {
		if (id == R.id.my_spar_ss_register) {
			registerLoader.destroy();

			Throwable throwable = result.getException();
			if (throwable != null) {
				if (throwable instanceof SSApiRequestException && ((SSApiRequestException) throwable).getStatusCode() == SSErrorCode.DATA_VALIDATION_ERROR.getCode()) {
					// A form with exactly two entries is shown as a credentials error; a form of
					// any other size gets the single retry.
					if (((SSApiRequestException) throwable).getForm().size() == 2) {
						getView().showNetworkError(new CustomErrorException(R.string.my_spar_ss_register_credentials_error));
					} else if (!validationRetried) {
						// Clear the pending registration once, then register again
						validationRetried = true;
						loadClearRequest();
					} else {
						getView().showNetworkError(throwable);
					}
				} else {
					getView().showNetworkError(throwable);
				}
			} else if (getFragment() != null && result.getResponse() != null && result.getResponse().getMeta() != null) {
				if (result.getResponse().getMeta().getStatus() == 200) {
					Activity activity = getFragment().getActivity();
					if (activity != null) {
						activity.finish();
						ScreenOpener.openSshRegistrationSuccess(getFragment(), result.getResponse().getResponse().getMaskedEmail());
					}
				} else if (result.getResponse().getMeta().getStatus() == 202) {
					getView().onReload();
					ScreenOpener.openSsRegisterValidation(getFragment(), 1323, email, password);
				} else {
					// Any other status is wrapped in an SSApiRequestException that carries the
					// status as both code and text, together with the meta message.
					getView().showNetworkError(new SSApiRequestException(result.getResponse().getMeta().getStatus(), new ApiErrorResponse(String.valueOf(result.getResponse().getMeta().getStatus()), result.getResponse().getMeta().getMsg())));
				}
			} else {
				getView().showNetworkError(new Exception());
			}
		}
	}

	public void startRegistration(String email, String password) {
		this.email = email;
		this.password = password;
		this.validationRetried = false;
		getView().onReload();

		// Example: when the first step is recorded as done, the calls run in this order: clear,
		// then ClearListener calls loadRegistration, then onDataLoaderFinished.
		if (SuperShopDataManager.getInstance().getRegistrationFirstStepDone()) {
			loadClearRequest();
		} else {
			loadRegistration();
		}
	}

	private class ClearListener implements DataLoaderListener<FullClearSSResponse, DataLoaderResult<FullClearSSResponse>> {

		@Override
		public void onDataLoaderPreload(int id, FullClearSSResponse preload) {

		}

		@Override
		public void onDataLoaderFinished(int id, DataLoaderResult<FullClearSSResponse> result) {
			clearLoader.destroy();
			// Registration is skipped when no credentials have been stored yet. The clear result
			// itself is not checked, so a failed clear still leads to registration.
			if (email == null || password == null) {
				return;
			}

			loadRegistration();
		}
	}
}
