/*
 * Drives the validation step that follows a 202 from registration, plus a zip-code location search
 * for the form. submitValidation stores the full request in pendingRequest. It then sends the
 * request at once if the first step is recorded as done; otherwise it reruns the register step,
 * and RegisterListener sends the request on a 202 result. A 200 from either the register or the
 * validation loader closes the activity with RESULT_OK and opens the success screen. Each of the
 * three loaders has its own id and is destroyed once its result is handled.
 */
package plus.spar.si.ui.myspar.supershop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import locations.LocationsView;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.ApiErrorResponse;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.SSApiRequestException;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullLocByZipSSResponse;
import plus.spar.si.api.supershop.FullRegisterSSResponse;
import plus.spar.si.api.supershop.LocByZipSSRequest;
import plus.spar.si.api.supershop.RegisterSSRequest;
import plus.spar.si.api.supershop.RegisterValidationSSRequest;

import app.mvp.DataLoaderPresenter;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class RegisterValidationPresenter extends DataLoaderPresenter<LocationsView> implements DataLoaderListener<FullRegisterSSResponse, DataLoaderResult<FullRegisterSSResponse>> {
	private final RegisterValidationLoader validationLoader = new RegisterValidationLoader(this);
	private final LocationByZipLoader locationByZipLoader = new LocationByZipLoader(new LocationByZipListener());
	private final RegisterLoader registerLoader = new RegisterLoader(new RegisterListener());
	/**
	 * Credentials are fixed at construction, and every register and validation request built here
	 * carries them.
	 */
	private final String email;
	private final String password;
	/**
	 * Holds the last request built by submitValidation; it is set to null only after being resent
	 * on a 202 validation result.
	 */
	private RegisterValidationSSRequest pendingRequest;

	RegisterValidationPresenter(Fragment fragment, LocationsView view, String email, String password) {
		super(fragment, view);
		this.email = email;
		this.password = password;
	}

	private void registerFirstStep() {
		registerLoader.load(new RegisterSSRequest(email, password));
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.my_spar_ss_register_validation, validationLoader);
		registerLoader(R.id.my_spar_ss_register_validation_loc, locationByZipLoader);
		registerLoader(R.id.my_spar_ss_register_validation_step_one, registerLoader);
	}

	public void searchLocationByZip(String zip) {
		locationByZipLoader.load(new LocByZipSSRequest(zip));
	}

	@Override
	public void onDataLoaderPreload(int id, FullRegisterSSResponse preload) {

	}

	@Override
	public void onDataLoaderFinished(int id, DataLoaderResult<FullRegisterSSResponse> result) {
		if (id == R.id.my_spar_ss_register_validation) {

			boolean successfulStep = false;

			if (result.getException() != null) {
				getView().showNetworkError(result.getException());
			} else if (result.getResponse() != null && result.getResponse().getMeta() != null && result.getResponse().getMeta().getStatus() != 200) {
				if (result.getResponse().getMeta().getStatus() == 202) {
					successfulStep = true;
				} else {
					getView().showNetworkError(new Exception());
				}
			} else if (result.getResponse() == null || result.getResponse().getMeta() == null) {
				getView().showNetworkError(new Exception());
			} else if (getFragment() != null) {
				// Status 200 means the registration is done, as RegisterListener reads it.
				Activity activity = getFragment().getActivity();
				if (activity != null) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					ScreenOpener.openSshRegistrationSuccess(getFragment(), result.getResponse().getResponse().getMaskedEmail());
				}
			}

			// The loader is destroyed before the resend below, the same destroy-then-load order
			// RegisterPresenter uses for its retry.
			validationLoader.destroy();

			// Send a still pending validation request once the previous step was accepted
			if (successfulStep && pendingRequest != null) {
				validationLoader.load(pendingRequest);
				pendingRequest = null;
			}

		}
	}

	public void submitValidation(String firstFieldFirst, String firstFieldSecond, String firstFieldThird, String secondFieldFirst, String secondFieldSecond, String secondFieldThird, String locationId) {
		// Any earlier unsent request is replaced, so only the latest form values are sent.
		pendingRequest = new RegisterValidationSSRequest(email, password, firstFieldFirst, firstFieldSecond, firstFieldThird, secondFieldFirst, secondFieldSecond, secondFieldThird, locationId);

		if (SuperShopDataManager.getInstance().getRegistrationFirstStepDone()) {
			validationLoader.load(pendingRequest);
		} else {
			registerFirstStep();
		}
	}

	private class LocationByZipListener implements DataLoaderListener<FullLocByZipSSResponse, DataLoaderResult<FullLocByZipSSResponse>> {

		@Override
		public void onDataLoaderPreload(int id, FullLocByZipSSResponse preload) {

		}

		@Override
		public void onDataLoaderFinished(int id, DataLoaderResult<FullLocByZipSSResponse> result) {
			// Options are shown only when both response layers are present; a failed or empty
			// lookup leaves the view unchanged.
			if (result.getResponse() != null && result.getResponse().getResponse() != null) {
				getView().showLocations(result.getResponse().getResponse().getOptions());
			}

			locationByZipLoader.destroy();
		}
	}


	private class RegisterListener implements DataLoaderListener<FullRegisterSSResponse, DataLoaderResult<FullRegisterSSResponse>> {

		@Override
		public void onDataLoaderPreload(int id, FullRegisterSSResponse preload) {

		}

		@Override
		public void onDataLoaderFinished(int id, DataLoaderResult<FullRegisterSSResponse> result) {
			Throwable throwable = result.getException();
			if (throwable != null) {
				getView().showNetworkError(throwable);
			} else if (getFragment() != null && result.getResponse() != null && result.getResponse().getMeta() != null) {
				if (result.getResponse().getMeta().getStatus() == 200) {
					Activity activity = getFragment().getActivity();
					if (activity != null) {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
						ScreenOpener.openSshRegistrationSuccess(getFragment(), result.getResponse().getResponse().getMaskedEmail());
					}
				} else if (result.getResponse().getMeta().getStatus() == 202) {
					// pendingRequest is not cleared here, so the 202 path of the validation result
					// can send it once more.
					if (pendingRequest != null) {
						validationLoader.load(pendingRequest);
					} else {
						getView().showNetworkError(new Exception());
					}
				} else {
					// Unlike the validation path, other statuses here keep the code and meta
					// message in an SSApiRequestException.
					getView().showNetworkError(new SSApiRequestException(result.getResponse().getMeta().getStatus(), new ApiErrorResponse(String.valueOf(result.getResponse().getMeta().getStatus()), result.getResponse().getMeta().getMsg())));
				}
			} else {
				getView().showNetworkError(new Exception());
			}

			// Destroyed after every outcome, including the 202 branch that has already started
			// validation.
			registerLoader.destroy();
		}
	}
}
