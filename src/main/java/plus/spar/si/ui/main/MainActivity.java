/*
 * Hosts the main screen: a bottom navigation bar with five tabs, each backed by its own
 * FragmentStackFragment in a fixed container. Tab clicks, intent actions, deep-link events and the
 * public show and pop methods all lead to selectNavAction. That method moves the selection
 * indicator, shows the chosen stack and hides the other four, then has the top fragment of that
 * stack configure the toolbar, status bar and navigation bar through applyFragmentLayout. Sign-in,
 * sign-out and card changes arrive over EventBus and rebuild the affected stacks. If they arrive
 * while the activity is paused they are stored, saved with the instance state and replayed after
 * resume; pops requested while paused are likewise deferred to onResume. A global-layout listener
 * detects the soft keyboard from the height difference between the root view and the main
 * container, and can skip one frame while the navigation bar is toggled.
 */
package plus.spar.si.ui.main;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.mvp.ToolbarActivity;

import app.core.ExpiryChecker;
import app.core.FragmentNavigator;
import app.core.ViewUtils;
import app.core.KeyboardUtils;
import app.core.InAppReviewHelper;
import app.core.DeviceUtils;

import hu.spar.mobile.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import app.main.listener.MainActivityListener;
import app.main.listener.CollapsingTitleController;

import app.analytics2.AnalyticsDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ApplicationState;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.SparApplication;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.contract.GeneralTermsContractRetriever;
import plus.spar.si.api.event.CloseOtherActivitiesEvent;
import plus.spar.si.api.event.DeepLinkCatalogEvent;
import plus.spar.si.api.event.DeepLinkIpaperEvent;
import plus.spar.si.api.event.DeepLinkIpaperShoppingListEvent;
import plus.spar.si.api.event.DeepLinkMy5Event;
import plus.spar.si.api.event.DeepLinkNewsEvent;
import plus.spar.si.api.event.DeepLinkTailorMadeEvent;
import plus.spar.si.api.event.GiftCardStartingPositionEvent;
import plus.spar.si.api.event.InboxCounterEvent;
import plus.spar.si.api.event.KeyboardClosedEvent;
import plus.spar.si.api.event.MainActivityTabClickedEvent;
import plus.spar.si.api.event.OpenLoyaltyCardEvent;
import plus.spar.si.api.event.OpenSuperShopCouponsEvent;
import plus.spar.si.api.event.ResetCurrentStackEvent;
import plus.spar.si.api.event.ShoppingListMarkedEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.event.SnackbarMarginEvent;
import plus.spar.si.api.event.SuperShopCardChangedEvent;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.push.RichMediaPresentingDelegateHelper;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.cards.CardsGuestActivity;
import plus.spar.si.ui.cards.CardsSignedInActivity;
import plus.spar.si.ui.controls.SparToolbar;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.landing.LandingFragment;
import plus.spar.si.ui.more.MoreTabGuestFragment;
import plus.spar.si.ui.more.MoreTabSignedInFragment;
import plus.spar.si.ui.myspar.MySparBaseFragment;
import plus.spar.si.ui.myspar.MySparGuestFragment;
import plus.spar.si.ui.myspar.MySparSignedInFragment;
import plus.spar.si.ui.receipts.ReceiptsFragment;
import plus.spar.si.ui.receipts.ReceiptsGuestFragment;
import plus.spar.si.ui.shoppinglist.landing.ShoppingListLandingFragment;
import plus.spar.si.ui.shoppinglist.share.ContactDialogFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareContactFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareContactsListFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareInviteFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareListFragment;
import plus.spar.si.ui.shoppinglist.share.SubscribersDialogFragment;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.ShortcutsManager;

import typeface.TypefaceApplier;

/**
 * Implements the global-layout and pre-draw listeners for keyboard handling, ApplicationState
 * callbacks for foreground checks, and FragmentNavigator so that fragments can ask it to apply
 * their layout through showFragment.
 */
public class MainActivity
	extends ToolbarActivity
	implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener, ApplicationState.ApplicationStateListener, FragmentNavigator
{

/**
 * Set true by every intent factory and cleared by the first applyFragmentLayout call that follows,
 * which then applies the layout immediately instead of deferring it to the fragment. Being static,
 * it outlives the activity instance that built the intent.
 */
private static boolean pendingIntentNavigation;

/**
 * Minimum height difference, in pixels, between the root view and the main container for
 * onGlobalLayout to treat the soft keyboard as open; the static block derives it from 200 dp with
 * ViewUtils.dpToPx.
 */
private static final int keyboardHeightThreshold;

/**
 * Minimum age of the stored inbox timestamp before a return to the foreground refreshes the unread
 * inbox counter; 10 seconds, that is 10000 ms.
 */
private static final long inboxRefreshIntervalMillis;

/**
 * Duration of the landing background fade-in, read from resources in onCreate; zero until then.
 */
private long fadeAnimationDuration = 0L;

/**
 * Uptime of the last tab click that onNavActionSelected accepted; clicks within 200 ms of it are
 * ignored. Setting it to 0 lets an immediate second programmatic call through.
 */
private long lastNavClickTime;

/**
 * Sign-in, sign-out or card-change event received while paused. It is written into the saved
 * state, replayed by onPostResume and then cleared.
 */
private Parcelable pendingStackEvent;

/**
 * Sets the titles of the collapsing scrolling toolbar; created in onCreate after view binding, so
 * it is null before that.
 */
private CollapsingTitleController toolbarCollapseHelper;

/**
 * One-shot deep-link target for the next landing root; createLandingFragment copies it into the
 * arguments and clears it, so it is used once.
 */
private String ipaperId;

/**
 * Catalog and category id for the next landing root; it takes precedence over newsId and ipaperId
 * and is cleared once used.
 */
private Pair<Integer, Integer> catalogPosition;

/**
 * Stack whose pop to the root was requested while paused; onResume replays it, and it takes
 * precedence over deferredPopFragmentStack.
 */
private FragmentStackFragment deferredPopStack;

/**
 * Stack whose one-level pop was requested while paused; onResume replays it only when no root pop
 * is pending.
 */
private FragmentStackFragment deferredPopFragmentStack;

/**
 * One-shot favourites catalog id for the next My Spar root built by createMySparFragment, cleared
 * after use.
 */
private Integer myFavouritesCatalogId;

private Integer newsId;

/**
 * Status bar height, used as the top padding of the toolbar container when the landing screen
 * draws behind the status bar; recomputed on configuration changes.
 */
private int statusBarPadding;

/**
 * True between onPause and onResume. While it is set, pops and stack events are recorded instead
 * of run, because the fragment state may be saved during that time.
 */
private boolean paused;

/**
 * The views below are bound by ButterKnife.bind in onCreate and are null until then. The five
 * navbar action ids also serve as the tab identifiers stored in selectedNavActionId.
 */
@BindView(R.id.navbar_action_landing)
View actionLanding;

@BindView(R.id.navbar_action_my_spar)
View actionMySpar;

@BindView(R.id.navbar_action_shopping_lists)
View actionShoppingLists;

@BindView(R.id.navbar_action_receipts)
View actionReceipts;

@BindView(R.id.navbar_constraint_layout)
ConstraintLayout navBarConstraintLayout;

@BindView(R.id.navbar_action_more)
View actionMore;

@BindView(R.id.app_bar_layout)
AppBarLayout appBarLayout;

@BindView(R.id.collapsing_toolbar)
CollapsingToolbarLayout collapsingToolbarLayout;

@BindView(R.id.navbar)
View navigationBar;

@BindView(R.id.fab_navbar_supershop)
FloatingActionButton fabButton;

@BindView(R.id.fragment_stack_container)
ViewGroup fragmentStackContainer;

@BindView(R.id.navbar_iv_shopping_list)
ImageView ivShoppingLists;

@BindView(R.id.navbar_action_shopping_lists_badge)
ImageView badgeShoppingLists;

/**
 * Selection indicator; applyNavBarIndicator re-anchors its start and end constraints to the
 * selected tab.
 */
@BindView(R.id.navbar_item_bg)
View navBarBg;

@BindView(R.id.navbar_action_my_spar_badge)
ImageView badgeMySpar;

@BindView(R.id.main_container)
CoordinatorLayout mainContainer;

@BindView(R.id.scrolling_toolbar)
Toolbar scrollingToolbar;

@BindView(R.id.toolbar_container)
View toolbarContainer;

/**
 * Background behind the landing screen. applyFragmentLayout, animateBackgroundIn and
 * applyBackgroundImage show it, fade it in and switch it between an image and plain white.
 */
@BindView(R.id.landing_coupons_background)
ImageView bgCatalogs;

/**
 * Id of the selected tab's navbar view, or 0 when no tab is selected yet or
 * reselectCurrentNavAction has just cleared it; getCurrentStack returns null for any other value.
 */
private int selectedNavActionId;

/**
 * Tab to open on a fresh start. onCreate defaults it to landing, and handleIntentAction may
 * override it from the intent action before onPostCreate reads it.
 */
private int pendingNavActionId;

/**
 * One fragment stack per tab. bindFragmentStacks finds them, and the reset methods swap them for
 * new instances.
 */
private FragmentStackFragment landingStack;

private FragmentStackFragment mySparStack;

private FragmentStackFragment shoppingListsStack;

private FragmentStackFragment receiptsStack;

private FragmentStackFragment moreStack;

/**
 * System language read back from the saved state. When it differs from the current language after
 * recreation, onPostResume rebuilds the My Spar stack.
 */
private String savedSystemLanguage = null;

/**
 * Set by onGlobalLayout when the navigation bar visibility has just changed; onPreDraw then
 * cancels one draw pass and clears the flag.
 */
private boolean skipNextPreDraw;

/**
 * Listeners handed in by the intent factories and run once in onPostCreate: the resume callback
 * runs before the stacks are bound and the first tab is selected, the start callback after.
 */
private static MainActivityListener pendingResumeCallback;

private static MainActivityListener pendingStartCallback;

/**
 * Direction of the last tab change relative to landing. animateBackgroundIn runs its fade only for
 * TO_HOME and then resets this to OTHER.
 */
private NavigationEnum navigationType = NavigationEnum.OTHER;

/**
 * Class names of the shopping list sharing screens that trimShoppingListStack pops when the
 * shopping lists tab is clicked.
 */
private final List<String> shoppingListFragmentClassNames = Arrays.asList(ShoppingListShareListFragment.class.getName(), ShoppingListShareInviteFragment.class.getName(), ShoppingListShareContactFragment.class.getName(), ShoppingListShareContactsListFragment.class.getName(), SubscribersDialogFragment.class.getName(), ContactDialogFragment.class.getName());

static
{
	keyboardHeightThreshold = ViewUtils.dpToPx(200);
	inboxRefreshIntervalMillis = TimeUnit.SECONDS.toMillis(10L);
	pendingIntentNavigation = false;
}

/**
 * Moves the indicator view under the selected tab by connecting its start and end to that tab's
 * start and end in a cloned ConstraintSet. The flags are tested in the order My Spar, receipts,
 * shopping lists, more, and landing is the fallback when all are false. With the CHANGING
 * transition that onCreate enables on this layout, the move can animate.
 */
private void applyNavBarIndicator(boolean showMySpar, boolean showReceipts, boolean showShoppingLists, boolean showMore)
{
	ConstraintSet constraintSet = new ConstraintSet();
	constraintSet.clone(this.navBarConstraintLayout);
	if (showMySpar)
	{
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.START, R.id.navbar_action_my_spar, ConstraintSet.START, 0);
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.END, R.id.navbar_action_my_spar, ConstraintSet.END, 0);
	}
	else if (showReceipts)
	{
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.START, R.id.navbar_action_receipts, ConstraintSet.START, 0);
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.END, R.id.navbar_action_receipts, ConstraintSet.END, 0);
	}
	else if (showShoppingLists)
	{
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.START, R.id.navbar_action_shopping_lists, ConstraintSet.START, 0);
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.END, R.id.navbar_action_shopping_lists, ConstraintSet.END, 0);
	}
	else if (showMore)
	{
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.START, R.id.navbar_action_more, ConstraintSet.START, 0);
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.END, R.id.navbar_action_more, ConstraintSet.END, 0);
	}
	else
	{
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.START, R.id.navbar_action_landing, ConstraintSet.START, 0);
		constraintSet.connect(R.id.navbar_item_bg, ConstraintSet.END, R.id.navbar_action_landing, ConstraintSet.END, 0);
	}
	constraintSet.applyTo(this.navBarConstraintLayout);
}

