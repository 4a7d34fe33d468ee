/*
 * Base for the My SPAR screens. It inflates a subclass layout around a recycler list, loads the
 * inbox through a presenter, keeps the messages badge current, and handles deep links to a
 * favourite catalog or to the tailor-made catalog. A catalog id arrives from the fragment
 * arguments or from a sticky event. It is matched against the inbox favourites, kept as
 * pendingCatalog, and opened 500 ms later through a Handler. That Handler exists only from
 * handleDeepLinks (on resume or when shown) until onStop. An id with no match triggers one inbox
 * reload before it is dropped.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewUtils;

import app.error.MySparInboxView;

import app.info.items.StateBundle;

import hu.spar.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.PromoType;
import plus.spar.si.api.event.DeepLinkMy5Event;
import plus.spar.si.api.event.DeepLinkTailorMadeEvent;
import plus.spar.si.api.event.FeedbackCounterEvent;
import plus.spar.si.api.event.MainActivityTabClickedEvent;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.myspar.My5Items;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public abstract class MySparBaseFragment extends DataLoaderFragment<MySparInboxPresenter> implements MySparInboxView {

	/**
	 * adapter and recyclerView are nulled in onDestroyView, so code that runs later must check
	 * them.
	 */
	protected RecyclerViewAdapter adapter;
	protected MySparInboxResponse inboxResponse;
	protected RecyclerView recyclerView;
	/**
	 * Restored in onCreate and written in onSaveInstanceState.
	 */
	protected StateBundle stateHelper = new StateBundle();

	private SparTextView badgeView;
	/**
	 * The catalog id, plus whether one inbox reload has already been tried for it.
	 */
	private Pair<Integer, Boolean> pendingDeepLink = null;
	/**
	 * Non-null only between handleDeepLinks and onStop. matchDeepLink uses this to decide whether
	 * it may post now.
	 */
	private Handler handler = null;

	// Deep linked catalog waiting to be shown; cleared once it is shown.
	private Catalog pendingCatalog = null;

	@Override
	public View getHandlerView() {
		return recyclerView;
	}

	@Override
	public int getMenuResId() {
		return R.menu.fragment_my_spar_signed_in;
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_toolbar_title);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean shouldHideToolbar() {
		return true;
	}

	@LayoutRes
	protected abstract int getLayoutId();

	@Override
	protected MySparInboxPresenter createLoader() {
		return new MySparInboxPresenter(this, this);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setClipToPadding(false);
		recyclerView.setItemAnimator(null);
		// Each row sits in a fixed-height list, and with the animator removed, adapter changes
		// show at once.
		recyclerView.setHasFixedSize(true);

		adapter = ViewUtils.setupLinearList(getContext(), recyclerView);
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateHelper.restoreState(savedInstanceState);

		// The argument is read only on first creation and then removed, so a re-created fragment
		// does not replay the same deep link. A value of -1 means no link was passed.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				int catalogId = bundle.getInt("LandingFragment.argMyFavouritesCatalogId", -1);
				if (catalogId != -1) {
					pendingDeepLink = new Pair<>(catalogId, false);
					bundle.remove("LandingFragment.argMyFavouritesCatalogId");
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recyclerView = null;
		adapter = null;
	}

	@Subscribe
	public void onMessageEvent(FeedbackCounterEvent event) {
		// The badge is refreshed whenever the feedback counter changes, but only while the host is
		// a MainActivity.
		updateBadge();
		FragmentActivity a = getActivity();
		if (a instanceof MainActivity) {
			MainActivity activity = (MainActivity) a;
			activity.updateAllCounterBadge(badgeView);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_general_search:
				// Search and messages are handled here. Any other item falls through to the super
				// implementation.
				getLoader().openProductSearch();
				return true;

			case R.id.action_messages:
				FragmentActivity a = getActivity();
				if (a instanceof MainActivity) {
					MainActivity activity = (MainActivity) a;
					ScreenNavigator.openMessages(activity, false, true);
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		handleDeepLinks();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateHelper.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			// Dropping every pending post cancels scheduled catalog and tailor-made openings.
			// pendingCatalog survives and is posted again by the next handleDeepLinks.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void setHiddenChild(boolean hidden) {
		super.setHiddenChild(hidden);

		// Shows or hides the list along with the child. Becoming visible also re-runs deep-link
		// handling.
		if (recyclerView != null) {
			ViewUtils.setVisibleOrGone(!hidden, recyclerView);
		}
		if (!hidden) {
			handleDeepLinks();
		}
	}

	@Override
	public void onCreateMenuItems(Menu menu) {
		MenuItem messagesItem = menu.findItem(R.id.action_messages);
		if (messagesItem != null) {
			View rootView = messagesItem.getActionView();
			// The messages item has a custom action view, which holds the badge.
			badgeView = rootView.findViewById(R.id.ask_us_badge);

			// A click on the action view does not reach the menu item by itself, so it is routed
			// through performIdentifierAction to take the same path as selecting the item.
			rootView.setOnClickListener(v -> performMessagesAction(menu, v));

			updateBadge();
		}
	}

	@Subscribe
	public void onMessageEvent(MainActivityTabClickedEvent event) {
		switch (event.getSelectedNavActionId()) {
			case R.id.navbar_action_my_spar:
				if (recyclerView != null) {
					// Reselecting the My SPAR tab scrolls the list back to the top.
					recyclerView.scrollToPosition(0);
				}
				break;
		}
	}

	/*
		Deep linking
	 */

	public void clearDeepLink() {
		pendingDeepLink = null;
	}

	/**
	 * Example: pendingDeepLink is (42, false) and no favourite has id 42. With callReload, the
	 * pair becomes (42, true) and the inbox reloads. If a later call still finds no match, the
	 * pair stays (42, true) and no further reload is asked for.
	 */
	public void matchDeepLink(MySparInboxResponse response, final boolean callReload) {
		if (pendingDeepLink == null) {
			return;
		}

		My5Items my5 = response.getMy5();
		if (my5 == null) {
			return;
		}

		Integer id = pendingDeepLink.first;
		List<Catalog> myFavourites = my5.getMyFavourites();
		if (!myFavourites.isEmpty()) {
			for (Catalog myFavourite : myFavourites) {
				if (myFavourite.getId() == id) {
					// We have a match. Show the catalog
					pendingDeepLink = null;
					pendingCatalog = myFavourite;

					// but if we're not resumed yet, let it resume. onResume will consume the event.
					if (handler != null) {
						scheduleCatalog(myFavourite);
					}
					return;
				}
			}
		}

		if (callReload) {
			// Do not retry if the second entry is set to true, which means we already retried once.
			if (pendingDeepLink.second) {
				// deep link lost, lets give up :(
			} else {
				// Lets reload the inbox
				pendingDeepLink = new Pair<>(id, true);
				getLoader().reloadInbox(true);
			}
		}
	}

	private void applyPendingDeepLink() {
		// Nothing can be matched before an inbox has been loaded into inboxResponse.
		if (pendingDeepLink == null || inboxResponse == null) {
			return;
		}

		matchDeepLink(inboxResponse, true);
	}

	private void handleDeepLinks() {
		if (handler == null) {
			handler = new Handler();
		}

		// removeStickyEvent takes the event off the bus, so each deep link is handled once.
		DeepLinkMy5Event myFavouritesCatalogDeepLink = EventBus.getDefault().removeStickyEvent(DeepLinkMy5Event.class);
		if (myFavouritesCatalogDeepLink != null) {
			pendingDeepLink = new Pair<>(myFavouritesCatalogDeepLink.getId(), false);
			applyPendingDeepLink();
		}

		// The pending catalog is posted only once its promo type is known and it has a promo
		// setting.
		if (pendingCatalog != null && pendingCatalog.getPromoType() != PromoType.UNKNOWN && pendingCatalog.getPromoSetting() != null) {
			scheduleCatalog(pendingCatalog);
		}

		// Tailor made catalog deep link
		DeepLinkTailorMadeEvent tailorMadeDeepLink = EventBus.getDefault().removeStickyEvent(DeepLinkTailorMadeEvent.class);
		if (tailorMadeDeepLink != null) {
			// Delayed by 500 ms, and cancelled if onStop comes first.
			handler.postDelayed(this::openTailorMade, 500);
		}
	}

	private void openTailorMade() {
		FragmentActivity activity = getActivity();
		// Nothing opens for a signed-out user or a host that is not a MainActivity.
		if (DataManager.getInstance().isUserSignedIn() && activity instanceof MainActivity) {
			ScreenNavigator.openTailorMadeCatalog((MainActivity) activity, true);
		}
	}

	private void clearPendingCatalog() {
		pendingCatalog = null;
	}

	private void scheduleCatalog(final Catalog catalog) {
		handler.postDelayed(() -> showCatalog(catalog), 500);
	}

	private void showCatalog(Catalog catalog) {
		// A catalog scheduled twice opens once; the first run clears pendingCatalog.
		if (!isAdded() || catalog != pendingCatalog) {
			return;
		}

		clearPendingCatalog();
		// The catalog is cleared before this check. If the state is already saved, the link is
		// dropped without opening anything.
		if (!getChildFragmentManager().isStateSaved()) {
			// For a signed-in user, an activated favourite is removed rather than opened.
			if (DataManager.getInstance().isUserSignedIn() && catalog.isMyFavouritesActivated()) {
				getLoader().removeCatalog(catalog);
			} else {
				getLoader().openCatalogDetails(catalog);
			}
		}
	}

	private static void performMessagesAction(Menu menu, View v) {
		menu.performIdentifierAction(R.id.action_messages, 0);
	}

	private void updateBadge() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).updateAllCounterBadge(badgeView);
		}
	}
}
