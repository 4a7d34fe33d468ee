/*
 * Static helpers that build intents and start in-app screens, dialogs, system settings pages and
 * other apps from a caller's Activity or Fragment. Most in-app screens get their inputs as a
 * Bundle nested under the "FragmentPlaceHolderActivity.arguments" extra, keyed by fixed strings.
 * Many methods then report the opened screen to AnalyticsDispatcher after the start call. Calls
 * that target other apps catch ActivityNotFoundException and then try another URI, write a log
 * line or show an error built by showErrorDialog. A few openers read and set SettingsManager flags
 * so a first-time screen is skipped once its flag is set. Others branch on sign-in state, SDK
 * level or device checks.
 */
package plus.spar.si;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.AnalyticsDispatcher;
import app.core.CrashReporter;
import app.core.DeviceUtils;
import app.core.TransitionUtils;
import app.core.UrlEncoder;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.contract.GeneralTermsContractResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.promo.ExposedContent;
import plus.spar.si.api.promo.ExposedContentStack;
import plus.spar.si.api.reminders.CatalogItemReminder;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.supershop.SSBuyData;
import plus.spar.si.api.supershop.SSDetailsData;
import plus.spar.si.ui.DeepLinkingActivity;
import plus.spar.si.ui.PermissionRequestActivity;
import plus.spar.si.ui.cards.AddGiftCardActivity;
import plus.spar.si.ui.cards.AddGiftCardFragment;
import plus.spar.si.ui.cards.BuySSCouponDialogActivity;
import plus.spar.si.ui.cards.CardsBaseFragment;
import plus.spar.si.ui.cards.CardsGuestActivity;
import plus.spar.si.ui.cards.CardsSignedInActivity;
import plus.spar.si.ui.cards.GiftCardDetailsActivity;
import plus.spar.si.ui.cards.GiftCardDetailsFragment;
import plus.spar.si.ui.cards.SSCouponDetailsActivity;
import plus.spar.si.ui.catalog.CatalogFilterActivity;
import plus.spar.si.ui.catalog.CatalogReminderDialogActivity;
import plus.spar.si.ui.catalog.CatalogReminderDialogFragment;
import plus.spar.si.ui.catalog.CatalogShopsAvailabilityActivity;
import plus.spar.si.ui.catalog.CatalogShopsAvailabilityFragment;
import plus.spar.si.ui.catalog.FullscreenImageActivity;
import plus.spar.si.ui.catalog.FullscreenImageFragment;
import plus.spar.si.ui.catalog.ShopDetailsActivity;
import plus.spar.si.ui.catalog.ShoppingListChooserDialogActivity;
import plus.spar.si.ui.contract.GeneralTermsContractActivity;
import plus.spar.si.ui.contract.GeneralTermsContractFragment;
import plus.spar.si.ui.coupons.CouponDialogActivity;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.dialog.LottieDialogActivity;
import plus.spar.si.ui.dialog.MessageDialogActivity;
import plus.spar.si.ui.dialog.NonDismissibleMessageDialogActivity;
import plus.spar.si.ui.ftu.FtuGiftCardActivity;
import plus.spar.si.ui.ftu.FtuLandingActivity;
import plus.spar.si.ui.ftu.FtuShoppingListActivity;
import plus.spar.si.ui.location.ShopDetailsFragment;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.myfavourites.MyFavouritesActivateDialogActivity;
import plus.spar.si.ui.myspar.GTCActivity;
import plus.spar.si.ui.myspar.MySparNfcCardApplicationActivity;
import plus.spar.si.ui.myspar.MySparNfcCardDownloadActivity;
import plus.spar.si.ui.myspar.MySparNfcTutorialActivity;
import plus.spar.si.ui.myspar.MySparNfcTutorialFragment;
import plus.spar.si.ui.myspar.MySparSSHistoryFilterActivity;
import plus.spar.si.ui.myspar.MySparSshRegistrationSuccessfulActivity;
import plus.spar.si.ui.myspar.supershop.MySparSSRegisterActivity;
import plus.spar.si.ui.myspar.supershop.MySparSSRegisterValidationActivity;
import plus.spar.si.ui.onboarding.CdcLoaderActivity;
import plus.spar.si.ui.onboarding.OnBoardingStepFourActivity;
import plus.spar.si.ui.onboarding.OnBoardingStepFourFragment;
import plus.spar.si.ui.onboarding.OnboardingConnectSuperShopCardActivity;
import plus.spar.si.ui.onboarding.OnboardingConnectSuperShopCardFragment;
import plus.spar.si.ui.onboarding.OnboardingLoginActivity;
import plus.spar.si.ui.onboarding.OnboardingLoginFragment;
import plus.spar.si.ui.onboarding.OnboardingRegisterStep1Activity;
import plus.spar.si.ui.onboarding.OnboardingRegisterStep1Fragment;
import plus.spar.si.ui.onboarding.OnboardingStepOneActivity;
import plus.spar.si.ui.onboarding.OnboardingStepOneFragment;
import plus.spar.si.ui.onboarding.OnboardingStepThreeActivity;
import plus.spar.si.ui.onboarding.OnboardingStepThreeFragment;
import plus.spar.si.ui.onboarding.OnboardingStepTwoActivity;
import plus.spar.si.ui.onboarding.OnboardingStepTwoFragment;
import plus.spar.si.ui.onboarding.OnboardingSuperShopCardGTC;
import plus.spar.si.ui.promo.ExposedContentActivity;
import plus.spar.si.ui.promo.ExposedContentFragment;
import plus.spar.si.ui.promo.PromoPopupActivity;
import plus.spar.si.ui.promo.PromoPopupFragment;
import plus.spar.si.ui.shoppinglist.details.ShoppingListScannedItemErrorActivity;
import plus.spar.si.ui.shoppinglist.landing.ShoppingListCreateActivity;
import plus.spar.si.ui.shoppinglist.landing.ShoppingListCreateFragment;
import plus.spar.si.ui.shoppinglist.share.ContactDialogActivity;
import plus.spar.si.ui.shoppinglist.share.ContactDialogFragment;
import plus.spar.si.ui.shoppinglist.share.SubscribersDialogActivity;
import plus.spar.si.ui.splash.SplashActivity;
import plus.spar.si.ui.video.FullscreenYoutubeActivity;
import plus.spar.si.ui.web.SparWebViewActivity;

