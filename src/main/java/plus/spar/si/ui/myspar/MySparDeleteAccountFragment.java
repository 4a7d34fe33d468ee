/*
 * An account deletion screen. The button opens a confirm dialog under request code 1330, and
 * choosing its button with id 2 asks the task to request deletion. refresh marks the deletion as
 * confirmed, and the next onStop posts a sign-out. A result under request code 1310 signs out
 * directly. While loading, the delete button is disabled so it cannot be pressed again.
 */
package plus.spar.si.ui.myspar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.mvp.LoadingView;
import app.mvp.Refreshable;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.dialog.Button;

public class MySparDeleteAccountFragment extends DataLoaderFragment<DeleteAccountTask> implements LoadingView, Refreshable {

	@BindView(R.id.btn_delete_account_confirmation)
	SparButton btnDeleteAccount;

	/**
	 * Set by refresh and cleared by deleteAccount, so one confirmation leads to at most one posted
	 * sign-out.
	 */
	private boolean deleteConfirmed = false;

	@Override
	protected DeleteAccountTask createLoader() {
		return new DeleteAccountTask(this, this);
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_delete_account_actionbar_title);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_spar_delete_account, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1330 && resultCode == Activity.RESULT_OK) {
			// RESULT_OK is expected to carry the dialog's result button in data.
			Button resultButton = data.getParcelableExtra("MessageDialog.resButton");
			// Id 2 is the OK button built in onDeleteAccountClicked. Cancel, with id 1, does
			// nothing.
			if (resultButton.getId() == 2) {
				getLoader().requestAccountDeletion(this);
			}
		} else if (requestCode == 1310) {
			deleteAccount();
		}
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// The button may already be unbound when loading ends after the view is gone.
		if (btnDeleteAccount != null) {
			btnDeleteAccount.setEnabled(true);
		}
	}

	@Override
	public void refresh() {
		deleteConfirmed = true;
	}

	@Override
	public void onStop() {
		// Signs out after this stop: a Back that pops the More stack stops this screen, and the
		// sign-out resets that stack, so it waits until the pop is done. deleteAccount resets the
		// flag, so this happens once.
		if (deleteConfirmed) {
			new Handler(Looper.getMainLooper()).post(this::deleteAccount);
		}
		super.onStop();
	}

	@Override
	public void showLoading() {
		super.showLoading();
		if (btnDeleteAccount != null) {
			btnDeleteAccount.setEnabled(false);
		}
	}

	@OnClick(R.id.btn_delete_account_confirmation)
	void onDeleteAccountClicked() {
		ScreenOpener.showMessageDialogNoIcon(this, 1330,
				getString(R.string.my_spar_delete_account_dialog),
				getString(R.string.my_spar_delete_account_description),
				new Button(1, getString(R.string.general_cancel), null),
				new Button(2, getString(R.string.general_ok), null)
		);
	}

	private void deleteAccount() {
		deleteConfirmed = false;

		// Signing out is skipped when no user is signed in, so a repeated call only resets the
		// flag.
		if (DataManager.getInstance().isUserSignedIn()) {
			DataManager.getInstance().signOutUser();
		}
	}
}
