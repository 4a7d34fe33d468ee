/*
 * Drives account deletion for a screen. The signed-in user first re-authenticates on the CDC login
 * screen with their email, and the registered delete loader posts the request only after that
 * login succeeds. The loader's result comes back through onDataLoaderFinished, which shows either
 * an error or a confirmation dialog, refreshes the caller's Refreshable on success, and destroys
 * the loader.
 */
package plus.spar.si.ui.myspar;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cdc.CdcManager;
import app.core.GigyaLoginListener;
import app.mvp.DataLoaderPresenter;
import app.mvp.LoadingView;
import app.mvp.Refreshable;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.auth.cdc.CdcCallbackType;
import plus.spar.si.ui.dialog.Button;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class DeleteAccountTask extends DataLoaderPresenter<LoadingView> implements DataLoaderListener<Void, DataLoaderResult<Void>> {
	private final DeleteAccountLoader deleteLoader;

	private Refreshable refreshable;

	DeleteAccountTask(final Fragment fragment, final LoadingView dataView) {
		super(fragment, dataView);
		deleteLoader = new DeleteAccountLoader(this);
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.my_spar_delete_account, deleteLoader);
	}

	/**
	 * Nothing happens when no user is signed in or the user has no email; the Refreshable is
	 * stored first so the later result callback can refresh it.
	 */
	public void requestAccountDeletion(Refreshable refreshable) {
		this.refreshable = refreshable;
		if (DataManager.getInstance().getSignedInUser() != null) {
			String email = DataManager.getInstance().getSignedInUser().getEmail();
			if (!TextUtils.isEmpty(email)) {
				CdcManager.instance.showLoginScreen(email, new GigyaLoginListener() {
					@Override
					public void onAccountSuccess(@NonNull SparUser sparUser, @Nullable CdcCallbackType cdcCallbackType) {
						getDeleteLoader(DeleteAccountTask.this).load(true);
					}

					@Override
					public void onGigyaError(@NonNull Exception e, @Nullable CdcCallbackType cdcCallbackType) {
						// The view may be gone by the time the login callback arrives, so it is
						// checked for null.
						if (getView() != null) {
							getView().showNetworkError(e);
						}
					}
				});
			}
		}
	}

	@Override
	public void onDataLoaderFinished(final int id, final DataLoaderResult<Void> voidDataLoaderResult) {
		// Only results for the delete loader's id are handled, and the loader is destroyed after
		// either outcome rather than kept for reuse.
		if (id == R.id.my_spar_delete_account) {
			if (voidDataLoaderResult.isError()) {
				getView().showNetworkError(voidDataLoaderResult.getException());
			} else {
				ScreenOpener.showNonDismissibleDialogNoIcon(getFragment(),
						1310,
						getFragment().getContext().getString(R.string.my_spar_delete_account_email_instructions),
						null,
						null,
						new Button(1, getFragment().getContext().getString(R.string.general_ok), null));

				if (refreshable != null) {
					refreshable.refresh();
				}
			}
			deleteLoader.destroy();
		}
	}

	@Override
	public void onDataLoaderPreload(final int id, final Void aVoid) {
	}

	private static DeleteAccountLoader getDeleteLoader(DeleteAccountTask task) {
		return task.deleteLoader;
	}
}