/**
 * Shows or hides one stack with a fade. It does nothing when the stack is already in the requested
 * state, so calling it for all five stacks only touches the stacks that change. Once the state is
 * saved it uses commitAllowingStateLoss, because a plain commit would then throw
 * IllegalStateException.
 */
private void setFragmentStackVisibility(FragmentStackFragment fragmentStack, boolean show)
{
	if (show)
	{
		if (fragmentStack.isHidden())
		{
			if (fragmentStack.isStateSaved())
			{
				AppLogger.logInfo("MainActivity - setFragmentStackVisibility CLOSE commitAllowingStateLoss");
				getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.show(fragmentStack)
					.commitAllowingStateLoss();
			}
			else
			{
				AppLogger.logInfo("MainActivity - setFragmentStackVisibility CLOSE commit");
				getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.show(fragmentStack)
					.commit();
			}
		}
	}
	else
	{
		if (!fragmentStack.isHidden())
		{
			if (fragmentStack.isStateSaved())
			{
				AppLogger.logInfo("MainActivity - setFragmentStackVisibility OPEN commitAllowingStateLoss");
				getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.hide(fragmentStack)
					.commitAllowingStateLoss();
			}
			else
			{
				AppLogger.logInfo("MainActivity - setFragmentStackVisibility OPEN commit");
				getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.hide(fragmentStack)
					.commit();
			}
		}
	}
}

/**
 * True when any back stack entry of the stack has a class name that starts with the my favourites
 * package. A stack holding only its root entry is never reported.
 */
private boolean containsMyFavourites(FragmentStackFragment fragmentStack)
{
	boolean found = false;
	if (fragmentStack.getBackStackNames().size() > 1)
	{
		for (int i = 0; i < fragmentStack.getBackStackNames().size(); i++)
		{
			String backStackClassName = fragmentStack.getBackStackNames().elementAt(i);
			if (backStackClassName.startsWith("plus.spar.si.ui.myfavourites"))
			{
				found = true;
				break;
			}
		}
	}
	return found;
}

/**
 * Landing passes true: the window lays out under the status bar, the status bar turns transparent,
 * and the toolbar container is padded down by statusBarPadding so that its content clears the
 * status bar. Otherwise the padding is removed and the status bar is white. The light status and
 * navigation bar flags are set in both cases.
 */
private void applyStatusBarStyle(boolean darkStatusBar)
{
	Window window = getWindow();
	int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
	window.getDecorView().setSystemUiVisibility(uiOptions | (darkStatusBar ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0));

	toolbarContainer.setPadding(0, darkStatusBar ? statusBarPadding : 0, 0, 0);

	window.setStatusBarColor(darkStatusBar ? Color.TRANSPARENT : Color.WHITE);
}

/**
 * Asks ExposedContentManager to refresh promotional content for the news or shopping list tab; the
 * other tabs request nothing.
 */
private void updateExposedContentForTab(int navActionId)
{
	if (navActionId == R.id.navbar_action_landing)
	{
		ExposedContentManager.getInstance().updateExposedContent(this, ExposedContentLocation.NEWS_TAB);
	}
	else if (navActionId == R.id.navbar_action_shopping_lists)
	{
		ExposedContentManager.getInstance().updateExposedContent(this, ExposedContentLocation.SHOPPING_LIST_TAB);
	}
}

/**
 * Intent that restarts this activity in a cleared task and opens the tab named by the action;
 * handleIntentAction lists the accepted actions.
 */
public static Intent createIntent(Context context, String action)
{
	return createIntentWithStartCallback(context, action, null);
}

/**
 * Also stores the listener in a static field, so that the new instance calls it once in
 * onPostCreate after the first tab is selected. The static fields are set here, when the intent is
 * built, and are read by whichever instance next reaches onPostCreate or applyFragmentLayout.
 */
public static Intent createIntentWithStartCallback(Context context, String action, MainActivityListener listener)
{
	pendingIntentNavigation = true;
	Intent intent = new Intent(context, MainActivity.class);
	intent.setAction(action);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	pendingStartCallback = listener;
	return intent;
}

/**
 * Shows the My Spar badge when the inbox unread counter is above zero, and the shopping lists
 * badge when any shopping list is marked as changed. It runs at start-up and on each inbox counter
 * or shopping list marked event.
 */
private void updateBadges()
{
	int myInboxUnreadCounter = SparApplication.getInstance().getMySparInboxUnreadCounter().getCounter();
	this.badgeMySpar.setVisibility((myInboxUnreadCounter > 0) ? View.VISIBLE : View.GONE);
	boolean hasShoppingListItemsWithUpdatesToSync = SyncShoppingListManager.getInstance().isAnyMarkedAsChanged();
	this.badgeShoppingLists.setVisibility((hasShoppingListItemsWithUpdatesToSync) ? View.VISIBLE : View.GONE);
}

/**
 * Like createIntentWithStartCallback, but the listener runs in onPostCreate before the stacks are
 * bound, while no tab is selected and getCurrentFragment returns null.
 */
public static Intent createIntentWithResumeCallback(Context context, String action, MainActivityListener listener)
{
	pendingIntentNavigation = true;
	Intent intent = new Intent(context, MainActivity.class);
	intent.setAction(action);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	pendingResumeCallback = listener;
	return intent;
}

/**
 * Toggles the navigation bar as the keyboard opens or closes, but only while the current fragment
 * reports isFullScreen, the same condition under which applyFragmentLayout shows the bar. It
 * returns true only when the visibility actually changed, so that onGlobalLayout can skip the next
 * draw. Closing the keyboard also posts KeyboardClosedEvent.
 */
private boolean updateNavigationBarVisibility(boolean keyboardVisible)
{
	int keyboardVisibleVisibility = keyboardVisible ? View.GONE : View.VISIBLE;

	BaseFragment currentStackFragment = getCurrentFragment();
	boolean shouldShowFullScreen = currentStackFragment != null && currentStackFragment.isFullScreen();
	if (navigationBar.getVisibility() != keyboardVisibleVisibility && shouldShowFullScreen)
	{
		navigationBar.setVisibility(keyboardVisibleVisibility);
		if (!keyboardVisible)
		{
			EventBus.getDefault().post(new KeyboardClosedEvent());
		}
		return true;
	}
	return false;
}

