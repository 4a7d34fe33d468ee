/*
 * Shows an indefinite snackbar saying the account is not activated whenever SettingsManager
 * reports that activation is needed, and hides it when that changes. EventBus events drive it:
 * activation updates show or dismiss it, margin events move the fragment's view above the
 * navigation bar, and the dismissal of another error snackbar brings it back. The snackbar field
 * holds the one shown instance, and showActivationSnackbar won't create a second while it is set.
 * Whether to show it again and the margin setting are saved with the instance state and restored
 * in onViewCreated.
 */
package plus.spar.si.ui.main;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ApplicationState;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.ErrorSnackbarDismissedEvent;
import plus.spar.si.api.event.SnackbarMarginEvent;
import plus.spar.si.api.event.UserActivationUpdatedEvent;

public class ActivateLinkSnackbarFragment extends Fragment {

	private Snackbar snackbar;
	/**
	 * True when another snackbar pushed this one out (a consecutive dismissal), meaning it should
	 * come back once that one is dismissed.
	 */
	private boolean actionTaken;
	private boolean inBackground;

	Snackbar.Callback calendarSnackbarCallback = new Snackbar.Callback() {

		@Override
		public void onDismissed(Snackbar snackbar, int event) {
			// Skipped when dismissSnackbar has already cleared the field, so an explicit dismiss
			// leaves actionTaken unchanged.
			if(ActivateLinkSnackbarFragment.this.snackbar != null) {
				// Any other dismissal reason, such as the action button or a swipe, resets the
				// flag to false.
				actionTaken = event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE;

				// Clearing the field lets showActivationSnackbar create a fresh snackbar later.
				ActivateLinkSnackbarFragment.this.snackbar.removeCallback(calendarSnackbarCallback);
				ActivateLinkSnackbarFragment.this.snackbar = null;
			}
		}
	};

	private boolean addMargin;

	private ApplicationState.ApplicationStateListener appStateListener = new ApplicationState.EmptyApplicationStateListener() {
		@Override
		public void onApplicationInBackground() {
			inBackground = true;
		}

		@Override
		public void onApplicationInForeground() {
			// The snackbar is shown again only on a return from background; showActivationSnackbar
			// still checks activation and whether a snackbar already exists.
			if (inBackground) {
				inBackground = false;
				showActivationSnackbar();
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so events can arrive while no view
		// exists; the handlers cope because showActivationSnackbar and updateSnackbarMargin check
		// getView.
		EventBus.getDefault().register(this);
		ApplicationState.getInstance().addListener(appStateListener);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activate_link_snackbar, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
		ApplicationState.getInstance().removeListener(appStateListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		dismissSnackbar();
	}

	private void dismissSnackbar() {
		if (snackbar != null) {
			snackbar.dismiss();
			snackbar = null;
		}
	}

	@Subscribe
	public void onMessageEvent(UserActivationUpdatedEvent event) {
		if (SettingsManager.isUserActivationNeeded()) {
			showActivationSnackbar();
		} else {
			dismissSnackbar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// A snackbar displaced by another one still counts as shown, so it comes back after the
		// fragment is recreated.
		savedInstanceState.putBoolean("ActivateLinkSnackbarFragment.showSnackbar", snackbar != null || actionTaken);
		savedInstanceState.putBoolean("ActivateLinkSnackbarFragment.addMargin", addMargin);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (savedInstanceState != null) {
			addMargin = savedInstanceState.getBoolean("ActivateLinkSnackbarFragment.addMargin", false);

			if (savedInstanceState.getBoolean("ActivateLinkSnackbarFragment.showSnackbar", false)) {
				// Posted so the snackbar is created once the view is attached; activation is
				// checked again inside showActivationSnackbar.
				view.post(() -> showActivationSnackbar());
			}
		} else if (SettingsManager.isUserActivationNeeded()) {
			view.post(() -> showActivationSnackbar());
		}
	}

	@Subscribe
	public void onMessageEvent(final SnackbarMarginEvent event) {
		this.addMargin = event.isAddMargin();
		updateSnackbarMargin();
	}

	private void showActivationSnackbar() {
		if (!SettingsManager.isUserActivationNeeded()) {
			return;
		}

		if (snackbar != null) {
			return;
		}

		final View contentView = getView();
		if (contentView != null) {
			final ForegroundColorSpan redColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.snackbar_text));
			final SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.not_activated_snackbar));
			message.setSpan(redColorSpan, 0, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_INDEFINITE);

			// The listener can stay empty because Snackbar dismisses itself after an action click,
			// which is all the Later button needs.
			snackbar.setAction(getString(R.string.general_later), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			snackbar.addCallback(calendarSnackbarCallback);
			// The margin is set before show, so the view's bottom margin already matches addMargin
			// when the snackbar first appears.
			updateSnackbarMargin();
			snackbar.show();
		}
	}

	private void updateSnackbarMargin() {
		final View contentView = getView();

		if (contentView != null && contentView.getLayoutParams() != null) {
			// The bottom margin is the nav bar height when addMargin is true and 0 otherwise; the
			// step is skipped if the view or its layout params are missing.
			ViewUtils.setMargins(contentView, 0, 0, 0, addMargin ? getResources().getDimensionPixelSize(R.dimen.navbar_height_with_oval) : 0);
		}
	}

	@Subscribe
	public void onMessageEvent(ErrorSnackbarDismissedEvent event) {
		// show the activation snackbar again if another snackbar has dismissed it before
		if (actionTaken) {
			// The flag is reset first, so each displacement leads to at most one re-show.
			actionTaken = false;
			showActivationSnackbar();
		}
	}
}
