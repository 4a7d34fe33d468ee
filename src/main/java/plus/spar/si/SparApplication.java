/*
 * Application entry point that applies the chosen app language, then starts the app-wide managers,
 * counters, analytics and widgets once at startup. It listens to ApplicationState: in the
 * foreground it connects the location handler and refreshes some content, and in the background it
 * disconnects it. It keeps a reference to the current HostActivity so that activity can be
 * finished on request. Sign-in, sign-out, user-update and language events arriving over EventBus
 * trigger a widget refresh, and a language change also rebuilds the shortcuts.
 */
package plus.spar.si;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.gigya.android.sdk.ui.HostActivity;

import app.analytics.EmarsysAnalytics;
import app.analytics2.AnalyticsDispatcher;
import app.analytics2.AppStateListener;
import app.analytics2.CustomAnalyticsTracker;
import app.analytics2.FirebaseAnalyticsTracker;
import app.analytics3.AdobeAnalyticsTracker;
import app.core.CountryCache;
import app.core.CrashReporter;
import app.core.DeviceUtils;
import app.core.LocaleUtils;
import app.core.NotificationHelper;
import app.core.ViewUtils;

import cdc.CdcManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.event.LanguageChangedEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.feedback.FeedbackUnreadCounter;
import plus.spar.si.api.location.LocationHandler;
import plus.spar.si.api.myspar.MySparInboxUnreadCounter;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.push.PushManager;
import plus.spar.si.ui.utils.ShortcutsManager;
import plus.spar.si.ui.widget.SparLargeWidgetProvider;
import plus.spar.si.ui.widget.SparWidgetProvider;

public class SparApplication extends MultiDexApplication implements ApplicationState.ApplicationStateListener {

  /**
   * Set in onCreate, so getInstance returns null before that has run.
   */
  private static SparApplication instance;

  private FeedbackUnreadCounter feedbackUnreadCounter;

  private LocationHandler locationHandler;

  private MySparInboxUnreadCounter mySparInboxUnreadCounter;

  /**
   * Only a holder; nothing here changes it except setBadgeCount.
   */
  private int badgeCount = 0;

  /**
   * Starts false, so the first foreground at startup does not trigger the account check; only
   * returning from background does.
   */
  private boolean wasInBackground;

  /**
   * Holds the current HostActivity between its creation and destruction; null otherwise.
   */
  private Activity cdcActivity = null;

  public static SparApplication getInstance() {
    return instance;
  }

  static void setCdcActivity(SparApplication sparApplication, Activity hostActivity) {
    sparApplication.cdcActivity = hostActivity;
  }

  /**
   * Adds the four trackers and then initializes the dispatcher with the stored analytics-consent
   * setting; the app-state listener is registered last.
   */
  private void initAnalytics() {
    AnalyticsDispatcher analyticsDispatcher = AnalyticsDispatcher.getInstance();
    analyticsDispatcher.addListener(new FirebaseAnalyticsTracker());
    analyticsDispatcher.addListener(new AdobeAnalyticsTracker());
    analyticsDispatcher.addListener(new CustomAnalyticsTracker());
    analyticsDispatcher.addListener(new EmarsysAnalytics());
    analyticsDispatcher.initialize(this, SettingsManager.isAllowAnalytics());
    ApplicationState.getInstance().addListener(new AppStateListener());
  }

  private void initFeedbackUnreadCounter() {
    feedbackUnreadCounter = new FeedbackUnreadCounter();
  }

  private void initMySparInboxUnreadCounter() {
    mySparInboxUnreadCounter = new MySparInboxUnreadCounter();
  }

  /**
   * Only HostActivity creation and destruction are acted on; the other lifecycle callbacks are
   * empty.
   */
  private void registerActivityCallbacks() {
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (activity instanceof HostActivity) {
          setCdcActivity(SparApplication.this, activity);

          //lock activity orientation
          ViewUtils.setOrientationLocked(true, activity);
        }
      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the reference on destroy so a destroyed HostActivity is not kept.
        if (activity instanceof HostActivity) {
          setCdcActivity(SparApplication.this, null);
        }
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {

      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {

      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {

      }
    });
  }

  /**
   * Updates any widgets
   */
  private void updateWidgets() {
    updateWidget(new ComponentName(this, SparWidgetProvider.class).clone(), SparWidgetProvider.class);
    updateWidget(new ComponentName(this, SparLargeWidgetProvider.class).clone(), SparLargeWidgetProvider.class);
  }