/**
 * Builds the landing root and consumes at most one deep-link target: a catalog position wins over
 * a news id, which wins over an iPaper id. Only the target used is cleared; the others stay for a
 * later call. The selected catalog page argument is always the application's badge count.
 */
private LandingFragment createLandingFragment()
{
	LandingFragment landingFragment = new LandingFragment();
	Bundle args = new Bundle();
	if (catalogPosition != null)
	{
		args.putInt("LandingFragment.argCatalogId", catalogPosition.first);
		args.putInt("LandingFragment.argCatalogCategoryId", catalogPosition.second);
		catalogPosition = null;
	}
	else
	{
		if (newsId != null)
		{
			args.putInt("LandingFragment.argNewsId", newsId);
			newsId = null;
		}
		else if (ipaperId != null)
		{
			args.putString("LandingFragment.argiPaperId", ipaperId);
			ipaperId = null;
		}
	}
	args.putInt("LandingFragment.argCatalogSelectedPage", SparApplication.getInstance().getBadgeCount());
	landingFragment.setArguments(args);
	return landingFragment;
}

/**
 * Signed-in users get the full More screen and guests the guest variant. The choice is made when
 * the root is created, so a sign-in change reaches this tab only through resetMoreStack, which
 * handleStackEvent calls.
 */
private BaseFragment createMoreFragment()
{
	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	return isUserSignedIn ? new MoreTabSignedInFragment() : new MoreTabGuestFragment();
}

/**
 * Reapplies the toolbar layout for the top fragment of the selected stack, with a back arrow when
 * that stack holds more than one entry. It does nothing while no tab is selected or the stack has
 * no current child.
 */
private void refreshCurrentStackToolbar()
{
	FragmentStackFragment fragmentStackFragment = getCurrentStack();
	if (fragmentStackFragment != null)
	{
		BaseFragment currentChildFragment = fragmentStackFragment.getCurrentChildFragment();
		if (currentChildFragment != null)
		{
			showCurrentStackTop(currentChildFragment, fragmentStackFragment.getBackStackEntryCount() > 1);
		}
	}
}

/**
 * Picks the signed-in or guest My Spar root and passes any pending favourites catalog id once,
 * clearing it afterwards; resetMySparStack builds its root without this argument.
 */
private BaseFragment createMySparFragment()
{
	MySparBaseFragment mySparBaseFragment;

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	if (isUserSignedIn)
	{
		mySparBaseFragment = new MySparSignedInFragment();
	}
	else
	{
		mySparBaseFragment = new MySparGuestFragment();
	}

	Bundle args = new Bundle();
	if (myFavouritesCatalogId != null)
	{
		args.putInt("LandingFragment.argMyFavouritesCatalogId", myFavouritesCatalogId);
		myFavouritesCatalogId = null;
	}
	mySparBaseFragment.setArguments(args);

	return mySparBaseFragment;
}

/**
 * Not immediate, so a fragment that has a handler view receives the update as a pending callback
 * instead of having it applied now.
 */
private void showCurrentStackTop(BaseFragment fragment, boolean hasBack)
{
	showFragment(fragment, hasBack, false);
}

private BaseFragment createReceiptsFragment()
{
	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	return isUserSignedIn ? new ReceiptsFragment() : new ReceiptsGuestFragment();
}

/**
 * Maps selectedNavActionId to its stack. It returns null while the id is 0, which holds from
 * onCreate until onPostCreate selects the first tab.
 */
private FragmentStackFragment getCurrentStack()
{
	FragmentStackFragment fragmentStack = null;
	switch (selectedNavActionId)
	{
		case R.id.navbar_action_landing:
			fragmentStack = landingStack;
			break;
		case R.id.navbar_action_my_spar:
			fragmentStack = mySparStack;
			break;
		case R.id.navbar_action_shopping_lists:
			fragmentStack = shoppingListsStack;
			break;
		case R.id.navbar_action_receipts:
			fragmentStack = receiptsStack;
			break;
		case R.id.navbar_action_more:
			fragmentStack = moreStack;
			break;
	}
	return fragmentStack;
}

private BaseFragment getCurrentFragment()
{
	FragmentStackFragment fragmentStack = getCurrentStack();
	return (fragmentStack != null) ? fragmentStack.getCurrentChildFragment() : null;
}

/**
 * Looks up the five stack fragments that onCreate committed, or that the fragment manager
 * restored, and seeds a root fragment into each one that is still empty; a restored stack keeps
 * its children. It runs from onPostCreate, after onStart has executed the transactions committed
 * in onCreate, so findFragmentById finds them.
 */
private void bindFragmentStacks()
{
	landingStack = (FragmentStackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stack_landing);
	if (landingStack.getBackStackEntryCount() == 0)
	{
		landingStack.replaceChildFragment(createLandingFragment());
	}

	mySparStack = (FragmentStackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stack_my_spar);
	if (mySparStack.getBackStackEntryCount() == 0)
	{
		mySparStack.replaceChildFragment(createMySparFragment());
	}

	receiptsStack = (FragmentStackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stack_receipts);
	if (receiptsStack.getBackStackEntryCount() == 0)
	{
		receiptsStack.replaceChildFragment(createReceiptsFragment());
	}

	shoppingListsStack = (FragmentStackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stack_shopping_lists);
	if (shoppingListsStack.getBackStackEntryCount() == 0)
	{
		shoppingListsStack.replaceChildFragment(new ShoppingListLandingFragment());
	}

	moreStack = (FragmentStackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_stack_more);
	if (moreStack.getBackStackEntryCount() == 0)
	{
		moreStack.replaceChildFragment(createMoreFragment());
	}
}

private void invalidateOptionsMenuCompat()
{
	invalidateOptionsMenu();
}

/**
 * Attaches AppBarLayout.ScrollingViewBehavior to the fragment container when the collapsing
 * toolbar is in use, so the container is laid out below the app bar and scrolls with it; null
 * removes the behavior. requestLayout makes the coordinator apply the change.
 */