/**
 * Holds no state and every member is static, so each call depends only on its arguments and on the
 * singletons it consults. The Fragment overloads start screens from the fragment so results reach
 * that fragment's onActivityResult. The Activity overloads deliver results to the activity.
 */
public class ScreenOpener {

    /**
     * Returns without opening anything only when both URLs are null or empty, so one non-empty URL
     * is enough. Both values, the title and the transition name go into the nested bundle.
     */
    public static void openFullscreenImage(Fragment fragment, String imageUrl, String largeImageUrl, String title, String transitionName, View sharedElement) {
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(largeImageUrl))
            return;
        // The view is given the transition name before the start call, because the shared-element
        // pair below matches the view to the target screen by that name.
        TransitionUtils.setTransitionName(sharedElement, transitionName);
        Bundle arguments = new Bundle();
        arguments.putString("FullscreenImageFragment.imageUrl", imageUrl);
        arguments.putString("FullscreenImageFragment.largeImageUrl", largeImageUrl);
        arguments.putString("FullscreenImageFragment.title", title);
        arguments.putString("FullscreenImageFragment.transitionName", transitionName);
        // The fragment's host activity is both the intent context and the starter of the
        // transition. Analytics is recorded after the start call.
        final FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, FullscreenImageActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        TransitionUtils.startActivityWithSharedElements(activity, intent,
                new Pair<>(sharedElement, transitionName));
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.FullScreenImageView,
                FullscreenImageFragment.class.getSimpleName());
    }

    /**
     * Passes the permission prompt to a separate screen started for a result. The outcome reaches
     * the fragment's onActivityResult under requestCode, not onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        Intent intent = PermissionRequestActivity.createIntent(fragment.getActivity(), permissions);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands over the video URL and the current playback second as a float, e.g. 12.5. The fragment
     * receives whatever the player returns under requestCode.
     */
    public static void openFullscreenYoutube(Fragment fragment, int requestCode, String youtubeUrl, float currentSecond) {
        Bundle arguments = new Bundle();
        arguments.putString("FullscreenYoutubeFragment.url", youtubeUrl);
        arguments.putFloat("FullscreenYoutubeFragment.currentSecond", currentSecond);
        final FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, FullscreenYoutubeActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true once the SENDTO intent is handed to the system. Returns false after showing the
     * SMS error dialog when no app handles smsto: URIs.
     */
    public static boolean sendSms(Activity activity, final String phone, final String msg) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // The phone string is appended as is, so 12345 becomes smsto:12345. The message
            // travels separately in the sms_body extra.
            Uri smsUri = Uri.parse("smsto:" + phone);
            sendIntent.setData(smsUri);
            sendIntent.putExtra("sms_body", msg);
            activity.startActivity(sendIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_sms);
        }
        return false;
    }

    /**
     * Starts the terms screen with no extras and expects no result.
     */
    public static void openGtc(Activity activity) {
        Intent intent = new Intent(activity, GTCActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the system app-details page for this app by building a package: URI from the runtime
     * package name. If no settings activity handles it, the failure is only logged and the user
     * sees no dialog.
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            settingsIntent.setData(uri);
            activity.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logInfo("ScreenOpener - no activity that could show application details settings could be found");
        }
    }

    /**
     * The Parcelable contract goes into the nested bundle. The contract screen is logged to
     * analytics after the start call, and no result is expected.
     */
    public static void openContract(Activity activity, GeneralTermsContractResponse contract) {
        Intent intent = new Intent(activity, GeneralTermsContractActivity.class);
        Bundle arguments = new Bundle();
        arguments.putParcelable("GeneralTermsContractFragment.contract", contract);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        activity.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.NewContract, GeneralTermsContractFragment.class.getSimpleName());
    }

    /**
     * Starts details for a result under requestCode. Then it fires two analytics calls in order:
     * the gift-card specific event first, then the generic screen-opened event.
     */
    public static void openGiftCardDetails(Fragment fragment, int requestCode, CardInterface giftCard) {
        final FragmentActivity activity = fragment.getActivity();
        final Intent intent = new Intent(activity, GiftCardDetailsActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putParcelable("GiftCardDetailsFragment.giftCard", giftCard);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onGiftCardDetailsOpened();
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.GiftCardDetails, GiftCardDetailsFragment.class.getSimpleName());
    }

    /**
     * Shows the intro at most once per flag state. The flag is written before the start, so a
     * later call finds it set and does nothing. A null activity, as with a detached fragment,
     * skips both the flag write and the start, so the intro stays pending for a later call.
     */
    public static void openFtuGiftCard(Fragment fragment, int requestCode) {
        final Activity activity = fragment.getActivity();
        if (!SettingsManager.isFtuGiftCardShown() && activity != null) {
            SettingsManager.setFtuGiftCardShown(true);
            Intent intent = new Intent(activity, FtuGiftCardActivity.class);
            fragment.startActivityForResult(intent, requestCode);
            // Applying the fade pair right after the start replaces the default transition for
            // this launch only.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * The single flag only chooses the type string stored for the dialog. True picks the singular
     * catalogImageCouponItem value and false the plural catalogImageCouponItems value. The coupon,
     * both ids and the category title are sent either way.
     */
    public static void openCouponDialog(Fragment fragment, CatalogImageCoupon coupon, int catalogId, String categoryTitle, long categoryId, boolean single) {
        final Bundle arguments = new Bundle();
        arguments.putInt("CatalogItemsDetailsFragment.catalogId", catalogId);
        arguments.putLong("CatalogItemsDetailsFragment.categoryId", categoryId);
        arguments.putParcelable("CatalogItemDialog.catalogImageCouponItem", coupon);
        arguments.putString("CatalogItemDetails.categoryTitle", categoryTitle);
        arguments.putString("CatalogItemDialog.type", single
                ? "CatalogItemDialog.catalogImageCouponItem"
                : "CatalogItemDialog.catalogImageCouponItems");
        Intent intent = new Intent(fragment.getActivity(), CouponDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
    }

    /**
     * Opens one coupon with no catalog context: catalogId and categoryId are both 0 and single is
     * true, so the singular type string is used.
     */
    public static void openCatalogImageCoupon(Fragment fragment, CatalogImageCoupon couponItem, String categoryTitle) {
        openCouponDialog(fragment, couponItem, 0, categoryTitle, 0, true);
    }

    /**
     * Opens the in-app web view only when DeviceUtils reports a usable cookie manager, and
     * otherwise shows the URL error dialog. The id, title and URL go as plain top-level extras,
     * not in the nested arguments bundle most other openers use.
     */
    public static void openWebView(Activity activity, @IdRes int id, String title, String url) {
        if (DeviceUtils.isCookieManagerAvailable()) {
            Intent intent = new Intent(activity, SparWebViewActivity.class);
            intent.putExtra("WebView.argUniqueId", id);
            intent.putExtra("WebView.argTitle", title);
            intent.putExtra("WebView.argUrl", url);
            activity.startActivity(intent);
        } else {
            showErrorDialog(activity, R.string.activity_not_found_url);
        }
    }

    /**
     * Same guard and extras as openWebView, but the fragment starts the screen, so its result
     * arrives there under requestCode. The error dialog path uses the fragment's activity.
     */
    public static void openWebViewForResult(Fragment fragment, int requestCode, @IdRes int id, String title, String url) {
        if (DeviceUtils.isCookieManagerAvailable()) {
            Intent intent = new Intent(fragment.getContext(), SparWebViewActivity.class);
            intent.putExtra("WebView.argUniqueId", id);
            intent.putExtra("WebView.argTitle", title);
            intent.putExtra("WebView.argUrl", url);
            fragment.startActivityForResult(intent, requestCode);
        } else {
            showErrorDialog(fragment.getActivity(), R.string.activity_not_found_url);
        }
    }

    /**
     * Uses request code 0 and whichever branch openSuperShopConnectOrCdc picks for the current
     * sign-in state.
     */
    public static void openSuperShopConnect(Fragment fragment) {
        openSuperShopConnectOrCdc(fragment, 0);
    }

    /**
     * Signed-in users go straight to the card-connect screen. Everyone else goes first to the CDC
     * loader with flow type 2. Both paths report back under the same requestCode.
     */
    public static void openSuperShopConnectOrCdc(Fragment fragment, int requestCode) {
        if (DataManager.getInstance().isUserSignedIn()) {
            openSuperShopConnectScreen(fragment, requestCode);
        } else {
            openCdcLoader(fragment, requestCode, 2);
        }
    }

    /**
     * Sends only the animation asset path. The caller's requestCode identifies the dialog's
     * result.
     */
    public static void openLottieDialog(Fragment fragment, int requestCode, String animationFilePath) {
        Intent intent = new Intent(fragment.getContext(), LottieDialogActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("LottieMessageDialog.animationFilePath", animationFilePath);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Records in SettingsManager that the first start is over before launching. NEW_TASK with
     * CLEAR_TASK finishes every activity in the current task and makes the main screen its new
     * root. The fade pair then replaces the default transition.
     */
    public static void openMainAndClearStack(Activity activity) {
        SettingsManager.setFirstStart(false);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Either button may be null and is stored in the bundle as is. The dialog's result returns to
     * this activity under requestCode.
     */
    public static void showMessageDialog(Activity activity, int requestCode, @DrawableRes int iconResId, String title, String description,
                                         @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        activity.startActivityForResult(buildMessageDialogIntent(activity, iconResId, title, description, buttonNeg, buttonPos), requestCode);
    }

    /**
     * The intent is built with the fragment's activity as context but started from the fragment,
     * so the result goes to the fragment's onActivityResult rather than the activity's.
     */
    public static void showMessageDialogForFragment(Fragment fragment, int requestCode, @DrawableRes int iconResId, String title, String description,
                                                    @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        fragment.startActivityForResult(buildMessageDialogIntent(fragment.getActivity(), iconResId, title, description, buttonNeg, buttonPos), requestCode);
    }

    /**
     * Passes 0 as the icon resource id. showNonDismissibleDialogNoIcon uses the same value for its
     * icon-less variant.
     */
    public static void showMessageDialogNoIcon(Fragment fragment, int requestCode, String title, String description,
                                               @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        fragment.startActivityForResult(buildMessageDialogIntent(fragment.getActivity(), 0, title, description, buttonNeg, buttonPos), requestCode);
    }

    /**
     * Sends the catalog with the current and maximum selection counts, for example 3 and 5. It is
     * started without a result.
     */
    public static void openMyFavouritesActivateDialog(Fragment fragment, Catalog catalog, int selected, int max) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("MyFavouritesActivateDialogFragment.catalog", catalog);
        arguments.putInt("MyFavouritesActivateDialogFragment.selectedCount", selected);
        arguments.putInt("MyFavouritesActivateDialogFragment.maxCount", max);
        Intent intent = new Intent(fragment.getActivity(), MyFavouritesActivateDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
    }

    /**
     * The news item is stored under the NewsDetails.item key, not a key prefixed with the tutorial
     * screen's name. Analytics logs the tutorial after the start.
     */
    public static void openNfcTutorial(Fragment fragment, RichNews news) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("NewsDetails.item", news);
        Intent intent = new Intent(fragment.getContext(), MySparNfcTutorialActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.NfcTutorial, MySparNfcTutorialFragment.class.getSimpleName());
    }

    /**
     * Uses the same argument layout as the message dialog through buildMessageDialogArgs. Only the
     * target activity class differs. The result returns to the fragment under requestCode.
     */
    public static void showNonDismissibleDialog(Fragment fragment, int requestCode, @DrawableRes int iconResId, String title, String description,
                                                @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        fragment.startActivityForResult(buildNonDismissibleDialogIntent(fragment.getActivity(), iconResId, title, description, buttonNeg, buttonPos), requestCode);
    }

    /**
     * Delegates with icon id 0, so callers without an icon need not pass one.
     */
    public static void showNonDismissibleDialogNoIcon(Fragment fragment, int requestCode, String title, String description,
                                                      @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        showNonDismissibleDialog(fragment, requestCode, 0, title, description, buttonNeg, buttonPos);
    }

    /**
     * Forwards isOnboarding unchanged under its key. The slide pair applied right after the start
     * overrides the default transition for this launch, and analytics is logged last.
     */
    public static void openOnboardingStepFour(Activity activity, boolean isOnboarding) {
        final Intent intent = new Intent(activity, OnBoardingStepFourActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putBoolean("OnBoardingStepFourFragment.isOnBoarding", isOnboarding);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.OnboardingStepFour, OnBoardingStepFourFragment.class.getSimpleName());
    }

    /**
     * Started from the activity, so the result returns to the activity under requestCode.
     * enableBack and cardValue are forwarded as given, and cardValue may be null.
     */
    public static void openOnboardingConnectCard(Activity activity, int requestCode, boolean enableBack, String cardValue) {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("Register.argEnableBack", enableBack);
        arguments.putString("OnboardingConnectSuperShopCardActivity.cardValue", cardValue);
        final Intent intent = new Intent(activity, OnboardingConnectSuperShopCardActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        activity.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.SuperShopConnect, OnboardingConnectSuperShopCardFragment.class.getSimpleName());
    }

    /**
     * Targets the same screen as openOnboardingConnectCard and openSuperShopConnectScreen, but
     * with Back disabled and no card value. It is started from a fragment for a result.
     */
    public static void openOnboardingConnectCardNoBack(Fragment fragment, int requestCode) {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("Register.argEnableBack", false);
        final Intent intent = new Intent(fragment.getActivity(), OnboardingConnectSuperShopCardActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.SuperShopConnect, OnboardingConnectSuperShopCardFragment.class.getSimpleName());
    }

    /**
     * Starts login with no extras. The slide pair and the analytics call follow the start in that
     * order.
     */
    public static void openOnboardingLogin(Activity activity) {
        activity.startActivity(new Intent(activity, OnboardingLoginActivity.class));
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.OnboardingLogin, OnboardingLoginFragment.class.getSimpleName());
    }

    /**
     * Bundle keys are matched as exact strings, so the receiving screen must read the flag under
     * the key spelled here. The result goes to the fragment under requestCode.
     */
    public static void openOnboardingRegisterStep1(Fragment fragment, int requestCode, boolean firstStartFlow) {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("Register.argFirstStarFlow", firstStartFlow);
        final Intent intent = new Intent(fragment.getActivity(), OnboardingRegisterStep1Activity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.RegisterInitialContract, OnboardingRegisterStep1Fragment.class.getSimpleName());
    }

    /**
     * The one place that defines the dialog bundle keys. Both the dismissible and non-dismissible
     * builders call it, so both dialog screens get the same layout. The icon and title keys use
     * the MessageDialogFragment prefix, while the description and buttons use MessageDialog. Any
     * renamed key must match what the dialog screens read.
     */
    private static Bundle buildMessageDialogArgs(int iconResId, String title, String description,
                                                 @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        final Bundle arguments = new Bundle();
        arguments.putInt("MessageDialogFragment.iconResId", iconResId);
        arguments.putString("MessageDialogFragment.title", title);
        arguments.putString("MessageDialog.description", description);
        arguments.putParcelable("MessageDialog.buttonNeg", buttonNeg);
        arguments.putParcelable("MessageDialog.buttonPos", buttonPos);
        return arguments;
    }

    /**
     * Starts step one without the slide animation that steps two, three and four apply.
     */
    public static void openOnboardingStepOne(Activity activity) {
        activity.startActivity(new Intent(activity, OnboardingStepOneActivity.class));
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.OnboardingStepOne, OnboardingStepOneFragment.class.getSimpleName());
    }

    /**
     * Wraps the shared arguments in an intent for the dismissible dialog. The public callers
     * decide whether an activity or a fragment starts it, and so where the result lands.
     */
    private static Intent buildMessageDialogIntent(Activity activity, int iconResId, String title, String description,
                                                   @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        final Intent intent = new Intent(activity, MessageDialogActivity.class);
        final Bundle arguments = buildMessageDialogArgs(iconResId, title, description, buttonNeg, buttonPos);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        return intent;
    }

    /**
     * Plain start with no extras. The slide pair must follow startActivity to take effect for this
     * launch.
     */
    public static void openOnboardingStepThree(Activity activity) {
        final Intent intent = new Intent(activity, OnboardingStepThreeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.OnboardingStepThree, OnboardingStepThreeFragment.class.getSimpleName());
    }

    /**
     * Same arguments as buildMessageDialogIntent, but it targets the non-dismissible dialog
     * activity.
     */
    private static Intent buildNonDismissibleDialogIntent(Activity activity, int iconResId, String title, String description,
                                                          @Nullable Button buttonNeg, @Nullable Button buttonPos) {
        final Intent intent = new Intent(activity, NonDismissibleMessageDialogActivity.class);
        final Bundle arguments = buildMessageDialogArgs(iconResId, title, description, buttonNeg, buttonPos);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        return intent;
    }

    /**
     * Plain start with no extras, followed by the slide pair and analytics, as in step three.
     */
    public static void openOnboardingStepTwo(Activity activity) {
        final Intent intent = new Intent(activity, OnboardingStepTwoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.OnboardingStepTwo, OnboardingStepTwoFragment.class.getSimpleName());
    }

    /**
     * Builds the standard error dialog: error icon, generic error title, the message for msgId, no
     * negative button and one OK positive button. It uses request code 0, so an activity that
     * checks dialog results sees it under 0. Most external-app openers here fall back to it.
     */
    public static void showErrorDialog(Activity activity, @StringRes int msgId) {
        ScreenOpener.showMessageDialog(activity, 0, R.drawable.ic_dialog_error,
                activity.getString(R.string.error_title), activity.getString(msgId),
                null,
                new Button(1, activity.getString(R.string.general_ok), null));
    }

    /**
     * Guarded by the same cookie-manager check as openWebView. When the check fails, the URL error
     * dialog is shown instead.
     */
    public static void openSuperShopCardGtc(Activity activity) {
        if (DeviceUtils.isCookieManagerAvailable()) {
            Intent intent = new Intent(activity, OnboardingSuperShopCardGTC.class);
            activity.startActivity(intent);
        } else {
            showErrorDialog(activity, R.string.activity_not_found_url);
        }
    }

    /**
     * Opens the add screen for a result under requestCode, then logs it to analytics.
     */
    public static void openAddGiftCard(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddGiftCardActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.AddGiftCard, AddGiftCardFragment.class.getSimpleName());
    }

    /**
     * Uses the same dialog host as openCouponDialog, selected by the plain item type string. No
     * catalog or category id is sent.
     */
    public static void openPlainCouponDialog(Fragment fragment, CatalogPlainCoupon couponItem, String categoryTitle) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("CatalogItemDialog.catalogPlainItem", couponItem);
        arguments.putString("CatalogItemDetails.categoryTitle", categoryTitle);
        arguments.putString("CatalogItemDialog.type", "CatalogItemDialog.catalogPlainItem");
        Intent intent = new Intent(fragment.getActivity(), CouponDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
    }

    /**
     * Runs only on API 31 (Build.VERSION_CODES.S) and later, where this settings action exists. On
     * older versions the call does nothing. A missing handler is printed as a stack trace and
     * otherwise ignored.
     */
    public static void openExactAlarmSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                activity.startActivity(settingsIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The modal news item is the only argument. The promo screen is logged under the
     * WhatsNewDetails analytics screen.
     */
    public static void openPromoPopup(Activity activity, ModalNews item) {
        final Intent intent = new Intent(activity, PromoPopupActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putParcelable("PromoPopupFragment.item", item);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        activity.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.WhatsNewDetails, PromoPopupFragment.class.getSimpleName());
    }

    /**
     * Targets this app's notification page by passing the package name in EXTRA_APP_PACKAGE. There
     * is no SDK check here, and any ActivityNotFoundException is printed and ignored.
     */
    public static void openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the details data as a Parcelable. The caller gets the screen's result under
     * requestCode.
     */
    public static void openSsCouponDetails(Fragment fragment, int requestCode, SSDetailsData item) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("SSCouponDetailsFragment.data", item);
        Intent intent = new Intent(fragment.getActivity(), SSCouponDetailsActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * darkTheme is forwarded alongside the purchase data. The fragment receives the purchase
     * result under requestCode.
     */
    public static void openBuySsCoupon(Fragment fragment, int requestCode, boolean darkTheme, SSBuyData data) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("BuySSCouponDialogFragment.data", data);
        arguments.putBoolean("BuySSCouponDialogFragment.darkTheme", darkTheme);
        Intent intent = new Intent(fragment.getActivity(), BuySSCouponDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the fixed request code 1320 instead of a caller-supplied one, so the fragment's
     * onActivityResult must check for 1320. The choices list and the current selection are sent
     * together.
     */
    public static void openSsHistoryFilter(final Fragment fragment, final ArrayList<String> choices, final String selectedChoice) {
        Intent intent = new Intent(fragment.getContext(), MySparSSHistoryFilterActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putStringArrayList("SSHistoryFilterChoices", choices);
        arguments.putString("SSHistorySelectedFilter", selectedChoice);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, 1320);
    }

    /**
     * Forwards only the three known action strings. With one of them, the intent carries the
     * action plus SINGLE_TOP and CLEAR_TOP. An existing cards screen in the task is then brought
     * forward, activities above it are finished, and it gets the intent through onNewIntent. Any
     * other value, including null, starts a plain instance with no action or flags. Both analytics
     * calls run in every case.
     */
    public static void openCardsGuest(final Activity activity, final String action) {
        if (Objects.equals(action, "CardsBaseFragment.openFirstGiftCard")
                || Objects.equals(action, "CardsBaseFragment.openLoyaltyCard")
                || Objects.equals(action, "CardsBaseFragment.openCoupons")) {
            Intent intent = new Intent(activity, CardsGuestActivity.class);
            intent.setAction(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, CardsGuestActivity.class));
        }
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.CardScreen, CardsBaseFragment.class.getSimpleName());
        AnalyticsDispatcher.getInstance().onCardScreenOpened();
    }

    /**
     * Starts the NFC application screen from the fragment with no extras and no result.
     */
    public static void openNfcCardApplication(Fragment fragment) {
        final Intent intent = new Intent(fragment.getContext(), MySparNfcCardApplicationActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Mirrors openCardsGuest with the same action filter, flags and analytics calls, but targets
     * the signed-in cards screen.
     */
    public static void openCardsSignedIn(Activity activity, String action) {
        if (Objects.equals(action, "CardsBaseFragment.openFirstGiftCard")
                || Objects.equals(action, "CardsBaseFragment.openLoyaltyCard")
                || Objects.equals(action, "CardsBaseFragment.openCoupons")) {
            Intent intent = new Intent(activity, CardsSignedInActivity.class);
            intent.setAction(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, CardsSignedInActivity.class));
        }
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.CardScreen, CardsBaseFragment.class.getSimpleName());
        AnalyticsDispatcher.getInstance().onCardScreenOpened();
    }

    /**
     * The arguments bundle is attached only for a non-null email. With null, the screen starts
     * without the nested arguments extra at all, not with an empty bundle.
     */
    public static void openNfcCardDownload(Fragment fragment, String email) {
        final Intent intent = new Intent(fragment.getContext(), MySparNfcCardDownloadActivity.class);
        if (email != null) {
            final Bundle arguments = new Bundle();
            arguments.putString("HceCardApplicationEnteredEmailDownload", email);
            intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        }
        fragment.startActivity(intent);
    }

    /**
     * Uses the fixed request code 1015. Analytics records the activity class name here rather than
     * a fragment's name.
     */
    public static void openCatalogFilter(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), CatalogFilterActivity.class);
        fragment.startActivityForResult(intent, 1015);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.CatalogFilters, CatalogFilterActivity.class.getSimpleName());
    }

    /**
     * Passes the card number string under its key. The registration result reaches the fragment
     * under requestCode.
     */
    public static void openSsRegister(final Fragment fragment, int requestCode, String cardNum) {
        final Intent intent = new Intent(fragment.getContext(), MySparSSRegisterActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putString("SSRegistrationCardNum", cardNum);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reminders travel as a Parcelable list. The dialog is started from the activity without a
     * result and then logged to analytics.
     */
    public static void openCatalogReminder(Activity activity, ArrayList<CatalogItemReminder> reminders) {
        final Intent intent = new Intent(activity, CatalogReminderDialogActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("CatalogReminderDialogFragment.reminders", reminders);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        activity.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.CatalogReminder, CatalogReminderDialogFragment.class.getSimpleName());
    }

    /**
     * Sends the card and dob strings unchanged. Validation results come back to the fragment under
     * requestCode.
     */
    public static void openSsRegisterValidation(final Fragment fragment, int requestCode, String card, String dob) {
        final Intent intent = new Intent(fragment.getContext(), MySparSSRegisterValidationActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putString("SSRegisterValidation.card", card);
        arguments.putString("SSRegisterValidation.dob", dob);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * flowType is passed through as an int. openSuperShopConnectOrCdc uses 2 for users who are not
     * signed in.
     */
    public static void openCdcLoader(Fragment fragment, int requestCode, int flowType) {
        final Bundle arguments = new Bundle();
        arguments.putInt("CdcLoaderFragment.flowType", flowType);
        final Intent intent = new Intent(fragment.getActivity(), CdcLoaderActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void shareImage(Activity activity, Uri uri, String chooserTitle, String chooserSubject) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, chooserSubject);
            try {
                // A read grant for the package named android is tried first. Any failure is only
                // logged, so sharing still goes ahead.
                activity.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                AppLogger.logErrorWithException("Failed granting Uri permission", e);
            }
            activity.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            showErrorDialog(activity, R.string.activity_not_found_share_image);
        }
    }

    /**
     * Same dialog host as the other coupon openers. The type string matches the
     * CouponItemDetailsFragment.item key that holds the coupon.
     */
    public static void openCmsCouponDialog(final Fragment fragment, CmsCoupon couponItem, String categoryTitle) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("CouponItemDetailsFragment.item", couponItem);
        arguments.putString("CatalogItemDetails.categoryTitle", categoryTitle);
        arguments.putString("CatalogItemDialog.type", "CouponItemDetailsFragment.item");
        Intent intent = new Intent(fragment.getActivity(), CouponDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
    }

    /**
     * Both ids are longs stored under ConfirmUserActionsLoaderFragment keys, although the target
     * is the shops availability screen. No result is expected.
     */
    public static void openStoreAvailability(final Fragment fragment, final long catalogId, final long leafLayId) {
        final Bundle arguments = new Bundle();
        arguments.putLong("ConfirmUserActionsLoaderFragment.catalogId", catalogId);
        arguments.putLong("ConfirmUserActionsLoaderFragment.leafLayID", leafLayId);
        final Intent intent = new Intent(fragment.getContext(), CatalogShopsAvailabilityActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.StoreAvailability, CatalogShopsAvailabilityFragment.class.getSimpleName());
    }

    /**
     * Skips the sign-in check in openSuperShopConnectOrCdc and always opens the connect screen
     * with request code 0.
     */
    public static void openSuperShopConnectDefault(Fragment fragment) {
        openSuperShopConnectScreen(fragment, 0);
    }

    /**
     * Sends only the shop id, not the Shop object, so shop must be non-null. The show-all flag is
     * false on every call from here.
     */
    public static void openShopDetails(final Fragment fragment, int requestCode, final Shop shop) {
        final Bundle arguments = new Bundle();
        arguments.putLong("Shop.argId", shop.getId());
        arguments.putBoolean("Shop.argShowAllButton", false);
        final Intent intent = new Intent(fragment.getContext(), ShopDetailsActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.StoreDetails, ShopDetailsFragment.class.getSimpleName());
    }

    /**
     * Enables Back, unlike openOnboardingConnectCardNoBack. The result goes to the fragment under
     * requestCode, and analytics is logged after the start.
     */
    public static void openSuperShopConnectScreen(Fragment fragment, int requestCode) {
        final Bundle arguments = new Bundle();
        arguments.putBoolean("Register.argEnableBack", true);
        final Intent intent = new Intent(fragment.getActivity(), OnboardingConnectSuperShopCardActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.SuperShopConnect, OnboardingConnectSuperShopCardFragment.class.getSimpleName());
    }

    /**
     * Sends the item and its category title. The chosen list comes back to the fragment under
     * requestCode.
     */
    public static void openShoppingListChooser(Fragment fragment, int requestCode, ShoppingListItem item, String categoryTitle) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("ShoppingListChooserDialogFragment.item", item);
        arguments.putString("ShoppingListChooserDialogFragment.categoryTitle", categoryTitle);
        Intent intent = new Intent(fragment.getActivity(), ShoppingListChooserDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The contact entries travel as a string list. The selection returns under requestCode, and
     * analytics is logged after the start.
     */
    public static void openContactDialog(final Fragment fragment, int requestCode, ArrayList<String> entries) {
        final Bundle arguments = new Bundle();
        arguments.putStringArrayList("ContactDialog.entries", entries);
        final Intent intent = new Intent(fragment.getActivity(), ContactDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.ShareContactChooser, ContactDialogFragment.class.getSimpleName());
    }

    /**
     * Pre-fills the new list with the given items, which travel as a Parcelable list. No result is
     * expected.
     */
    public static void openShoppingListCreate(Fragment fragment, ArrayList<ShoppingListItem> items) {
        final Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("ShoppingListCreateFragment.items", items);
        Intent intent = new Intent(fragment.getActivity(), ShoppingListCreateActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.ShoppingListNew, ShoppingListCreateFragment.class.getSimpleName());
    }

    /**
     * Passes intent building to DeepLinkingActivity.createIntentFromPath and starts the result. No
     * exception is caught here.
     */
    public static void openDeepLink(Activity activity, String deepLinkId) {
        final Intent intent = DeepLinkingActivity.createIntentFromPath(activity, deepLinkId);
        activity.startActivity(intent);
    }

    /**
     * When articleNotFound is true, only the flag is sent and title and body are dropped.
     * Otherwise the flag is false and both strings go along.
     */
    public static void openScannedItemError(Fragment fragment, int requestCode, boolean articleNotFound, String title, String body) {
        final Bundle arguments = new Bundle();
        if (articleNotFound) {
            arguments.putBoolean("ShoppingListScannedItemError.articleNotFound", true);
        } else {
            arguments.putBoolean("ShoppingListScannedItemError.articleNotFound", false);
            arguments.putString("ShoppingListScannedItemError.title", title);
            arguments.putString("ShoppingListScannedItemError.description", body);
        }
        Intent intent = new Intent(fragment.getActivity(), ShoppingListScannedItemErrorActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission. For
     * example, 12345 is formatted into tel:12345. A missing dialer shows the dialer error dialog.
     */
    public static void dialPhone(Activity activity, final String phone) {
        try {
            final String uri = String.format("tel:%s", phone);
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_dialer);
        }
    }

    /**
     * Sends only the list's id string, so shoppingList must be non-null. The result reaches the
     * fragment under requestCode.
     */
    public static void openSubscribersDialog(final Fragment fragment, final ShoppingList shoppingList, final int requestCode) {
        final Bundle arguments = new Bundle();
        arguments.putString("ShoppingListSubscribersDialog.shoppingListId", shoppingList.getId());
        final Intent intent = new Intent(fragment.getActivity(), SubscribersDialogActivity.class);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Tries two map intents in order and shows the directions error only if both fail. Coordinates
     * are formatted with Locale.ENGLISH, so decimals use a dot on every device locale. %f prints
     * six decimals, so 46.05 becomes 46.050000.
     */
    public static void openDirections(Activity activity, String storeName, double lat, double lon) {
        // Petal Maps first on Huawei devices, then the generic geo URI
        if (DeviceUtils.isHuaweiDevice()) {
            try {
                // This navigation URI carries only the destination coordinates; the store name is
                // not included.
                String url = "petalmaps://navigation?daddr=" + Uri.encode(String.format(Locale.ENGLISH, "%f,%f", lat, lon), "UTF-8");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                try {
                    // The second attempt uses geo:0,0 with a q query of the form name@lat,lon,
                    // encoded as one value.
                    String url = String.format(Locale.ENGLISH, "geo:0,0?q=") + Uri.encode(String.format(Locale.ENGLISH, "%s@%f,%f", storeName, lat, lon), "UTF-8");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    showErrorDialog(activity, R.string.activity_not_found_directions);
                }
            }
        } else {
            try {
                // On other devices, the same geo query used as the second attempt above is tried
                // first.
                String url = String.format(Locale.ENGLISH, "geo:0,0?q=") + Uri.encode(String.format(Locale.ENGLISH, "%s@%f,%f", storeName, lat, lon), "UTF-8");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                try {
                    // The last attempt is a web maps URL with only the coordinates, which a
                    // browser can handle if no maps app takes the geo URI.
                    String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", lat, lon);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    showErrorDialog(activity, R.string.activity_not_found_directions);
                }
            }
        }
    }

    /**
     * Tries the app URI first. If nothing handles it, it logs and falls back to the web URL
     * through openUrl. A failure there ends in the URL error dialog.
     */
    private static void openSocialApp(Activity activity, String url, String appUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (ActivityNotFoundException e) {
            AppLogger.logInfo("ScreenOpener - no activity that could open social app could be found");
            openUrl(activity, url);
        }
    }

    /**
     * A bare mailto: data URI limits SENDTO to email handlers. The recipient goes in EXTRA_EMAIL
     * as a one-element array. Returns true once started and false after the email error dialog.
     */
    public static boolean sendEmail(Activity activity, String email, String chooserSubject, String chooserMsg) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            final String[] finMailAddress = new String[]{email};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, finMailAddress);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, chooserSubject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, chooserMsg);
            activity.startActivity(emailIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            ScreenOpener.showErrorDialog(activity, R.string.activity_not_found_email);
        }
        return false;
    }

    public static void openFacebook(Activity activity) {
        // Encodes the profile name from resources and formats it into both the web and the app URL
        // templates, so both point at the same profile.
        final String userName = UrlEncoder.encode(activity.getString(R.string.spar_social_facebook));
        final String url = activity.getString(R.string.social_facebook_external_url, userName);
        final String appUrl = activity.getString(R.string.social_facebook_app_url, userName);
        openSocialApp(activity, url, appUrl);
    }

    /**
     * Only the modal news inside exposedContent is sent, under the promo popup key. The two stacks
     * go under different keys.
     */
    public static void openExposedContent(Activity activity, ExposedContent exposedContent,
                                          ExposedContentStack stack, ExposedContentStack presetStack) {
        final Intent intent = new Intent(activity, ExposedContentActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putParcelable("PromoPopupFragment.item", exposedContent.getModalNews());
        arguments.putParcelable("ExposedContentFragment.argExposedContentStack", stack);
        arguments.putParcelable("ExposedContentAcivity.argExposedContentStack", presetStack);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        // With SINGLE_TOP and CLEAR_TOP, a running exposed-content screen in the task is reused
        // and gets this intent through onNewIntent. The result comes back under the fixed request
        // code 1013.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1013);
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.ExposedContentDetails, ExposedContentFragment.class.getSimpleName());
    }

    public static void openInstagram(Activity activity) {
        // Same pattern as openFacebook with the resources for this profile. Encoding happens
        // before both templates are filled.
        final String userName = UrlEncoder.encode(activity.getString(R.string.spar_social_instagram));
        final String url = activity.getString(R.string.social_instagram_external_url, userName);
        final String appUrl = activity.getString(R.string.social_instagram_app_url, userName);
        openSocialApp(activity, url, appUrl);
    }

    /**
     * Passes no fallback, so a failed start goes straight to the URL error dialog.
     */
    public static void openUrl(final Activity activity, final String url) {
        openUrlWithFallback(activity, url, null);
    }

    public static void openTwitter(Activity activity) {
        // Same pattern as openFacebook with this profile's resources. Failure of the app URI goes
        // to the web URL.
        final String userName = UrlEncoder.encode(activity.getString(R.string.spar_social_twitter));
        final String url = activity.getString(R.string.social_twitter_external_url, userName);
        final String appUrl = activity.getString(R.string.social_twitter_app_url, userName);
        openSocialApp(activity, url, appUrl);
    }

    /**
     * Catches any Exception, not only ActivityNotFoundException, so other start failures also take
     * the fallback path. Each failure of the main URL is reported to CrashReporter. With a null
     * fallback, the error dialog shows at once. Otherwise the fallback is tried, and only its
     * failure shows the dialog, without a second report.
     */
    public static void openUrlWithFallback(final Activity activity, final String url, final String fallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            CrashReporter.INSTANCE.recordException(e);
            if (fallback == null) {
                showErrorDialog(activity, R.string.activity_not_found_url);
                return;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
            } catch (Exception ex) {
                showErrorDialog(activity, R.string.activity_not_found_url);
            }
        }
    }

    public static void openYoutube(Activity activity) {
        // Builds one web URL and pins it to the YouTube app package with NEW_TASK. If that package
        // is missing, the start throws and the same URL is opened through openUrl without the
        // package restriction.
        final String userName = UrlEncoder.encode(activity.getString(R.string.spar_social_youtube));
        final String url = activity.getString(R.string.social_youtube_external_url, userName);
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.google.android.youtube");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logInfo("ScreenOpener - no activity that could open social app could be found");
            openUrl(activity, url);
        }
    }

    /**
     * Shows the landing intro only while its flag is unset. The flag is written before the start,
     * so repeated calls open it once. Fade animation and analytics follow.
     */
    public static void openFtuLanding(Activity activity) {
        if (!SettingsManager.isFtuLandingShown()) {
            SettingsManager.setFtuLandingShown(true);
            activity.startActivity(new Intent(activity, FtuLandingActivity.class));
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.FTULandingScreenOne, FtuLandingActivity.class.getSimpleName());
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK finishes every activity in the task, leaving the splash screen as
     * the only one.
     */
    public static void openSplash(Activity activity) {
        final Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Same one-time pattern as openFtuGiftCard. The flag is written before the start, and the fade
     * pair is applied through the fragment's activity right after it.
     */
    public static void openFtuShoppingList(Fragment fragment, int requestCode) {
        if (!SettingsManager.isFtuShoppingListShown()) {
            SettingsManager.setFtuShoppingListShown(true);
            final Intent intent = new Intent(fragment.getActivity(), FtuShoppingListActivity.class);
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.FTUShoppingListScreenOne,
                    FtuShoppingListActivity.class.getSimpleName());
        }
    }

    /**
     * Sends the email string in the nested bundle so the success screen can show it. No result is
     * expected.
     */
    public static void openSshRegistrationSuccess(Fragment fragment, String email) {
        final Intent intent = new Intent(fragment.getContext(), MySparSshRegistrationSuccessfulActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putString("SshRegistrationSuccessfulEmail", email);
        intent.putExtra("FragmentPlaceHolderActivity.arguments", arguments);
        fragment.startActivity(intent);
    }

}