  /**
   * Updates specific widget
   *
   * @param cn      Widget component name
   * @param wClazz  Widget provider class
   */
  private void updateWidget(ComponentName cn, Class wClazz) {
    // Looks up the ids of placed widgets for this provider; with none placed no broadcast is sent,
    // otherwise one update broadcast carries all the ids.
    int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(cn);
    if (ids != null && ids.length > 0) {
      Intent update = new Intent(this, wClazz);
      update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
      update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
      sendBroadcast(update);
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    // The base context is wrapped with the app language before the application uses any resources.
    super.attachBaseContext(LocaleUtils.applyAppLanguage(base));
  }

  /**
   * Finishes CDC activity if running.
   */
  public void finishCdcActivity() {
    // A running activity is only asked to finish, and its reference is cleared later in
    // onActivityDestroyed; an activity already finishing or destroyed, or a failing call, just
    // drops the reference.
    if (cdcActivity != null) {
      try {
        if (!cdcActivity.isFinishing() && !cdcActivity.isDestroyed()) {
          cdcActivity.finish();
        } else {
          cdcActivity = null;
        }
      } catch (Exception e) {
        cdcActivity = null;
        AppLogger.logException("Failed to finish CDC activity on force logout", e);
      }
    }
  }

  public FeedbackUnreadCounter getFeedbackUnreadCounter() {
    return feedbackUnreadCounter;
  }

  public int getBadgeCount() {
    return badgeCount;
  }

  /**
   * Get application location handler
   */
  public LocationHandler getLocationHandler() {
    return locationHandler;
  }

  public MySparInboxUnreadCounter getMySparInboxUnreadCounter() {
    return mySparInboxUnreadCounter;
  }

  public void restoreSession() {
    // Only on devices with NFC: the loyalty helper is set up and HCE is enabled to match the
    // stored card activation.
    if (DeviceUtils.hasNfc()) {
      HceHelper.initLoyaltyHelper();
      HceHelper.setHceEnabled(HceHelper.isNfcCardActivated());
    }
  }

  public void setBadgeCount(int count) {
    this.badgeCount = count;
  }

  @Override
  public void onApplicationInBackground() {
    wasInBackground = true;
    locationHandler.disconnect();
  }

  @Override
  public void onApplicationInForeground() {
    // The account check runs only on the first foreground after a background period, and it resets
    // the flag.
    if (wasInBackground) {
      wasInBackground = false;
      DataManager.getInstance().checkUserAccount(this);
    }

    // True unless this is the first start and onboarding has not been shown yet.
    if (!SettingsManager.isFirstStart() || SettingsManager.isOnboardingShown()) {
      ExposedContentManager.getInstance().updateExposedContent(null, ExposedContentLocation.UNKNOWN);
      // Guarded because addListener in onCreate may call this method before the counter is
      // created.
      if (getFeedbackUnreadCounter() != null) {
        getFeedbackUnreadCounter().updateLanneZaCounter();
      }
    }

    // Runs on every foreground entry, paired with disconnect in onApplicationInBackground.
    locationHandler.connect();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Reapplies the app language to the base context before the superclass handles the new
    // configuration.
    LocaleUtils.refreshAppLanguage(getBaseContext());
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate() {
    // Only the first created instance is kept.
    if (instance == null) {
      instance = this;
    }

    super.onCreate();

    // reset the crash reporter
    CrashReporter.INSTANCE.reset();

    // Lets AppCompat load vector drawables referenced from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    // create notification channels
    NotificationHelper.createNotificationChannels(this);

    registerActivityCallbacks();

    // Must exist before addListener below, because addListener can call the foreground or
    // background method at once, and both use the location handler.
    locationHandler = new LocationHandler(this);
    ApplicationState.getInstance().addListener(this);
    // Registration enables the @Subscribe handlers at the end of this class.
    EventBus.getDefault().register(this);
    DataManager.onApplicationCreate(this);
    SuperShopDataManager.onApplicationCreate(this);
    PushManager.onApplicationCreate(this);
    SyncShoppingListManager.onApplicationCreate(this);
    SyncGiftCardsManager.INSTANCE.onApplicationCreate();
    ActivatableCouponsManager.INSTANCE.onApplicationCreate();
    MyFavouritesSelectionManager.onApplicationCreate();
    CdcManager.initialize(this);
    initFeedbackUnreadCounter();
    initMySparInboxUnreadCounter();
    initAnalytics();
    restoreSession();

    CountryCache.getInstance().loadCountries();

    // explicitly set show gdpr.
    SettingsManager.setShowAskUsGdpr(true);

    CdcManager.initialize(this);

    // Same first-start and onboarding condition as in onApplicationInForeground.
    if (!SettingsManager.isFirstStart() || SettingsManager.isOnboardingShown()) {
      // create shortcuts
      ShortcutsManager.INSTANCE.createShortcuts(true);
    }

    // Refreshes any placed widgets once at startup.
    updateWidgets();
    DeviceUtils.init();
  }

  @Override
  public void onCurrentVisibleActivity(Activity activity) {
  }

  /**
   * Handle event, in this case sign in
   */
  @Subscribe
  public void onMessageEvent(SignInEvent event) {
    // Placed widgets are refreshed after a sign-in.
    updateWidgets();
  }

  /**
   * Handle event, in this case sign out
   */
  @Subscribe
  public void onMessageEvent(SignOutEvent event) {
    updateWidgets();
  }

  /**
   * Handle event, in this case user update
   */
  @Subscribe
  public void onMessageEvent(UserUpdatedEvent event) {
    updateWidgets();
  }

  /**
   * Handle event, language has been changed
   */
  @Subscribe
  public void onMessageEvent(LanguageChangedEvent event) {
    // recreate shortcuts for the new language
    ShortcutsManager.INSTANCE.createShortcuts(true);

    // request for widget update
    updateWidgets();
  }
}