private void setScrollingBehavior(boolean hasCollapsingToolbar)
{
	ViewGroup.LayoutParams layoutParams = fragmentStackContainer.getLayoutParams();
	((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(hasCollapsingToolbar ? new AppBarLayout.ScrollingViewBehavior() : null);
	fragmentStackContainer.requestLayout();
}

/**
 * Opens landing for a deep link and always ends with landing at its root. If another tab is
 * selected, the first call switches tabs, and resetting lastNavClickTime lets the second call pass
 * the 200 ms debounce. Because landing is then selected, the second call pops to the root and
 * posts MainActivityTabClickedEvent. If landing is already selected, only that second path runs.
 */
private void navigateToLandingFromDeepLink()
{
	if (!isLandingSelected())
	{
		onNavActionSelected(actionLanding);
		lastNavClickTime = 0L;
	}
	onNavActionSelected(actionLanding);
}

/**
 * Central tab switch. It does nothing when navActionId is already selected, which is why
 * reselectCurrentNavAction clears the id first. The new id is stored before anything else, so
 * getCurrentStack already returns the new stack in refreshCurrentStackToolbar and trackScreenView.
 */
private void selectNavAction(int navActionId)
{
	if (selectedNavActionId != navActionId)
	{
		boolean wasLanding = (selectedNavActionId == R.id.navbar_action_landing);
		selectedNavActionId = navActionId;
		boolean showLanding = (navActionId == R.id.navbar_action_landing);
		boolean showMySpar = (navActionId == R.id.navbar_action_my_spar);
		boolean showReceipts = (navActionId == R.id.navbar_action_receipts);
		boolean showShoppingLists = (navActionId == R.id.navbar_action_shopping_lists);
		boolean showMore = (navActionId == R.id.navbar_action_more);

		applyNavBarIndicator(showMySpar, showReceipts, showShoppingLists, showMore);

		actionLanding.setSelected(showLanding);
		AppLogger.logInfo("MainActivity - onNavActionSelected showLanding: " + showLanding);
		setFragmentStackVisibility(landingStack, showLanding);

		AppLogger.logInfo("MainActivity - onNavActionSelected showMySpar: " + showMySpar);
		actionMySpar.setSelected(showMySpar);
		setFragmentStackVisibility(mySparStack, showMySpar);

		AppLogger.logInfo("MainActivity - onNavActionSelected showReceipts: " + showReceipts);
		actionReceipts.setSelected(showReceipts);
		setFragmentStackVisibility(receiptsStack, showReceipts);

		AppLogger.logInfo("MainActivity - onNavActionSelected showShoppingLists: " + showShoppingLists);
		actionShoppingLists.setSelected(showShoppingLists);
		setFragmentStackVisibility(shoppingListsStack, showShoppingLists);

		AppLogger.logInfo("MainActivity - onNavActionSelected showMore: " + showMore);
		actionMore.setSelected(showMore);
		setFragmentStackVisibility(moreStack, showMore);

		// Leaving landing gives FROM_HOME. Entering landing from another tab, or from no selection
		// at start-up, gives TO_HOME, and anything else gives OTHER. Only TO_HOME triggers the
		// background fade.
		if (wasLanding)
		{
			navigationType = NavigationEnum.FROM_HOME;
		}
		else
		{
			if (showLanding)
			{
				navigationType = NavigationEnum.TO_HOME;
			}
			else
			{
				navigationType = NavigationEnum.OTHER;
			}
		}

		// These calls run after the visibility changes, so the toolbar is configured for the stack
		// that is now visible. A screen view is tracked only when that stack sits at its root, and
		// the exposed content location is reset for the new tab.
		refreshCurrentStackToolbar();
		trackScreenView(navActionId);
		this.updateExposedContentLocation(navActionId);
	}
}

/**
 * Maps the intent action to the tab that onPostCreate selects on a fresh start; unknown actions
 * leave pendingNavActionId unchanged. The action on the activity's intent is then cleared, so a
 * later handling of that intent finds no action.
 */
private void handleIntentAction(Intent intent)
{
	String action = intent.getAction();
	if (!TextUtils.isEmpty(action))
	{
		switch (action)
		{
			case "MainActivity.openLanding":
				pendingNavActionId = R.id.navbar_action_landing;
				break;
			case "MainActivity.openReceipts":
				pendingNavActionId = R.id.navbar_action_receipts;
				break;
			case "MainActivity.openShoppingLists":
				pendingNavActionId = R.id.navbar_action_shopping_lists;
				break;
			case "MainActivity.openMySpar":
				pendingNavActionId = R.id.navbar_action_my_spar;
				break;
			case "MainActivity.openMore":
				pendingNavActionId = R.id.navbar_action_more;
				break;
			default:
				break;
		}
		getIntent().setAction(null);
	}
}

/**
 * Pops the selected stack to its root and refreshes the toolbar; the refresh also runs when the
 * pop was only deferred because the activity is paused.
 */
private void popToRootIfNeeded()
{
	if (popStackToRoot(getCurrentStack(), false))
	{
		refreshCurrentStackToolbar();
	}
}

/**
 * Pops a stack until one entry remains; for example, four entries take three pops. While paused,
 * and unless force is set, it only records the stack in deferredPopStack for onResume and returns
 * true as if it had popped. It returns false when nothing was popped, including for a null stack
 * or one already at its root.
 */
private boolean popStackToRoot(FragmentStackFragment fragmentStack, boolean force)
{
	if (!force && paused)
	{
		deferredPopStack = fragmentStack;
		return true;
	}

	deferredPopStack = null;
	if (fragmentStack != null && fragmentStack.getBackStackEntryCount() > 1)
	{
		for (int i = fragmentStack.getBackStackEntryCount(); i > 1; i--)
		{
			fragmentStack.popChildFragment();
		}
		return true;
	}
	return false;
}

/**
 * Removes the top fragment of a stack and, when that fragment set a result, delivers its result
 * code and data to the fragment now on top. While paused it only records the stack for onResume
 * and returns true, which keeps onBackPressed from falling back to the default handling. At the
 * root it returns false, so the caller falls back.
 */
private boolean popStackOneLevel(FragmentStackFragment fragmentStack)
{
	if (paused)
	{
		deferredPopFragmentStack = fragmentStack;
		return true;
	}

	if (fragmentStack != null && fragmentStack.getBackStackEntryCount() > 1)
	{
		BaseFragment currentFragment = fragmentStack.getCurrentChildFragment();
		fragmentStack.popChildFragment();
		if (currentFragment.hasResult())
		{
			fragmentStack.getCurrentChildFragment().onChildResult(currentFragment.getResultCode(), currentFragment.getResultData());
		}
		deferredPopFragmentStack = null;
		refreshCurrentStackToolbar();
		return true;
	}
	else
	{
		return false;
	}
}

/**
 * Records the tab as the last exposed content location, with 0 as the second argument. Tabs other
 * than landing and shopping lists record UNKNOWN.
 */
private void updateExposedContentLocation(int navActionId)
{
	ExposedContentLocation selectedLocation = ExposedContentLocation.UNKNOWN;
	switch (navActionId)
	{
		case R.id.navbar_action_landing:
			selectedLocation = ExposedContentLocation.NEWS_TAB;
			break;
		case R.id.navbar_action_shopping_lists:
			selectedLocation = ExposedContentLocation.SHOPPING_LIST_TAB;
			break;
	}

	ExposedContentManager.getInstance().setLastLocation(selectedLocation, 0);
}

/**
 * Reports a screen view for the tab only when its stack holds exactly one entry. The simple class
 * name of the stack fragment is sent along with the screen constant.
 */
private void trackScreenView(int navActionId)
{
	FragmentStackFragment fragmentStackFragment = getCurrentStack();
	if (fragmentStackFragment != null && fragmentStackFragment.getBackStackEntryCount() == 1)
	{
		switch (navActionId)
		{
			case R.id.navbar_action_landing:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.Topical, fragmentStackFragment.getClass().getSimpleName());
				break;
			case R.id.navbar_action_my_spar:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.MySpar, fragmentStackFragment.getClass().getSimpleName());
				break;
			case R.id.navbar_action_shopping_lists:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.ShoppingLists, fragmentStackFragment.getClass().getSimpleName());
				break;
			case R.id.navbar_action_receipts:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.Receipts, fragmentStackFragment.getClass().getSimpleName());
				break;
			case R.id.navbar_action_more:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.More, fragmentStackFragment.getClass().getSimpleName());
				break;
		}
	}
}

/**
 * Swaps in a new empty landing stack and seeds it with a fresh landing root.
 * executePendingTransactions runs the replace at once, so the new stack is attached before
 * replaceChildFragment uses it. The other reset methods follow the same pattern.
 */
private void resetLandingStack()
{
	landingStack = new FragmentStackFragment();
	if (getSupportFragmentManager().isStateSaved())
	{
		AppLogger.logInfo("MainActivity - resetLandingStack commitAllowingStateLoss");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_landing, landingStack).commitAllowingStateLoss();
	}
	else
	{
		AppLogger.logInfo("MainActivity - resetLandingStack commit");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_landing, landingStack).commit();
	}
	getSupportFragmentManager().executePendingTransactions();
	landingStack.replaceChildFragment(createLandingFragment());
}

private void resetMoreStack()
{
	moreStack = new FragmentStackFragment();
	if (getSupportFragmentManager().isStateSaved())
	{
		AppLogger.logInfo("MainActivity - resetMoreStack commitAllowingStateLoss");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_more, moreStack).commitAllowingStateLoss();
	}
	else
	{
		AppLogger.logInfo("MainActivity - resetMoreStack commit");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_more, moreStack).commit();
	}
	getSupportFragmentManager().executePendingTransactions();
	moreStack.replaceChildFragment(createMoreFragment());
}

/**
 * Handles a card change. The landing stack is rebuilt only when it contains a my favourites
 * screen. A My Spar stack deeper than its root is rebuilt only in that same case, and is then
 * shown or hidden to match the selection. A My Spar stack with one entry or none is always
 * rebuilt, and reselecting the current tab restores visibility and the toolbar.
 */
private void resetStacksForSignedInChange()
{
	boolean landingStackHasFavourites = containsMyFavourites(landingStack);
	boolean mySparStackHasFavourites = containsMyFavourites(mySparStack);

	if (landingStackHasFavourites)
	{
		resetLandingStack();
		setFragmentStackVisibility(landingStack, isLandingSelected());
	}

	if (mySparStack.getBackStackNames().size() > 1)
	{
		if (mySparStackHasFavourites)
		{
			resetMySparStack();
			setFragmentStackVisibility(mySparStack, isMySparSelected());
		}
	}
	else
	{
		resetMySparStack();
		reselectCurrentNavAction();
	}
}

/**
 * Builds the root directly from the sign-in state, so a pending favourites catalog id is not
 * passed here.
 */
private void resetMySparStack()
{
	mySparStack = new FragmentStackFragment();
	if (getSupportFragmentManager().isStateSaved())
	{
		AppLogger.logInfo("MainActivity - resetMySparStack commitAllowingStateLoss");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_my_spar, mySparStack).commitAllowingStateLoss();
	}
	else
	{
		AppLogger.logInfo("MainActivity - resetMySparStack commit");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_my_spar, mySparStack).commit();
	}
	getSupportFragmentManager().executePendingTransactions();
	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	mySparStack.replaceChildFragment(isUserSignedIn ? new MySparSignedInFragment() : new MySparGuestFragment());
}

/**
 * Clears the selection so that selectNavAction cannot take its no-change shortcut; visibility,
 * indicator, toolbar, tracking and exposed content are then reapplied for the same tab.
 */
private void reselectCurrentNavAction()
{
	int previousAction = selectedNavActionId;
	selectedNavActionId = 0;
	selectNavAction(previousAction);
}

private void resetShoppingListsStack()
{
	shoppingListsStack = new FragmentStackFragment();
	if (getSupportFragmentManager().isStateSaved())
	{
		AppLogger.logInfo("MainActivity - resetShoppingListsStack commitAllowingStateLoss");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_shopping_lists, shoppingListsStack).commitAllowingStateLoss();
	}
	else
	{
		AppLogger.logInfo("MainActivity - resetShoppingListsStack commit");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_shopping_lists, shoppingListsStack).commit();
	}
	getSupportFragmentManager().executePendingTransactions();
	shoppingListsStack.replaceChildFragment(new ShoppingListLandingFragment());
}

