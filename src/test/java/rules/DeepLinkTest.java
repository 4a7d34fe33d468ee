/*
 * Checks which activities a deep link starts. Each test builds DeepLinkingActivity with an
 * ACTION_VIEW intent for the link, and open() drains Robolectric's record of started activities
 * into "SimpleClassName:action" strings in start order. The @Before step stops whatever
 * ApplicationState reports as current, so each link is judged with no screen showing. Onboarding
 * and first-start settings stored through SettingsManager decide whether navigate links reach
 * MainActivity. Close and coupon links are checked through the EventBus events they post.
 */
package rules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.*;

import plus.spar.si.ApplicationState;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.CloseScreenEvent;
import plus.spar.si.api.event.OpenSuperShopCouponsEvent;
import plus.spar.si.ui.DeepLinkingActivity;

/**
 * Which screen a link opens: the link is handed to DeepLinkingActivity in a VIEW intent, as the
 * system does, and the activities it starts are read back as "Activity:action".
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Expected entry for MainActivity started with no action; store-finder and coupon links start
     * it beneath their own screen.
     */
    private static final String MAIN_STACK = "MainActivity:null";
    /**
     * Expected fallback entry: SplashActivity started with no action.
     */
    private static final String SPLASH = "SplashActivity:null";

    /**
     * Counts CloseScreenEvent posts. It must be registered on the default bus before the link is
     * opened and unregistered afterwards, so later tests see no leftover subscriber.
     */
    public static class Closes {
        int count;

        @Subscribe
        public void on(CloseScreenEvent e) {
            count++;
        }
    }

    @Before
    public void noMainScreenShowing() {
        // Links act in place when a main screen is already visible; these tests start from none.
        ApplicationState state = ApplicationState.getInstance();
        // Stops the current activity until none is reported; the cap of 20 rounds keeps the loop
        // finite if a stop does not clear it.
        for (int i = 0; i < 20 && state.getCurrentActivity() != null; i++) {
            state.onActivityStopped(state.getCurrentActivity());
        }
    }

    /**
     * Returns the starts for one link with the oldest first, e.g. [MainActivity:null,
     * MainActivity:MainActivity.openLanding] for a store-finder link.
     */
    private List<String> open(String link) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops starts recorded by earlier links so only this link's starts are read.
        app.clearNextStartedActivities();
        // Only onCreate is driven, so any start seen here comes from the activity's creation step.
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        List<String> started = new ArrayList<>();
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            // Keeps the simple class name; an intent without an action prints its action as
            // "null", which is why MAIN_STACK ends that way.
            String cls = i.getComponent().getClassName();
            started.add(0, cls.substring(cls.lastIndexOf('.') + 1) + ":" + i.getAction()); // newest comes first
        }
        return started;
    }

    private static List<String> list(String... s) {
        return Arrays.asList(s);
    }

    /**
     * Sets the two settings that let navigate links reach MainActivity instead of the splash
     * screen.
     */
    private static void onboarded() {
        SettingsManager.setOnboardingShown(true);
        SettingsManager.setFirstStart(false);
    }

    @Test
    public void openLinksWorkWithEitherPrefixAnyCaseAndAQuery() {
        // The bare scheme form, the android-app form, and a mixed-case form with a query string
        // must all open the shopping lists.
        for (String link : new String[]{"shopapp://open/shoppinglists", "android-app://hu.spar.mobile/shopapp/open/shoppinglists",
                "shopapp://OPEN/ShoppingLists?utm_source=mail"}) {
            assertEquals(link, list("MainActivity:MainActivity.openShoppingLists"), open(link));
        }
    }

    @Test
    public void unknownOrBareLinksFallBackToTheSplashScreen() {
        // An unknown open target, an open link with no target, an unsupported navigate target and
        // an unknown host all land on the splash screen.
        for (String link : new String[]{"shopapp://open/nothing", "shopapp://open", "shopapp://navigate/forgotpassword", "shopapp://dance/now"}) {
            assertEquals(link, list(SPLASH), open(link));
        }
    }

    @Test
    public void navigateLinksWaitForOnboardingThenOpenTheirTab() {
        // Before onboarding is recorded, even a valid navigate link only shows the splash screen.
        SettingsManager.setOnboardingShown(false);
        assertEquals(list(SPLASH), open("shopapp://navigate/moretab"));
        onboarded();
        assertEquals(list("MainActivity:MainActivity.openMore"), open("shopapp://navigate/moretab"));
        assertEquals(list("MainActivity:MainActivity.openMySpar"), open("shopapp://navigate/myspartab"));
        // myspartab followed by profile falls back to splash, while a path that starts with
        // myspartab and ends in feedbackchat opens the More tab.
        assertEquals(list(SPLASH), open("shopapp://navigate/myspartab/profile"));
        assertEquals(list("MainActivity:MainActivity.openMore"), open("shopapp://navigate/myspartab/x/feedbackchat"));
    }

    @Test
    public void storeFinderLinksOpenTheLandingOverTheMainStackAndBadIdsOnlyTheStack() {
        onboarded();
        // A numeric store id and the nearest target both start a plain MainActivity first, then
        // the landing screen above it.
        assertEquals(list(MAIN_STACK, "MainActivity:MainActivity.openLanding"), open("shopapp://navigate/storefinder/store/42"));
        assertEquals(list(MAIN_STACK, "MainActivity:MainActivity.openLanding"), open("shopapp://navigate/storefinder/nearest"));
        // A non-numeric store id, or no store part at all, yields only the plain main stack.
        assertEquals(list(MAIN_STACK), open("shopapp://navigate/storefinder/store/forty-two"));
        assertEquals(list(MAIN_STACK), open("shopapp://navigate/storefinder"));
    }

    @Test
    public void closeAndCouponLinksPostTheirEvents() {
        Closes closes = new Closes();
        EventBus.getDefault().register(closes);
        try {
            // A close link starts no activity and posts exactly one CloseScreenEvent.
            assertEquals(list(), open("shopapp://close/anything"));
            assertEquals(1, closes.count);
        } finally {
            EventBus.getDefault().unregister(closes);
        }
        // Clears any sticky coupon event left behind, so the non-null removal below proves this
        // link posted one.
        EventBus.getDefault().removeStickyEvent(OpenSuperShopCouponsEvent.class);
        assertEquals(list(MAIN_STACK), open("shopapp://open/supershopcoupons"));
        // removeStickyEvent returns the removed event, so non-null means the link posted
        // OpenSuperShopCouponsEvent as a sticky event.
        assertNotNull(EventBus.getDefault().removeStickyEvent(OpenSuperShopCouponsEvent.class));
    }
}
