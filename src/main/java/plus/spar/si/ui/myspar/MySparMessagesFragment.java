/*
 * Hosts a two-tab messages screen. The left tab shows an inbox child fragment, and the right tab
 * shows either a GDPR consent child or an ask-us child, depending on two SettingsManager flags.
 * leftTabSelected is the only tab state: onCreate reads it from saved state or arguments,
 * onViewCreated applies it through the tab click handlers, and onSaveInstanceState stores it
 * again. Child fragments are created lazily, found again by tag after recreation, and switched by
 * showing one and hiding the others. EventBus subscriptions refresh the messages badge and remove
 * the GDPR child once consent is accepted.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.Subscribe;

import app.analytics2.AnalyticsDispatcher;

import plus.spar.si.SparApplication;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.AskUsGdprAcceptedEvent;
import plus.spar.si.api.event.UpdateNotificationsUnreadCounterEvent;
import plus.spar.si.api.feedback.FeedbackUnreadCounter;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.push.SparLanneZaFragment;

public class MySparMessagesFragment extends BaseFragment {

	/**
	 * These cached children stay null until first shown. They are re-read from the child fragment
	 * manager by tag, so a restored instance reuses the fragments it already added instead of
	 * adding duplicates.
	 */
	private BaseFragment gdprFragment = null;
	private BaseFragment askUsFragment = null;
	private BaseFragment inboxFragment = null;
	/**
	 * True while the left (inbox) tab is active, and the inbox is the default.
	 */
	private boolean leftTabSelected = true;


	@BindView(R.id.tab_left)
	SparTextView tabLeft;

	@BindView(R.id.tab_right)
	SparTextView tabRight;

	/**
	 * All children go into the same placeholder container. The tag is what showSelectedTab later
	 * uses to find them.
	 */
	private void addFragment(BaseFragment fragment, String tag)
	{
		getChildFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_messages_placeholder, fragment, tag)
				.commit();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args;
		// Saved state takes priority over arguments, so after recreation the screen keeps the tab
		// the user picked, not the one requested at launch.
		if (savedInstanceState != null)
		{
			leftTabSelected = savedInstanceState.getBoolean("MySparMessagesFragment.isLeftTabSelected", true);
		}
		else if ((args = getArguments()) != null)
		{
			//by default msgs are selected, unless explicitly put from outside with "false"
			leftTabSelected = args.getBoolean("MySparMessagesFragment.showMessages", true);
		}
	}

	@Subscribe
	public void onMessageEvent(AskUsGdprAcceptedEvent event) {
		// The lookup goes by tag rather than the field, so it also finds a GDPR child the system
		// restored.
		final Fragment gdprFragment = getChildFragmentManager().findFragmentByTag("MySparMessagesFragment.fragmentGdprTag");

		if (gdprFragment != null) {
			// commitAllowingStateLoss lets the removal go through even if the event arrives after
			// state was saved, where commit would throw.
			getChildFragmentManager().beginTransaction()
					.remove(gdprFragment)
					.commitAllowingStateLoss();

			// Re-runs the tab logic so the currently selected tab is rebuilt without the removed
			// consent child.
			showSelectedTab();
		}
	}

	@OnClick(R.id.tab_left)
	void onTabLeftClicked() {
		// Clicking the tab that is already active does nothing, so children are not re-shown and
		// the inbox screen is not logged to analytics again.
		if (!leftTabSelected) {
			leftTabSelected = true;
			tabLeft.setSelected(true);
			tabRight.setSelected(false);

			showSelectedTab();
		}
	}

	@OnClick(R.id.tab_right)
	void onTabRightClicked() {
		if (leftTabSelected) {
			leftTabSelected = false;
			tabLeft.setSelected(false);
			tabRight.setSelected(true);

			showSelectedTab();

			//reset on show
			updateAskUsBadge(0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This is the same key onCreate reads back.
		outState.putBoolean("MySparMessagesFragment.isLeftTabSelected", leftTabSelected);
	}

	private void showSelectedTab()
	{
		// For example, if the fragment is launched with showMessages set to false and has no saved
		// state, onCreate sets the flag to false and onViewCreated later reaches the else branch
		// here.
		if (leftTabSelected)
		{
			if (inboxFragment == null) {
				// The cast depends on the inbox tag being used only for a SparLanneZaFragment
				// within this fragment.
				final Fragment df = getChildFragmentManager().findFragmentByTag("MySparMessagesFragment.fragmentInboxTag");
				if (df != null)
					inboxFragment = (SparLanneZaFragment) df;
				else {
					inboxFragment = new SparLanneZaFragment();
					addFragment(inboxFragment, "MySparMessagesFragment.fragmentInboxTag");
				}
			}

			// The other two children are hidden only if they exist, because showOnlyFragment skips
			// null entries.
			showOnlyFragment(inboxFragment, askUsFragment, gdprFragment);

			AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.LanneZa, inboxFragment);
		}
		else
		{
			// The consent screen takes the ask-us slot only when both settings return true. If
			// either is false, ask-us is shown.
			if (SettingsManager.getShowAskUsGdprScreen() && SettingsManager.getShowAskUsGdpr()) {

				if (gdprFragment == null) {
					final Fragment df = getChildFragmentManager().findFragmentByTag("MySparMessagesFragment.fragmentGdprTag");
					if (df != null)
						gdprFragment = (MySparAskUsGdprFragment) df;
					else {
						gdprFragment = new MySparAskUsGdprFragment();
						addFragment(gdprFragment, "MySparMessagesFragment.fragmentGdprTag");
					}
				}

				showOnlyFragment(gdprFragment, askUsFragment, inboxFragment);
			} else {

				if (askUsFragment == null) {
					final Fragment df = getChildFragmentManager().findFragmentByTag("MySparMessagesFragment.fragmentAskUsTag");
					if (df != null)
						askUsFragment = (MySparAskUsFragment) df;
					else {
						askUsFragment = new MySparAskUsFragment();

						//populate args with receiptId
						final String scannedReceiptId = getArguments() != null ? getArguments().getString("MySparMessagesFragment.receiptId", null) : null;
						final Bundle args = new Bundle();
						args.putString("MySparAskUsFragment.receiptId", scannedReceiptId);
						askUsFragment.setArguments(args);
						addFragment(askUsFragment, "MySparMessagesFragment.fragmentAskUsTag");
					}
				}

				showOnlyFragment(askUsFragment, gdprFragment, inboxFragment);
			}

			//remove exposed content event
			ExposedContentManager.getInstance().updateExposedContent(getActivity(), ExposedContentLocation.ASK_US, 0);
		}
	}

	private void updateMessagesBadge(final int counter)
	{
		// A positive count uses the numbered string, so 3 unread formats the numbered label with
		// 3. Zero or a negative count falls back to the plain label.
		if (counter > 0)
			tabLeft.setText(getString(R.string.my_spar_profile_messages_numbered, counter));
		else
			tabLeft.setText(getString(R.string.my_spar_profile_messages));
	}

	private void updateAskUsBadge(final int counter)
	{
		// Follows the same rule as the messages badge, applied to the right tab.
		if (counter > 0)
			tabRight.setText(getString(R.string.my_spar_profile_ask_us_numbered, counter));
		else
			tabRight.setText(getString(R.string.my_spar_profile_ask_us));
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.my_spar_profile_spar_messages);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_spar_messages, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		updateBadges();

		//invert the flag so that the matching click handler applies the tab selection
		if(leftTabSelected) {
            // Flipping first is needed because the handler's guard would otherwise see the tab as
            // already selected and return, leaving no child shown and neither tab view selected.
            leftTabSelected = false;
            onTabLeftClicked();
        }
		else {
            leftTabSelected = true;
            onTabRightClicked();
        }
	}

	/**
	 * Builds one transaction that shows the target and hides each other child that is non-null and
	 * not already hidden. With a null target, nothing is committed.
	 */
	private void showOnlyFragment(@Nullable BaseFragment targetFragment, BaseFragment... others) {
		if (targetFragment != null) {
			final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.show(targetFragment);
			for (Fragment aFragment : others) {
				if (aFragment != null && !aFragment.isHidden())
					fragmentTransaction.hide(aFragment);
			}
			fragmentTransaction.commit();
		}
	}

	@Override
	public void setHiddenChild(boolean hidden) {
		// The hidden state is passed on to the inbox child only; the other children are not
		// notified.
		super.setHiddenChild(hidden);

		if (inboxFragment != null)
			inboxFragment.setHiddenChild(hidden);
	}

	private void updateBadges()
	{
		// Starting values come from the application-wide counter. Later changes to the messages
		// count arrive through UpdateNotificationsUnreadCounterEvent.
		final FeedbackUnreadCounter counters = SparApplication.getInstance().getFeedbackUnreadCounter();
		updateAskUsBadge(counters.getFeedbackCounter());
		updateMessagesBadge(counters.getLanneZaCounter());
	}

	@Subscribe
	public void onMessageEvent(UpdateNotificationsUnreadCounterEvent event) {
		// This event refreshes only the left badge.
		updateMessagesBadge(event.getUnread());
	}
}
