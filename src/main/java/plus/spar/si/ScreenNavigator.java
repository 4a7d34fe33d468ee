/*
 * Builds one screen fragment per call, fills its argument Bundle under fixed string keys and
 * pushes it onto one of MainActivity's stacks: more, landing, shopping lists or whichever stack is
 * current. After the push, a screen event usually goes to the AnalyticsDispatcher singleton, and
 * the catalog and tailor-made openers also notify ExposedContentManager. Three private factories
 * build the catalog, messages and scanned-item fragments that several openers share, so a change
 * to their keys or flags reaches every caller. Web page openers first ask DeviceUtils for a cookie
 * manager and show an error dialog through ScreenOpener when none is available.
 */
package plus.spar.si;

import android.os.Bundle;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import app.core.DeviceUtils;
import app.analytics2.AnalyticsDispatcher;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.News;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.DeepLinkShopItem;
import plus.spar.si.ui.barcodescanner.BarCodeFullscreenFragment;
import plus.spar.si.ui.catalog.BaseCatalogItemsDetailsFragment;
import plus.spar.si.ui.catalog.CatalogChooserFragment;
import plus.spar.si.ui.catalog.CatalogFragment;
import plus.spar.si.ui.catalog.CatalogFromCurrentFragment;
import plus.spar.si.ui.catalog.CatalogFromCurrentMyFavouritesFragment;
import plus.spar.si.ui.catalog.CatalogItemsDetailsFragment;
import plus.spar.si.ui.catalog.CatalogPromotionItemDetailsFragment;
import plus.spar.si.ui.catalog.ImageCouponDetailsFragment;
import plus.spar.si.ui.catalog.PlainCouponDetailsFragment;
import plus.spar.si.ui.catalog.ShopsFromCurrentFragment;
import plus.spar.si.ui.catalog.TailorMadeItemsDetailsFragment;
import plus.spar.si.ui.landing.CouponItemDetailsFragment;
import plus.spar.si.ui.landing.GeneralProductEanSearchFragment;
import plus.spar.si.ui.landing.GeneralProductSearchFragment;
import plus.spar.si.ui.landing.PrizeGameDetailsFragment;
import plus.spar.si.ui.landing.RichNewsDetailsFragment;
import plus.spar.si.ui.location.ShopDetailsFragment;
import plus.spar.si.ui.location.ShopsClusterFragment;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.myfavourites.MyFavouritesActivatedFragment;
import plus.spar.si.ui.myfavourites.MyFavouritesCatalogFragment;
import plus.spar.si.ui.myfavourites.MyFavouritesGuestFragment;
import plus.spar.si.ui.myfavourites.MyFavouritesStartFragment;
import plus.spar.si.ui.myspar.AboutLicenseFragment;
import plus.spar.si.ui.myspar.CompanyDetailsFragment;
import plus.spar.si.ui.myspar.GTCFragment;
import plus.spar.si.ui.myspar.LanguageChooserFragment;
import plus.spar.si.ui.myspar.MySparAboutFragment;
import plus.spar.si.ui.myspar.MySparAnalyticsFragment;
import plus.spar.si.ui.myspar.MySparDeleteAccountFragment;
import plus.spar.si.ui.myspar.MySparHelpFragment;
import plus.spar.si.ui.myspar.MySparMessagesFragment;
import plus.spar.si.ui.myspar.MySparProfileCardFragment;
import plus.spar.si.ui.myspar.MySparPushNotificationsFragment;
import plus.spar.si.ui.myspar.faq.FaqFragment;
import plus.spar.si.ui.receipts.ReceiptDetailsFragment;
import plus.spar.si.ui.shoppinglist.details.ShoppingListDetailsFragment;
import plus.spar.si.ui.shoppinglist.details.ShoppingListScannedItemFragment;
import plus.spar.si.ui.shoppinglist.landing.ShoppingListCreateFragment;
import plus.spar.si.ui.shoppinglist.search.ShoppingListSearchFragment;
import plus.spar.si.ui.shoppinglist.share.ShareGuestFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareContactFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareContactsListFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareInviteFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListShareListFragment;
import plus.spar.si.ui.shoppinglist.share.ShoppingListSharedFragment;
import plus.spar.si.ui.tailormade.TailorMadeCatalogFragment;
import plus.spar.si.ui.web.SparWebViewFragment;