/**
 * Fades the landing background from transparent to opaque over fadeAnimationDuration. It does so
 * only on the first layout after a switch to landing from another tab, because TO_HOME is consumed
 * here. Clearing the listener drops any listener left on the view's animator by an earlier
 * animation.
 */
private void animateBackgroundIn()
{
	if (navigationType != NavigationEnum.TO_HOME)
	{
		return;
	}
	navigationType = NavigationEnum.OTHER;
	bgCatalogs.setAlpha(0.0f);

	bgCatalogs.setVisibility(View.VISIBLE);

	bgCatalogs
		.animate()
		.alpha(1.0f)
		.setDuration(fadeAnimationDuration)
		.setListener(null);
}

/**
 * Applies only to a signed-in user whose shopping lists stack has more than two entries. It walks
 * from the top entry down to index 2 and pops once for each entry whose class is one of the
 * sharing screens, so the first two entries always stay. For example, entries A, B,
 * ShoppingListShareListFragment and ShoppingListShareInviteFragment take two pops and leave A and
 * B.
 */
private void trimShoppingListStack()
{
	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	if (isUserSignedIn)
	{
		Stack<String> backStackNames = shoppingListsStack.getBackStackNames();
		int itemCount = backStackNames.size();
		int redundantFragmentCount = shoppingListFragmentClassNames.size();
		if (itemCount > 2)
		{
			for (int index = itemCount - 1; index >= 2; index--)
			{
				String backStackClassName = backStackNames.elementAt(index);
				for (int i = 0; i < redundantFragmentCount; i++)
				{
					String redundantFrgamentClassName = shoppingListFragmentClassNames.get(i);
					if (redundantFrgamentClassName.equals(backStackClassName))
					{
						shoppingListsStack.popChildFragment();
						break;
					}
				}
			}
			refreshCurrentStackToolbar();
		}
	}
}

/**
 * With force set, the pop runs even while paused instead of being deferred to onResume.
 */
public void popMoreStack(boolean force)
{
	popStackToRoot(moreStack, force);
}

/**
 * With force set, the My Spar stack is popped to its root even while paused.
 */
public void popMySparStack(boolean force)
{
	popStackToRoot(mySparStack, force);
}

public void doNothing()
{
}

/**
 * Shows the total feedback unread count in the given view and hides the view when the count is
 * zero or below; a null view is ignored.
 */
public void updateAllCounterBadge(TextView textView)
{
	if (textView != null)
	{
		int allCounter = SparApplication.getInstance().getFeedbackUnreadCounter().getAllCounter();
		textView.setText(String.valueOf(allCounter));
		ViewUtils.setVisibleOrGone(allCounter > 0, textView);
	}
}

public void refreshToolbarState()
{
	refreshCurrentStackToolbar();
}

/**
 * True removes the image and paints the view white; false shows the leaflet toolbar image on a
 * transparent background.
 */
public void applyBackgroundImage(boolean show)
{
	if (show)
	{
		this.bgCatalogs.setImageResource(0);
		this.bgCatalogs.setBackgroundColor(ContextCompat.getColor(this, R.color.spar_white));
	}
	else
	{
		this.bgCatalogs.setImageResource(R.drawable.ic_leaflet_toolbar_bg);
		this.bgCatalogs.setBackgroundColor(0);
	}
}

/**
 * Applies a fragment's screen layout. Unless the call is immediate, a fragment with a handler view
 * receives the update as a pending callback and nothing changes yet. The first call after an
 * intent factory has run is always treated as immediate.
 */
public void applyFragmentLayout(BaseFragment fragment, boolean hasBack, boolean immediate)
{
	if (pendingIntentNavigation)
	{
		pendingIntentNavigation = false;
		immediate = true;
	}

	if (!immediate && fragment.getHandlerView() != null)
	{
		fragment.setPendingCallback(FilterUtils.createToolbarUpdater(fragment, hasBack, this));
	}
	else
	{
		// Landing gets a transparent toolbar, the visible background and a status bar it draws
		// under. Other fragments get their own background color, and the landing background is
		// hidden.
		setScrollingBehavior(fragment.shouldHideToolbar());
		boolean isLandingVisible = fragment instanceof LandingFragment;
		int backgroundColor = isLandingVisible ? R.color.transparent : fragment.getBackgroundColor();
		getToolbar().setBackgroundColor(ContextCompat.getColor(MainActivity.this, backgroundColor));
		animateBackgroundIn();
		ViewUtils.setVisibleOrGone(isLandingVisible, bgCatalogs);
		applyStatusBarStyle(isLandingVisible);

		// Fragments that hide the main toolbar use the scrolling toolbar inside the app bar as the
		// action bar. The container margin is zero because the scrolling behavior set above
		// already places the container below the app bar.
		if (fragment.shouldHideToolbar())
		{
			this.setSupportActionBar(scrollingToolbar);
			ViewUtils.setVisibleOrGone(true, appBarLayout);
			ViewUtils.setVisibleOrGone(false, getToolbar());
			ViewUtils.setMargins(fragmentStackContainer, 0, 0, 0, 0);
			this.toolbarCollapseHelper.setTitles(fragment.getTitle(this), fragment.getActionBarTitle(this));
		}
		else
		{
			// Otherwise the main toolbar becomes the action bar. The container is pushed down by
			// the status bar height on landing, or by the small toolbar size elsewhere.
			// setSupportActionBar must run before getSupportActionBar below, which returns the bar
			// just set.
			this.setSupportActionBar(getToolbar());
			ViewUtils.setVisibleOrGone(true, getToolbar());
			ViewUtils.setVisibleOrGone(false, appBarLayout);

			ViewUtils.setMargins(fragmentStackContainer, 0, isLandingVisible ? ViewUtils.getStatusBarHeight(this) : getResources().getDimensionPixelSize(R.dimen.scrolling_toolbar_size_small_with_correction), 0, 0);

			getToolbar().setNavigationOnClickListener(fragment.createBackClickListener());

			getToolbar().setTitlesWithLogoGravity(fragment.getTitle(this), fragment.getActionBarSubtitle(), fragment.isPersistent(), fragment.isModal());

			this.getSupportActionBar().setDisplayHomeAsUpEnabled(hasBack);

			// The close icon choice reads the current fragment of the selected stack, which may
			// not be the fragment being laid out.
			BaseFragment currentFragment = getCurrentFragment();
			if (currentFragment != null && hasBack)
			{
				setCloseIcon(currentFragment.isFullscreenBlocked());
			}
		}

		// isFullScreen true keeps the bottom navigation bar visible, and the snackbar margin event
		// carries the same flag.
		ViewUtils.setVisibleOrGone(fragment.isFullScreen(), navigationBar);
		EventBus.getDefault().post(new SnackbarMarginEvent(fragment.isFullScreen()));

		final Toolbar toolbar = getToolbar();
		// Posted so that the options menu is rebuilt after the action bar swap, for the toolbar
		// now in use.
		toolbar.post(() -> MainActivity.this.invalidateOptionsMenuCompat());
	}
}

/**
 * Does nothing while getToolbar returns null.
 */
public void setToolbarTitle(String title, String subtitle, boolean transparentToolbar)
{
	SparToolbar toolbar = getToolbar();
	if (toolbar != null)
	{
		toolbar.setTitlesWithGravity(title, subtitle, transparentToolbar);
	}
}

public boolean isLandingSelected()
{
	return selectedNavActionId == R.id.navbar_action_landing;
}

public boolean isMySparSelected()
{
	return selectedNavActionId == R.id.navbar_action_my_spar;
}

/**
 * True only when My Spar is selected and its stack holds exactly one entry;
 * onApplicationInForeground skips the inbox refresh in that case.
 */
public boolean isMySparRootShown()
{
	return mySparStack != null && mySparStack.getBackStackEntryCount() == 1 && isMySparSelected();
}

public boolean isReceiptsSelected()
{
	return selectedNavActionId == R.id.navbar_action_receipts;
}

public boolean isShoppingListsSelected()
{
	return selectedNavActionId == R.id.navbar_action_shopping_lists;
}

public void selectLanding()
{
	this.selectNavAction(R.id.navbar_action_landing);
}

/**
 * Switches to My Spar without the click debounce and pops it to its root; unlike selectMySpar, it
 * posts no tab click event.
 */
public void selectMySparWithPop()
{
	this.selectNavAction(R.id.navbar_action_my_spar);
	popToRootIfNeeded();
}

/**
 * Same two-call pattern as navigateToLandingFromDeepLink: switch tabs if needed, reset the
 * debounce, then click again so that My Spar ends at its root and MainActivityTabClickedEvent is
 * posted.
 */
public void selectMySpar()
{
	if (!isMySparSelected())
	{
		onNavActionSelected(this.actionMySpar);
		lastNavClickTime = 0L;
	}
	onNavActionSelected(this.actionMySpar);
}

/**
 * FragmentNavigator entry point; forwards unchanged to applyFragmentLayout.
 */
@Override
public void showFragment(BaseFragment baseFragment, boolean hasBack, boolean immediate)
{
	applyFragmentLayout(baseFragment, hasBack, immediate);
}

/**
 * Kept until createLandingFragment next runs, which happens when the landing stack is bound empty
 * or is reset.
 */
public void setCatalogPosition(int catalogId, int catalogCategoryId)
{
	catalogPosition = new Pair<>(catalogId, catalogCategoryId);
}

public void setIpaperId(String id)
{
	this.ipaperId = id;
}

public void setMyFavouritesCatalogId(int catalogId)
{
	this.myFavouritesCatalogId = catalogId;
}

public void setNewsId(int id)
{
	this.newsId = id;
}

/**
 * A successful result opens My Spar at its root. Whenever the user is signed in afterwards,
 * whatever the result, the tailor made catalog is opened too.
 */
public void handleSignInResult(boolean resultOk)
{
	if (resultOk)
	{
		this.selectMySpar();
	}

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	if (isUserSignedIn)
	{
		ScreenNavigator.openTailorMadeCatalog(this, Boolean.TRUE);
	}
}

public void popLandingFragment()
{
	popStackOneLevel(landingStack);
}

public void popMoreFragment()
{
	popStackOneLevel(moreStack);
}

public void popMySparFragment()
{
	popStackOneLevel(mySparStack);
}

public void popReceiptsFragment()
{
	popStackOneLevel(receiptsStack);
}

public void popShoppingListsFragment()
{
	popStackOneLevel(shoppingListsStack);
}

/**
 * Pops one level in the selected stack; does nothing when no tab is selected.
 */
public void popCurrentFragment()
{
	switch (selectedNavActionId)
	{
		case R.id.navbar_action_landing:
			popLandingFragment();
			break;
		case R.id.navbar_action_my_spar:
			popMySparFragment();
			break;
		case R.id.navbar_action_shopping_lists:
			popShoppingListsFragment();
			break;
		case R.id.navbar_action_receipts:
			popReceiptsFragment();
			break;
		case R.id.navbar_action_more:
			popMoreFragment();
			break;
	}
}

@Override
public void onApplicationInBackground()
{
	// NOP
}

@Override
public void onCurrentVisibleActivity(Activity visibleActivity)
{
	// NOP
}

/**
 * Checks for unsigned general terms on each return to the foreground. For a signed-in user who is
 * not at the My Spar root, the inbox counter is refreshed when no timestamp is stored (-1), when
 * the clock moved backwards, or when the timestamp is over 10 s old. For example, stored 1000 and
 * now 12000 give 11000, which is above 10000, so the counter refreshes.
 */
@Override
public void onApplicationInForeground()
{
	GeneralTermsContractRetriever.getInstance().checkForUnsignedGTContract(false);

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	if (isUserSignedIn && !isMySparRootShown())
	{
		long lastTimeStamp = SettingsManager.getInboxLastTimestamp();
		long now = System.currentTimeMillis();
		long interval = now - lastTimeStamp;
		if (lastTimeStamp == -1 || interval < 0 || interval > inboxRefreshIntervalMillis)
		{
			SparApplication.getInstance().getMySparInboxUnreadCounter().updateCounter();
		}
	}
}

/**
 * The current fragment may consume the back press first. Otherwise one level of the selected stack
 * is popped, and only at a root does the default handling run.
 */
@Override
public void onBackPressed()
{
	BaseFragment currentFragment = getCurrentFragment();
	if (currentFragment == null || !currentFragment.onBackPressed())
	{
		if (!popStackOneLevel(getCurrentStack()))
		{
			super.onBackPressed();
		}
	}
}

/**
 * The status bar height can change with the configuration, so the padding used by
 * applyStatusBarStyle is recomputed; it takes effect at the next call.
 */
@Override
public void onConfigurationChanged(@NonNull Configuration newConfig)
{
	super.onConfigurationChanged(newConfig);
	statusBarPadding = ViewUtils.getStatusBarHeight(this);
}

/**
 * Builds the shell only; the stacks are bound and the first tab is selected later, in
 * onPostCreate.
 */
@Override
protected void onCreate(@Nullable Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);

	boolean updateFeedback = SettingsManager.getUpdateFeedback();
	if (updateFeedback)
	{
		// Reset the update feedback flag and refresh the feedback counter
		SettingsManager.setUpdateFeedback(false);
		SparApplication.getInstance().getFeedbackUnreadCounter().updateFeedbackCounter();
	}

	fadeAnimationDuration = getResources().getInteger(R.integer.fade_animation_duration);

	// On a fresh start, an empty stack fragment of the tab's own subclass is placed into each of
	// the five containers. After recreation the fragment manager restores them, and only the
	// pending stack event and the language are read back.
	if (savedInstanceState == null)
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_landing, new TopicalFragmentStackFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_my_spar, new MySparFragmentStackFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_receipts, new ReceiptsFragmentStackFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_shopping_lists, new ShoppingListFragmentStackFragment()).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_more, new MoreFragmentStackFragment()).commit();
	}
	else
	{
		pendingStackEvent = savedInstanceState.getParcelable("MainActivity.pendingResetStacksEvent");
		savedSystemLanguage = savedInstanceState.getString("MainActivity.systemLanguage", null);
	}
	// Binding must follow setContentView, and every view access below depends on it.
	ButterKnife.bind(this);

	// Both listeners are removed in onDestroy, together with the EventBus and ApplicationState
	// registrations.
	getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
	EventBus.getDefault().register(this);
	// Landing is the default tab, and handleIntentAction may replace it.
	pendingNavActionId = R.id.navbar_action_landing;
	handleIntentAction(getIntent());

	ApplicationState.getInstance().addListener(this);

	// reopen the onboarding step when analytics are off and the last analytics timestamp is older than 90 days
	if (!SettingsManager.isAllowAnalytics())
	{
		long lastSmyarTimestamp = SettingsManager.getAnalyticsLastTimestamp();
		// TimeUnit gives 90 days as 7,776,000,000 ms.
		boolean is90DaysAgo = ExpiryChecker.isExpired(lastSmyarTimestamp, TimeUnit.DAYS.toMillis(90L));
		if (is90DaysAgo)
		{
			ScreenOpener.openOnboardingStepFour(this, false);
		}
	}

	fabButton.setOnClickListener(new DebouncedClickListener()
	{
		@Override
		public void onDebouncedClick(View v)
		{
			// The card screen that opens depends on the sign-in state at the time of the click,
			// not at creation.
			boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
			if (isUserSignedIn)
			{
				ScreenOpener.openCardsSignedIn(MainActivity.this, null);
			}
			else
			{
				ScreenOpener.openCardsGuest(MainActivity.this, null);
			}
		}
	});

	toolbarCollapseHelper = new CollapsingTitleController(collapsingToolbarLayout, appBarLayout, scrollingToolbar);

	statusBarPadding = ViewUtils.getStatusBarHeight(this);

	// True when the activity is recreated from saved state, false on a fresh start.
	RichMediaPresentingDelegateHelper.INSTANCE.setAppStartingDone(savedInstanceState != null);

	// getLayoutTransition is non-null only when the layout declares a transition, so this line
	// requires one. With CHANGING enabled, the constraint change in applyNavBarIndicator can
	// animate.
	this.navBarConstraintLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
}

/**
 * Inflates the current fragment's menu into whichever toolbar is its action bar, then lets the
 * fragment adjust the items. A menu id of zero or below means no menu. The typeface is applied to
 * the menu in every case, and true is always returned so the menu is shown.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	BaseFragment currentFragment = getCurrentFragment();
	if (currentFragment != null)
	{
		int optionMenuResourceId = currentFragment.getMenuResId();
		if (optionMenuResourceId > 0)
		{
			if (currentFragment.shouldHideToolbar())
			{
				scrollingToolbar.inflateMenu(optionMenuResourceId);
			}
			else
			{
				getToolbar().inflateMenu(optionMenuResourceId);
			}
			currentFragment.onCreateMenuItems(menu);
		}
	}
	TypefaceApplier.applyToMenu(menu, this, 4);
	return true;
}

@Override
protected void onDestroy()
{
	super.onDestroy();
	getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
	getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
	EventBus.getDefault().unregister(this);
	ApplicationState.getInstance().removeListener(this);
}

/**
 * The main container shrinks when the soft keyboard opens, so a root-minus-container difference
 * above keyboardHeightThreshold means the keyboard is open. For example, a 2400 px root and a 1500
 * px container give 900, which exceeds a 600 px threshold if dpToPx maps 200 dp to 600 px. The
 * result is also passed to SyncShoppingListManager.
 */
@Override
public void onGlobalLayout()
{
	int rootViewHeight = mainContainer.getRootView().getHeight();
	int mainContainerHeight = mainContainer.getHeight();
	int delta = rootViewHeight - mainContainerHeight;
	boolean keyboardVisible = delta > keyboardHeightThreshold;

	SyncShoppingListManager.getInstance().setKeyboardVisible(keyboardVisible);

	skipNextPreDraw = updateNavigationBarVisibility(keyboardVisible);
}

/**
 * Forwarded only to fragments whose isShoppingListEnabled is true, before the default handling.
 */
@Override
public boolean onMenuOpened(int featureId, Menu menu)
{
	BaseFragment currentFragment = getCurrentFragment();
	if (currentFragment != null && currentFragment.isShoppingListEnabled())
	{
		currentFragment.onPrepareMenu(featureId, menu);
	}
	return super.onMenuOpened(featureId, menu);
}