/**
 * Holds no fields and only static methods, so each opener depends solely on its arguments and on
 * the singletons it calls; nothing has to be set up or called first.
 */
public class ScreenNavigator
{
	/* Opens screens as fragments in the main activity's stacks, building their argument bundles
	 * and reporting most of them to analytics.
	 */

	public static void openDeleteAccount(MainActivity activity)
	{
		// The fragment is pushed before the analytics call, and the same instance is handed to the
		// dispatcher so the event refers to the screen actually shown; the other argument-free
		// more-stack openers follow this order.
		final MySparDeleteAccountFragment fragment = new MySparDeleteAccountFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.DeleteAccountConfirmation, fragment);
	}

	/**
	 * Uses the more stack; openFaqDirect shows the same fragment on the current stack and reports
	 * the same FAQ screen.
	 */
	public static void openFaq(MainActivity activity)
	{
		final FaqFragment fragment = new FaqFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.FAQ, fragment);
	}

	public static void openGeneralTerms(MainActivity activity)
	{
		final GTCFragment fragment = new GTCFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.GeneralTerms, fragment);
	}

	public static void openProfileHelp(MainActivity activity)
	{
		final MySparHelpFragment fragment = new MySparHelpFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProfileHelp, fragment);
	}

	public static void openLanguageChooser(MainActivity activity)
	{
		final LanguageChooserFragment fragment = new LanguageChooserFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.LanguageSelection, fragment);
	}

	public static void openMessages(MainActivity activity, boolean shouldPopMoreStack, boolean showMessages)
	{
		// Passes a null receipt id, which createMessagesFragment still stores, so the fragment
		// receives the receipt key with a null value.
		openMessagesForReceipt(activity, shouldPopMoreStack, showMessages, null);
	}

	public static void openMessagesForReceipt(MainActivity activity, boolean shouldPopMoreStack, boolean showMessages, String receiptId)
	{
		// Popping comes before the fragment is created and pushed, so the messages fragment lands
		// on whichever stack is current once the more stack is popped. No screen event is sent for
		// this screen.
		if (shouldPopMoreStack)
			activity.popMoreStack(true);

		final MySparMessagesFragment fragment = createMessagesFragment(showMessages, receiptId);
		activity.showInCurrentStack(fragment);
	}

	public static void openPushNotifications(MainActivity activity)
	{
		final MySparPushNotificationsFragment fragment = new MySparPushNotificationsFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProfilePushNotifications, fragment);
	}

	public static void openActivatedFavourites(MainActivity activity, Catalog catalog, boolean shouldUseLanding)
	{
		final Bundle args = new Bundle();
		args.putParcelable("MyFavouritesActivatedFragment.catalog", catalog);
		MyFavouritesActivatedFragment fragment = new MyFavouritesActivatedFragment();
		fragment.setArguments(args);
		// shouldUseLanding only picks the stack; the bundle and the My5Activated event are the
		// same either way.
		if (shouldUseLanding)
			activity.showInLandingStack(fragment);
		else
			activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.My5Activated, fragment);
	}

	public static void openFavouritesCatalog(MainActivity activity, CatalogResponse resp, int currentStep)
	{
		final Bundle args = new Bundle();
		args.putParcelable("MyFavouritesCatalogFragment.catalogResponse", resp);
		args.putInt("MyFavouritesCatalogFragment.currentStep", currentStep); // can be 0

		MyFavouritesCatalogFragment fragment = new MyFavouritesCatalogFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.My5Promotions, fragment);
	}

	public static void openFavouritesCatalogFirstStep(MainActivity activity, CatalogResponse resp)
	{
		// Shortcut for the first step: delegates with currentStep 0, so the bundle and the
		// My5Promotions event match openFavouritesCatalog.
		openFavouritesCatalog(activity, resp, 0);
	}

	public static void openFavouritesGuest(MainActivity activity, PromoSetting promoSetting)
	{
		final Bundle args = new Bundle();
		// promoSetting is stored as given; a null setting simply becomes a null Parcelable under
		// the key.
		args.putParcelable("MyFavouritesGuestFragment.promoSetting", promoSetting);

		final MyFavouritesGuestFragment fragment = new MyFavouritesGuestFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.My5Guest, fragment);
	}

	public static void openFavouritesStart(MainActivity activity, Catalog catalog)
	{
		final Bundle args = new Bundle();
		args.putParcelable("MyFavouritesStartFragment.catalog", catalog);
		MyFavouritesStartFragment fragment = new MyFavouritesStartFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.My5Onboarding, fragment);
	}

	public static void openProfileCard(MainActivity activity)
	{
		final MySparProfileCardFragment fragment = new MySparProfileCardFragment();
		activity.showInMoreStack(fragment);
		// This screen is reported as AddOrRemoveSuperShop rather than under a profile-card name,
		// so its analytics appear under that screen.
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.AddOrRemoveSuperShop, fragment);
	}

	public static void openRichNewsDetails(MainActivity activity, String title, RichNews news)
	{
		final Bundle args = new Bundle();
		// BaseFragment.title is the shared title key used by most openers here; the item goes
		// under NewsDetails.item, the same key openPrizeGameDetails uses for its News.
		args.putString("BaseFragment.title", title);
		args.putParcelable("NewsDetails.item", news);

		final RichNewsDetailsFragment fragment = new RichNewsDetailsFragment();
		fragment.setArguments(args);
		activity.showInLandingStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.NewsDetails, fragment);
		// news must be non-null: its id is read only after the fragment has been pushed and the
		// screen event sent. String.valueOf turns the id into the text the event takes, e.g. a
		// numeric id 42 is sent as "42".
		AnalyticsDispatcher.getInstance().onNewsDetailsOpened(String.valueOf(news.getId()));
	}

	public static void openPrivacyInfo(MainActivity activity)
	{
		// Without a cookie manager the web view is never built and an error dialog is shown
		// instead; the same guard wraps every web page opener in this class.
		if (DeviceUtils.isCookieManagerAvailable())
		{
			final String url = activity.getString(R.string.privacy_info_url);
			// The URL comes from a string resource and the title is null; unlike the other web
			// page openers, no InAppWebView event is sent.
			final SparWebViewFragment fragment = SparWebViewFragment.newInstance(R.id.webview_privacy_info, null, url);
			activity.showInCurrentStack(fragment);
		}
		else
		{
			ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_url);
		}
	}

	public static void openPrizeGameDetails(MainActivity activity, String title, News news)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		args.putParcelable("NewsDetails.item", news);

		final PrizeGameDetailsFragment fragment = new PrizeGameDetailsFragment();
		fragment.setArguments(args);
		activity.showInLandingStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.PrizeGameDetails, fragment);
		AnalyticsDispatcher.getInstance().onPrizeGameOpened(String.valueOf(news.getId()));
	}

	public static void openPrizeGameTerms(MainActivity activity, String url)
	{
		if (DeviceUtils.isCookieManagerAvailable())
		{
			// The title comes from a string resource while the URL is the caller's; this web view
			// goes onto the landing stack, whereas the other web page openers use the current
			// stack.
			final SparWebViewFragment fragment = SparWebViewFragment.newInstance(R.id.webview_prize_game_terms, activity.getString(R.string.prize_game_button_terms), url);
			activity.showInLandingStack(fragment);
			AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.InAppWebView, fragment);
		}
		else
		{
			ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_url);
		}
	}

	public static void openReceiptDetails(MainActivity activity, String title, String id, Boolean favourite)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		args.putString("ReceiptDetailsFragment.id", id);
		// favourite is a nullable Boolean: when null the key is left out, so "not given" stays
		// distinguishable from false; when set it is unboxed into a plain boolean.
		if (favourite != null) args.putBoolean("ReceiptDetailsFragment.favourite", favourite);

		final ReceiptDetailsFragment fragment = new ReceiptDetailsFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ReceiptDetails, fragment);
	}

	public static void openShopDetails(MainActivity activity, Shop shop, boolean showAll)
	{
		final Bundle args = new Bundle();
		// Only the shop's id goes into the bundle. A null shop throws before anything is shown.
		args.putLong("Shop.argId", shop.getId());
		args.putBoolean("Shop.argShowAllButton", showAll);
		final ShopDetailsFragment fragment = new ShopDetailsFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.StoreDetails, fragment);
	}

	public static void openShopsFromCurrent(MainActivity activity, DeepLinkShopItem deepLinkShopItem)
	{
		final Bundle args = new Bundle();
		// The deep-link item goes in as a Parcelable, and no screen event is reported for this
		// screen.
		args.putParcelable("ShopsFromCurrentFragment.argDeepLinkShopItem", deepLinkShopItem);
		final ShopsFromCurrentFragment fragment = new ShopsFromCurrentFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
	}

	public static void openScannedItemToList(MainActivity activity, ShoppingListItem scannedItem, String title)
	{
		// No list id and all three flags false: no go-to-list button, no closing after add and no
		// scan button, on the shopping-lists stack.
		final BaseFragment fragment = createScannedItemFragment(null, scannedItem, title, false, false, false);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProductDetails, fragment);
	}

	public static void openShoppingListCreate(MainActivity activity)
	{
		final ShoppingListCreateFragment fragment = new ShoppingListCreateFragment();
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShoppingListNew, fragment);
	}

	public static void openShoppingListDetails(MainActivity activity, String shoppingListId, String shoppingListTitle, boolean isOpenedFromPush)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", shoppingListTitle);
		args.putString("ShoppingListDetailsFragment.shoppingListId", shoppingListId);
		args.putBoolean("ShoppingListDetailsFragment.openedFromPush", isOpenedFromPush);
		final ShoppingListDetailsFragment fragment = new ShoppingListDetailsFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShoppingListProducts, fragment);
	}

	public static void openScannedItemForList(MainActivity activity, String shoppingListId, ShoppingListItem scannedItem, String title)
	{
		// Tied to a list: the id is set and all three flags are true, the opposite of
		// openScannedItemToList.
		final BaseFragment fragment = createScannedItemFragment(shoppingListId, scannedItem, title, true, true, true);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProductDetails, fragment);
	}

	public static void openShoppingListSearch(MainActivity activity, String shoppingListId, String shoppingListTitle)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", shoppingListTitle);
		args.putString("ShoppingListSearchFragment.shoppingListId", shoppingListId);
		final ShoppingListSearchFragment fragment = new ShoppingListSearchFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShoppingListSearch, fragment);
	}

	private static CatalogFragment createCatalogFragment(Catalog catalog, int forcedCategoryId, boolean openedFromLanding)
	{
		final Bundle args = new Bundle();
		// Only catalog.getOnlyCatalog() is stored, not the Catalog passed in, so catalog must be
		// non-null and the fragment receives whatever that call returns.
		args.putParcelable("Catalog.argItem", catalog.getOnlyCatalog());
		args.putInt("Catalog.argCategoryId", forcedCategoryId);
		// openedFromLanding is stored as the hideChooser flag and does not depend on the stack the
		// caller picks: openCatalogOverlay passes false yet shows on the landing stack.
		args.putBoolean("Catalog.hideChooser", openedFromLanding);
		final CatalogFragment fragment = new CatalogFragment();
		fragment.setArguments(args);
		// The event is sent here, before the caller pushes the fragment, which reverses the
		// show-then-report order of the public openers; both catalog openers rely on this call for
		// their CatalogDetails event.
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.CatalogDetails, fragment);
		return fragment;
	}

	public static void openShareContacts(MainActivity activity, ShoppingList shoppingList)
	{
		final Bundle args = new Bundle();
		// shoppingList must be non-null; its name becomes the title and its id goes under the
		// ShoppingListShareContact key, which openShareContactsList also writes.
		args.putString("BaseFragment.title", shoppingList.getName());
		args.putString("ShoppingListShareContact.shoppingListId", shoppingList.getId());
		final ShoppingListShareContactFragment fragment = new ShoppingListShareContactFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShareFindFriends, fragment);

	}

	private static MySparMessagesFragment createMessagesFragment(boolean showMessages, String receiptId)
	{
		final Bundle args = new Bundle();
		args.putBoolean("MySparMessagesFragment.showMessages", showMessages);
		// receiptId may be null, as openMessages passes it; the key is stored either way.
		args.putString("MySparMessagesFragment.receiptId", receiptId);

		final MySparMessagesFragment fragment = new MySparMessagesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static void openShareContactsList(MainActivity activity, ShoppingList shoppingList)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", shoppingList.getName());
		args.putString("ShoppingListShareContact.shoppingListId", shoppingList.getId());
		final ShoppingListShareContactsListFragment fragment = new ShoppingListShareContactsListFragment();
		fragment.setArguments(args);
		// No screen event is sent after this push, unlike openShareContacts, which builds the same
		// bundle.
		activity.showInShoppingListsStack(fragment);
	}


	/**
	 * Each entry point sets the three flags its own way: openScannedItemToList passes false,
	 * false, false, openScannedItemForList true, true, true and openScannedItemPanel true, false,
	 * true.
	 */
	private static BaseFragment createScannedItemFragment(String shoppingListId, ShoppingListItem scannedItem, String title,
														  boolean showGoToListButton, boolean closeAfter, boolean addToThis)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		args.putString("ShoppingListScannedItemFragment.shoppingListId", shoppingListId);
		args.putParcelable("ShoppingListScannedItemFragment.shoppingListItem", scannedItem);
		args.putBoolean("ShoppingListScannedItemFragment.shoppingListShowButton", showGoToListButton);
		args.putBoolean("ShoppingListScannedItemFragment.shoppingListCloseAfterAdd", closeAfter);
		// addToThis is stored under the shoppingListShowScanButton key, showGoToListButton under
		// shoppingListShowButton and closeAfter under shoppingListCloseAfterAdd.
		args.putBoolean("ShoppingListScannedItemFragment.shoppingListShowScanButton", addToThis);
		final ShoppingListScannedItemFragment fragment = new ShoppingListScannedItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static void openShareGuest(MainActivity activity, String shopingListTitle)
	{
		final Bundle args = new Bundle();
		// Only a title is passed; the guest share screen receives no list id.
		args.putString("BaseFragment.title", shopingListTitle);
		final ShareGuestFragment fragment = new ShareGuestFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShoppingListGuestShare, fragment);
	}

	public static void openFullScreenCode(MainActivity activity, String title, String code, BarcodeType barcodeType)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		args.putString("BarCodeFullscreenFragment.barCodeContent", code);
		// The barcode type travels as its ordinal, e.g. the first BarcodeType constant becomes 0,
		// so reordering the enum changes what a stored number means; barcodeType must be non-null.
		args.putInt("BarCodeFullscreenFragment.barCodeType", barcodeType.ordinal());
		// showText is fixed to false for every caller of this opener.
		args.putBoolean("BarCodeFullscreenFragment.showText", false);
		final BarCodeFullscreenFragment fragment = new BarCodeFullscreenFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.FullScreenCode, fragment);
	}

	public static void openShareInvite(MainActivity activity, Contact contact, String title)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		args.putParcelable("ShoppingListShareInviteFragment.contact", contact);
		final ShoppingListShareInviteFragment fragment = new ShoppingListShareInviteFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
	}

	public static void openCatalog(MainActivity activity, Catalog catalog, int forcedCategoryId, boolean openedFromLanding)
	{
		// createCatalogFragment already sends the CatalogDetails event, so only the push happens
		// here.
		activity.showInCurrentStack(createCatalogFragment(catalog, forcedCategoryId, openedFromLanding));
		// Runs after the push and uses the id of the Catalog passed in, not the getOnlyCatalog()
		// value stored in the bundle.
		ExposedContentManager.getInstance().updateExposedContent(activity, ExposedContentLocation.CATALOG, catalog.getId());
	}
	
	public static void openShareListPicker(MainActivity activity, ShoppingList shoppingList)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", shoppingList.getName());
		args.putString("ShoppingListShareList.shoppingListId", shoppingList.getId());
		final ShoppingListShareListFragment fragment = new ShoppingListShareListFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShoppingListSharePicker, fragment);
	}

	public static void openCatalogChooser(MainActivity activity, ArrayList<Catalog> catalogs, AnalyticsScreen screen)
	{
		final Bundle args = new Bundle();
		// putParcelableArrayList takes an ArrayList, which is why the parameter is not a plain
		// List.
		args.putParcelableArrayList("CatalogChooser.argItems", catalogs);
		final CatalogChooserFragment fragment = new CatalogChooserFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		// The caller chooses the analytics screen, so the same chooser fragment can be reported
		// under different screens.
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(screen, fragment);
	}

	public static void openShareSuccess(MainActivity activity, String shoppingList, String person)
	{
		final Bundle args = new Bundle();
		// Both values are plain strings rather than ids or objects.
		args.putString("ShoppingListSharedFragment.shoppingList", shoppingList);
		args.putString("ShoppingListSharedFragment.person", person);
		final ShoppingListSharedFragment fragment = new ShoppingListSharedFragment();
		fragment.setArguments(args);
		activity.showInShoppingListsStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ShareSuccessfull, fragment);

	}

	public static void openCatalogFromCurrent(MainActivity activity, int catalogId, int categoryId, int catalogProductId)
	{
		final Bundle args = new Bundle();
		// Only three int ids go in, reusing the Catalog.argCategoryId key that
		// createCatalogFragment also writes; no screen event is sent.
		args.putInt("Catalog.argCatalogId", catalogId);
		args.putInt("Catalog.argCategoryId", categoryId);
		args.putInt("Catalog.argCatalogProductId", catalogProductId);
		CatalogFromCurrentFragment fragment = new CatalogFromCurrentFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
	}

	public static void openAllStores(MainActivity activity)
	{
		// Both filters are null, so openStoresCluster adds neither key and the cluster screen gets
		// an empty bundle.
		openStoresCluster(activity, null, null);
	}

	public static void openFavouritesCatalogFromCurrent(MainActivity activity, int catalogId)
	{
		final Bundle args = new Bundle();
		// Only the catalog id is passed, and no screen event is sent.
		args.putInt("Catalog.argCatalogId", catalogId);
		CatalogFromCurrentMyFavouritesFragment fragment = new CatalogFromCurrentMyFavouritesFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
	}

	public static void openStoresOfType(MainActivity activity, ShopType shopType)
	{
		// Filters by type only; the shop id list stays null and its key is left out.
		openStoresCluster(activity, shopType, null);
	}

	public static void openImageCouponDetails(MainActivity activity, CatalogImageCoupon coupon, String categoryTitle)
	{
		final Bundle args = new Bundle();
		args.putParcelable("CatalogItemDetails.catalogItem", coupon);
		args.putString("CatalogItemDetails.categoryTitle", categoryTitle);
		// The loading state is read once, when the screen opens, from ActivatableCouponsManager
		// for the coupon's promo number; later changes are not carried by this bundle. coupon must
		// be non-null.
		args.putBoolean("CatalogItemsDetailsFragment.activableLoading", ActivatableCouponsManager.INSTANCE.isLoading(coupon.getPromoNumber()));

		ImageCouponDetailsFragment fragment = new ImageCouponDetailsFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.PromotionItemDetails, fragment);
	}

	public static void openStoresCluster(MainActivity activity, ShopType shopType, List<Long> shopIds)
	{
		ShopsClusterFragment shopsFragment = new ShopsClusterFragment();
		Bundle args = new Bundle();
		// Keys are added only for non-null filters, so a missing key, not a null value, means that
		// filter is not set.
		if (shopType != null)
			args.putSerializable("Shops.argSelectedType", shopType);
		if (shopIds != null)
			args.putSerializable("Shops.argShopIds", new ArrayList<>(shopIds));
		shopsFragment.setArguments(args);
		activity.showInCurrentStack(shopsFragment);
		// Every variant, typed, filtered by ids or neither, is reported as AllStores.
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.AllStores, shopsFragment);
	}

	public static void openCatalogItemTerms(MainActivity activity, String title, String url)
	{
		if (DeviceUtils.isCookieManagerAvailable())
		{
			// Same cookie-manager guard and InAppWebView event as openWebViewChecked, but with its
			// own view id and the caller's title.
			final SparWebViewFragment fragment = SparWebViewFragment.newInstance(R.id.catalog_item_details_terms, title, url);
			activity.showInCurrentStack(fragment);
			AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.InAppWebView, fragment);
		}
		else
		{
			ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_url);
		}
	}


	public static void openTailorMadeCatalog(MainActivity activity, Boolean isDeeplink)
	{
		final Bundle args = new Bundle();
		// isDeeplink is a Boolean unboxed here, so a null value throws before the fragment is
		// created or shown.
		args.putBoolean("TailorMadeCatalogFragment.isDeeplink", isDeeplink);

		TailorMadeCatalogFragment fragment = new TailorMadeCatalogFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		// After the push, tailor-made statistics are posted with a null argument, then the
		// banner-click and screen events are sent, and exposed content is updated for TAILOR_MADE
		// with no id.
		DataManager.getInstance().postTailorMadeStatistics(null);
		AnalyticsDispatcher.getInstance().onTailormadeBannerClicked();
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.TailorMadeDetails, fragment);
		ExposedContentManager.getInstance().updateExposedContent(activity, ExposedContentLocation.TAILOR_MADE);
	}

	public static void openCatalogItemsDetails(MainActivity activity, int catalogId, long selectedItemId, String selectedCategoryTitle,
											   PromoSetting promoSetting, int currentStep,
											   boolean isMyFavouritesActivated, boolean isTailorMade, long categoryId, boolean canUseFilter)
	{
		final Bundle args = new Bundle();
		args.putInt("CatalogItemsDetailsFragment.catalogId", catalogId);
		args.putLong("CatalogItemsDetailsFragment.selectedItemId", selectedItemId);
		args.putString("CatalogItemsDetailsFragment.selectedCategoryTitle", selectedCategoryTitle);
		args.putParcelable("CatalogItemsDetailsFragment.promoSettings", promoSetting);
		args.putInt("CatalogItemsDetailsFragment.currentStep", currentStep);
		args.putLong("CatalogItemsDetailsFragment.categoryId", categoryId);
		args.putBoolean("CatalogItemsDetailsFragment.isMyFavouritesActivated", isMyFavouritesActivated);
		// All arguments go into one bundle whatever isTailorMade is, so both fragment classes
		// receive the same keys.
		args.putBoolean("CatalogItemsDetailsFragment.canUseFilter", canUseFilter);

		final BaseCatalogItemsDetailsFragment fragment;

		// isTailorMade only picks the subclass; no screen event is sent for either.
		if (isTailorMade)
		{
			fragment = new TailorMadeItemsDetailsFragment();
		}
		else
		{
			fragment = new CatalogItemsDetailsFragment();
		}

		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
	}

	public static void openCatalogItemsDetailsDefault(MainActivity activity, int catalogId, long selectedItemId, String selectedCategoryTitle, boolean isTailorMade, long categoryId, boolean canUseFilter)
	{
		// Fills the defaults: a null promo setting, step 0 and isMyFavouritesActivated false,
		// passing the remaining arguments through.
		openCatalogItemsDetails(activity, catalogId, selectedItemId, selectedCategoryTitle, null, 0, false, isTailorMade, categoryId, canUseFilter);
	}

	public static void openPlainCouponDetails(MainActivity activity, CatalogPlainCoupon coupon, String categoryTitle)
	{
		final Bundle args = new Bundle();
		args.putParcelable("CatalogItemDetails.catalogItem", coupon);
		args.putString("CatalogItemDetails.categoryTitle", categoryTitle);
		// Same one-time loading snapshot as openImageCouponDetails, under the same key; coupon
		// must be non-null.
		args.putBoolean("CatalogItemsDetailsFragment.activableLoading", ActivatableCouponsManager.INSTANCE.isLoading(coupon.getPromoNumber()));

		PlainCouponDetailsFragment fragment = new PlainCouponDetailsFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.PromotionItemDetails, fragment);
	}

	public static void openPromotionDetails(MainActivity activity, CatalogPromotion promotion, String categoryTitle)
	{
		final Bundle args = new Bundle();
		// Promotions carry no activatable-loading flag, unlike the two coupon openers, but share
		// their item and category-title keys.
		args.putParcelable("CatalogItemDetails.catalogItem", promotion);
		args.putString("CatalogItemDetails.categoryTitle", categoryTitle);

		CatalogPromotionItemDetailsFragment fragment = new CatalogPromotionItemDetailsFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.PromotionItemDetails, fragment);
	}

	public static void openCompanyDetails(MainActivity activity)
	{
		final CompanyDetailsFragment fragment = new CompanyDetailsFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.CompanyDetails, fragment);
	}

	public static void openCmsCouponDetails(MainActivity activity, CmsCoupon coupon, String categoryTitle, Boolean isOpenedWithinLanding)
	{
		final Bundle args = new Bundle();
		args.putParcelable("CouponItemDetailsFragment.item", coupon);
		// The coupon goes under its own CouponItemDetailsFragment.item key, while the category
		// title reuses the CatalogItemDetails key of the catalog openers.
		args.putString("CatalogItemDetails.categoryTitle", categoryTitle);

		CouponItemDetailsFragment fragment = new CouponItemDetailsFragment();
		fragment.setArguments(args);

		// isOpenedWithinLanding is a Boolean unboxed by this test, so null throws after the
		// fragment is built but before anything is shown.
		if (isOpenedWithinLanding)
		{
			// Only the landing case takes this path.
			activity.showInLandingStack(fragment);
		}
		else
		{
			activity.showInCurrentStack(fragment);
		}

		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.CmsCouponItemDetails, fragment);
		// coupon must be non-null; its id is read for the second event only after the push.
		AnalyticsDispatcher.getInstance().onCmsCouponItemDetailsOpened(coupon.getId());
	}

	public static void openFaqDirect(MainActivity activity)
	{
		final FaqFragment fragment = new FaqFragment();
		// Same fragment and FAQ event as openFaq, but pushed onto the current stack instead of the
		// more stack.
		activity.showInCurrentStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.FAQ, fragment);
	}

	public static void openEanSearch(MainActivity activity, String title)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		final GeneralProductEanSearchFragment fragment = new GeneralProductEanSearchFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
		// The EAN search is reported under the GeneralSearch screen, while openGeneralSearch below
		// sends no event at all.
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.GeneralSearch, fragment);
	}

	public static void openGeneralSearch(MainActivity activity, String title)
	{
		final Bundle args = new Bundle();
		args.putString("BaseFragment.title", title);
		final GeneralProductSearchFragment fragment = new GeneralProductSearchFragment();
		fragment.setArguments(args);
		activity.showInCurrentStack(fragment);
	}

	public static void openScannedItemPanel(MainActivity activity, ShoppingListItem scannedItem, String title)
	{
		final BaseFragment fragment = createScannedItemFragment(null, scannedItem, title, true, false, true);
		// The panel variant goes onto the landing stack with no list id, a go-to-list button and a
		// scan button, but without closing after add.
		activity.showInLandingStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProductDetails, fragment);
	}

	public static void openInternalWebView(MainActivity activity, String title, String url)
	{
		// Delegates unchanged, so both names behave identically.
		openWebViewChecked(activity, title, url);
	}

	public static void openWebViewChecked(MainActivity activity, String title, String url)
	{
		if (DeviceUtils.isCookieManagerAvailable())
		{
			// Uses the internal_web_view id; title and URL come straight from the caller.
			final SparWebViewFragment fragment = SparWebViewFragment.newInstance(R.id.internal_web_view, title, url);
			activity.showInCurrentStack(fragment);
			AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.InAppWebView, fragment);
		}
		else
		{
			ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_url);
		}
	}

	public static void openCatalogOverlay(MainActivity activity, Catalog catalog, int forcedCategoryId)
	{
		// Same as openCatalog but on the landing stack and with hideChooser always false; the
		// CatalogDetails event again comes from createCatalogFragment.
		activity.showInLandingStack(createCatalogFragment(catalog, forcedCategoryId, false));
		ExposedContentManager.getInstance().updateExposedContent(activity, ExposedContentLocation.CATALOG, catalog.getId());
	}

	public static void openAbout(MainActivity activity)
	{
		// Like the other more-stack openers, the fragment gets no arguments and is reported only
		// after the push.
		final MySparAboutFragment fragment = new MySparAboutFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.About, fragment);
	}

	public static void openAboutLicense(MainActivity activity)
	{
		AboutLicenseFragment fragment = new AboutLicenseFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.AboutLicenseDetails, fragment);
	}

	public static void openProfileAnalytics(MainActivity activity)
	{
		MySparAnalyticsFragment fragment = new MySparAnalyticsFragment();
		activity.showInMoreStack(fragment);
		AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.ProfileAnalytics, fragment);
	}
}