@Subscribe(sticky = false)
public void onMessageEvent(SignInEvent signingInEvent)
{
	handleStackEvent(signingInEvent);
}

/**
 * Tab click handler with a 200 ms debounce on uptime: a click at 5150 after one accepted at 5000
 * is ignored. Clicking the selected tab pops it to its root and posts MainActivityTabClickedEvent.
 * Receipts clicked by a guest opens the guest card screen instead of switching tabs. My Spar is
 * always popped to its root when entered.
 */
@OnClick(
	{ R.id.navbar_action_landing, R.id.navbar_action_my_spar, R.id.navbar_action_shopping_lists, R.id.navbar_action_receipts, R.id.navbar_action_more })
public void onNavActionSelected(View view)
{
	long now = SystemClock.uptimeMillis();
	if (now - lastNavClickTime <= 200L)
	{
		return;
	}

	int navActionId = view.getId();
	if (selectedNavActionId == navActionId)
	{
		popToRootIfNeeded();
		updateExposedContentLocation(navActionId);
		MainActivityTabClickedEvent mainActivityTabClickedEvent = new MainActivityTabClickedEvent(navActionId);
		EventBus.getDefault().post(mainActivityTabClickedEvent);
	}
	else
	{
		boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
		if (navActionId == R.id.navbar_action_receipts && !isUserSignedIn)
		{
			ScreenOpener.openCardsGuest(this, null);
		}
		else
		{
			selectNavAction(navActionId);

			if (navActionId == R.id.navbar_action_my_spar)
			{
				popToRootIfNeeded();
			}
			updateExposedContentForTab(navActionId);
		}
	}

	// Runs for every accepted shopping lists click, whether or not the tab was already selected.
	if (navActionId == R.id.navbar_action_shopping_lists)
	{
		ShortcutsManager.INSTANCE.reportShortcutUsed("shoppinglists");
		trimShoppingListStack();
	}
	// Only accepted clicks update the timestamp, so ignored clicks do not extend the debounce
	// window.
	lastNavClickTime = now;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	Fragment fragment = getCurrentFragment();
	if (fragment != null && fragment.onOptionsItemSelected(item))
	{
		return true;
	}
	return super.onOptionsItemSelected(item);
}

/**
 * Forwarded only to fragments whose isShoppingListEnabled is true, before the default handling.
 */
@Override
public void onPanelClosed(int featureId, @NonNull Menu menu)
{
	BaseFragment currentFragment = getCurrentFragment();
	if (currentFragment != null && currentFragment.isShoppingListEnabled())
	{
		currentFragment.onCreateMenu(featureId, menu);
	}
	super.onPanelClosed(featureId, menu);
}

@Override
protected void onPause()
{
	super.onPause();
	paused = true;
}

/**
 * Order matters. The resume callback runs before any tab is selected. Then the stacks are bound
 * and the first tab is selected, either the intent's tab or the one saved in the instance state.
 * The start callback runs last.
 */
@Override
protected void onPostCreate(@Nullable Bundle savedInstanceState)
{
	super.onPostCreate(savedInstanceState);
	if (pendingResumeCallback != null)
	{
		pendingResumeCallback.onMainActivityAttached(this);
		pendingResumeCallback = null;
	}

	int navActionIdToSelect = (savedInstanceState == null) ? pendingNavActionId : savedInstanceState.getInt("MainActivity.selectedNavActionId");

	bindFragmentStacks();
	selectNavAction(navActionIdToSelect);
	updateBadges();

	if (pendingStartCallback != null)
	{
		pendingStartCallback.onMainActivityAttached(this);
		pendingStartCallback = null;
	}
}

/**
 * Replays a stack event stored while paused, now that fragment transactions can commit normally.
 * Otherwise, if the activity was recreated under a different system language, only the My Spar
 * stack is rebuilt, and the saved language is cleared so this happens once.
 */
@Override
protected void onPostResume()
{
	super.onPostResume();
	if (pendingStackEvent != null)
	{
		handleStackEvent(pendingStackEvent);
		pendingStackEvent = null;
	}
	else if (!TextUtils.isEmpty(savedSystemLanguage) && !savedSystemLanguage.equals(DeviceUtils.getSystemLanguage()))
	{
		resetMySparStack();
		setFragmentStackVisibility(mySparStack, isMySparSelected());
		savedSystemLanguage = null;
	}
}

/**
 * Cancels exactly one draw pass after a navigation bar toggle, so the frame laid out before the
 * change is not shown.
 */
@Override
public boolean onPreDraw()
{
	boolean proceed = !skipNextPreDraw;
	skipNextPreDraw = false;
	return proceed;
}

@Override
protected void onResume()
{
	super.onResume();
	// Replays the pops deferred while paused: a pending root pop wins and discards any pending
	// one-level pop.
	paused = false;
	if (this.deferredPopStack != null)
	{
		deferredPopFragmentStack = null;
		popStackToRoot(this.deferredPopStack, false);
	}
	else if (deferredPopFragmentStack != null)
	{
		popStackOneLevel(deferredPopFragmentStack);
	}

	// The first run stores a time three days ahead; later resumes request an in-app review once
	// that time is reached.
	if (SettingsManager.getInAppReviewLastEpoch() == -1)
	{
		Calendar nowPlusThreeDays = Calendar.getInstance();
		nowPlusThreeDays.add(Calendar.DAY_OF_MONTH, 3);
		SettingsManager.setInAppReviewLastEpoch(nowPlusThreeDays.getTimeInMillis());
	}
	else
	{
		Calendar now = Calendar.getInstance();
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(SettingsManager.getInAppReviewLastEpoch());

		if (now.getTimeInMillis() >= saved.getTimeInMillis())
		{
			InAppReviewHelper.INSTANCE.requestInAppReview(MainActivity.this, now);
		}
	}

	// Card events left as sticky are handled here. Each handler removes its sticky event and posts
	// a sticky CloseOtherActivitiesEvent, which the block below removes and acts on in the same
	// call.
	OpenLoyaltyCardEvent openLoyaltyEvent = EventBus.getDefault().getStickyEvent(OpenLoyaltyCardEvent.class);
	if (openLoyaltyEvent != null)
	{
		onMessageEvent(openLoyaltyEvent);
	}

	GiftCardStartingPositionEvent giftCardStartingPositionEvent = EventBus.getDefault().getStickyEvent(GiftCardStartingPositionEvent.class);
	if (giftCardStartingPositionEvent != null)
	{
		onMessageEvent(giftCardStartingPositionEvent);
	}

	OpenSuperShopCouponsEvent openSuperShopCouponsEvent = EventBus.getDefault().getStickyEvent(OpenSuperShopCouponsEvent.class);
	if (openSuperShopCouponsEvent != null)
	{
		onMessageEvent(openSuperShopCouponsEvent);
	}

	// removeStickyEvent returns the event and clears it, so the card screen is opened once, with
	// the action the event carries; any other class to keep is ignored.
	CloseOtherActivitiesEvent closeOtherActivitiesEvent = EventBus.getDefault().removeStickyEvent(CloseOtherActivitiesEvent.class);
	if (closeOtherActivitiesEvent != null)
	{
		if (closeOtherActivitiesEvent.getClassToKeep() == CardsSignedInActivity.class)
		{
			ScreenOpener.openCardsSignedIn(this, closeOtherActivitiesEvent.getAction());
		}
		else if (closeOtherActivitiesEvent.getClassToKeep() == CardsGuestActivity.class)
		{
			ScreenOpener.openCardsGuest(this, closeOtherActivitiesEvent.getAction());
		}
	}
}

@Override
protected void onSaveInstanceState(Bundle outState)
{
	super.onSaveInstanceState(outState);
	outState.putInt("MainActivity.selectedNavActionId", selectedNavActionId);
	outState.putParcelable("MainActivity.pendingResetStacksEvent", pendingStackEvent);
	// The current system language is saved so that onPostResume after recreation can detect a
	// language change.
	outState.putString("MainActivity.systemLanguage", DeviceUtils.getSystemLanguage());
}

/**
 * Three cases. ResetCurrentStackEvent rebuilds only the selected stack, and only when that stack
 * does not hold exactly one entry. While paused, other events are stored for onPostResume.
 * Otherwise a card change gets the narrower resetStacksForSignedInChange, and sign-in or sign-out
 * rebuilds the stacks.
 */
public void handleStackEvent(Parcelable stackEvent)
{
	boolean resetCurrentStackEvent = stackEvent instanceof ResetCurrentStackEvent;
	if (resetCurrentStackEvent)
	{
		FragmentStackFragment currentStack = getCurrentStack();
		if (currentStack != null && currentStack.getBackStackEntryCount() != 1)
		{
			switch (selectedNavActionId)
			{
				case R.id.navbar_action_landing:
					resetLandingStack();
					break;
				case R.id.navbar_action_my_spar:
					resetMySparStack();
					break;
				case R.id.navbar_action_shopping_lists:
					resetShoppingListsStack();
					break;
				case R.id.navbar_action_receipts:
					resetReceiptsStack();
					break;
				case R.id.navbar_action_more:
					resetMoreStack();
					break;
			}
			refreshCurrentStackToolbar();
		}
	}
	else if (paused)
	{
		// A card change does not replace a pending sign-in or sign-out: their reset covers it.
		if (!(stackEvent instanceof SuperShopCardChangedEvent) || pendingStackEvent == null)
		{
			pendingStackEvent = stackEvent;
		}
	}
	else
	{
		boolean superShopCardChanged = stackEvent instanceof SuperShopCardChangedEvent;
		if (superShopCardChanged)
		{
			resetStacksForSignedInChange();
		}
		else
		{
			// Sign-in or sign-out: the keyboard is hidden and the landing, My Spar, receipts and
			// more stacks are rebuilt; landing stays hidden until the reselection below decides.
			KeyboardUtils.hideKeyboard(this);

			resetLandingStack();
			setFragmentStackVisibility(landingStack, false);

			resetMySparStack();
			resetReceiptsStack();
			resetMoreStack();

			// Sign-in also checks for unsigned general terms, passing true, and refreshes the
			// feedback counters.
			boolean isSigningInEvent = stackEvent instanceof SignInEvent;
			if (isSigningInEvent)
			{
				GeneralTermsContractRetriever.getInstance().checkForUnsignedGTContract(true);
				SparApplication.getInstance().getFeedbackUnreadCounter().updateCounters();
			}

			boolean isSigningOutEvent = stackEvent instanceof SignOutEvent;
			// Sign-out also rebuilds the shopping lists stack and moves a receipts selection to
			// landing, since guests are sent to the card screen instead of receipts.
			if (isSigningOutEvent)
			{
				resetShoppingListsStack();
				setFragmentStackVisibility(shoppingListsStack, isShoppingListsSelected());

				if (isReceiptsSelected())
				{
					selectLanding();
				}
				SparApplication.getInstance().getFeedbackUnreadCounter().updateCounters();
			}

			// Reapplies the selection, so every rebuilt stack except the selected one is hidden
			// and the toolbar matches the new root.
			reselectCurrentNavAction();
		}
	}
}

/**
 * Pushes a fragment onto the selected tab's stack; does nothing when no tab is selected.
 */
public void showInCurrentStack(BaseFragment baseFragment)
{
	switch (selectedNavActionId)
	{
		case R.id.navbar_action_landing:
			showInLandingStack(baseFragment);
			break;
		case R.id.navbar_action_my_spar:
			showInMySparStack(baseFragment);
			break;
		case R.id.navbar_action_shopping_lists:
			showInShoppingListsStack(baseFragment);
			break;
		case R.id.navbar_action_receipts:
			showInReceiptsStack(baseFragment);
			break;
		case R.id.navbar_action_more:
			showInMoreStack(baseFragment);
			break;
	}
}

/**
 * Forwards the values to the current fragment's addPaperItem; ignored when no fragment is current
 * or the first argument is null.
 */
public void showDeepLinkFragment(String ipaperId, String itemTitle, String ipaperValidFrom, String ipaperValidTo)
{
	BaseFragment baseFragment = getCurrentFragment();
	if (baseFragment != null && ipaperId != null)
	{
		baseFragment.addPaperItem(ipaperId, itemTitle, ipaperValidFrom, ipaperValidTo);
	}
}

/**
 * Selects the tab first, so the toolbar refresh afterwards applies to this stack.
 */
public void showInLandingStack(BaseFragment baseFragment)
{
	selectNavAction(R.id.navbar_action_landing);
	landingStack.replaceChildFragment(baseFragment);
	refreshCurrentStackToolbar();
}

/**
 * Each fragment is passed to replaceChildFragment in array order.
 */
public void showInMoreStack(BaseFragment... baseFragments)
{
	selectNavAction(R.id.navbar_action_more);
	for (BaseFragment baseFragment : baseFragments)
	{
		moreStack.replaceChildFragment(baseFragment);
	}
	refreshCurrentStackToolbar();
}

/**
 * My Spar uses addChildFragment, where the other show methods use replaceChildFragment.
 */
public void showInMySparStack(BaseFragment... baseFragments)
{
	selectNavAction(R.id.navbar_action_my_spar);
	for (BaseFragment baseFragment : baseFragments)
	{
		mySparStack.addChildFragment(baseFragment);
	}
	refreshCurrentStackToolbar();
}

public void showInReceiptsStack(BaseFragment baseFragment)
{
	selectNavAction(R.id.navbar_action_receipts);
	receiptsStack.replaceChildFragment(baseFragment);
	refreshCurrentStackToolbar();
}

/**
 * Public variant of the reset pattern; the root depends on the sign-in state at call time.
 */
public void resetReceiptsStack()
{
	receiptsStack = new FragmentStackFragment();
	if (getSupportFragmentManager().isStateSaved())
	{
		AppLogger.logInfo("MainActivity - resetReceiptsStack commitAllowingStateLoss");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_receipts, receiptsStack).commitAllowingStateLoss();
	}
	else
	{
		AppLogger.logInfo("MainActivity - resetReceiptsStack commit");
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stack_receipts, receiptsStack).commit();
	}
	getSupportFragmentManager().executePendingTransactions();
	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	receiptsStack.replaceChildFragment(isUserSignedIn ? new ReceiptsFragment() : new ReceiptsGuestFragment());
}

public void showInShoppingListsStack(BaseFragment baseFragment)
{
	selectNavAction(R.id.navbar_action_shopping_lists);
	shoppingListsStack.replaceChildFragment(baseFragment);
	refreshCurrentStackToolbar();
}

@Subscribe(sticky = false)
public void onMessageEvent(SignOutEvent signOutEvent)
{
	handleStackEvent(signOutEvent);
}

@Subscribe(sticky = false)
public void onMessageEvent(SuperShopCardChangedEvent superShopCardChangedEvent)
{
	handleStackEvent(superShopCardChangedEvent);
}

/**
 * Shopping list change marks only refresh the two navbar badges.
 */
@Subscribe(sticky = false)
public void onMessageEvent(ShoppingListMarkedEvent shoppingListMarkedEvent)
{
	updateBadges();
}

@Subscribe(sticky = false)
public void onMessageEvent(InboxCounterEvent inboxCounterEvent)
{
	updateBadges();
}

/**
 * Both My Spar deep links open My Spar at its root.
 */
@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkMy5Event my5Event)
{
	selectMySpar();
}

@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkTailorMadeEvent tmEvent)
{
	selectMySpar();
}

/**
 * Catalog, iPaper and news deep links all open landing at its root.
 */
@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkCatalogEvent catalogEvent)
{
	navigateToLandingFromDeepLink();
}

@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkIpaperEvent ipaperEvent)
{
	navigateToLandingFromDeepLink();
}

@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkNewsEvent newsEvent)
{
	navigateToLandingFromDeepLink();
}

/**
 * Converts the request into a sticky CloseOtherActivitiesEvent that names the card activity for
 * the current sign-in state and the action to run there; onResume consumes it. The incoming sticky
 * copy is removed first, so onResume does not handle it again.
 */
@Subscribe(sticky = false)
public void onMessageEvent(OpenLoyaltyCardEvent openLoyaltyEvent)
{
	EventBus.getDefault().removeStickyEvent(OpenLoyaltyCardEvent.class);

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	CloseOtherActivitiesEvent closeOtherActivitiesEvent = new CloseOtherActivitiesEvent(isUserSignedIn ? CardsSignedInActivity.class : CardsGuestActivity.class, "CardsBaseFragment.openLoyaltyCard");

	EventBus.getDefault().postSticky(closeOtherActivitiesEvent);
}

/**
 * Same conversion, with the first gift card action.
 */
@Subscribe(sticky = false)
public void onMessageEvent(GiftCardStartingPositionEvent giftCardStartinPositionEvent)
{
	EventBus.getDefault().removeStickyEvent(GiftCardStartingPositionEvent.class);

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	CloseOtherActivitiesEvent closeOtherActivitiesEvent = new CloseOtherActivitiesEvent(isUserSignedIn ? CardsSignedInActivity.class : CardsGuestActivity.class, "CardsBaseFragment.openFirstGiftCard");

	EventBus.getDefault().postSticky(closeOtherActivitiesEvent);
}

/**
 * Same conversion, with the coupons action.
 */
@Subscribe(sticky = false)
public void onMessageEvent(OpenSuperShopCouponsEvent openLoyaltyEvent)
{
	EventBus.getDefault().removeStickyEvent(OpenSuperShopCouponsEvent.class);

	boolean isUserSignedIn = DataManager.getInstance().isUserSignedIn();
	CloseOtherActivitiesEvent closeOtherActivitiesEvent = new CloseOtherActivitiesEvent(isUserSignedIn ? CardsSignedInActivity.class : CardsGuestActivity.class, "CardsBaseFragment.openCoupons");

	EventBus.getDefault().postSticky(closeOtherActivitiesEvent);
}

/**
 * Removes its sticky copy and passes the event's getTitle, getPrice, getValidFrom and getValidTo
 * values to showDeepLinkFragment.
 */
@Subscribe(sticky = false)
public void onMessageEvent(DeepLinkIpaperShoppingListEvent paperEvent)
{
	EventBus.getDefault().removeStickyEvent(DeepLinkIpaperShoppingListEvent.class);
	showDeepLinkFragment(paperEvent.getTitle(), paperEvent.getPrice(), paperEvent.getValidFrom(), paperEvent.getValidTo());
}
}
