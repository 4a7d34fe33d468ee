package jobs;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.spar.si.ui.splash.SplashActivity;
import start.Host;
import start.LocalServerRule;

/** Jobs a guest does on the app's screens after the first start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class ScreenJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private final Host host = new Host();

    @Before
    public void firstStart() throws Exception {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.pass(2500);
        host.tap("btn_onboarding_step_one_skip");
        host.tap("btn_onboarding_step_two_skip");
        host.tap("btn_onboarding_step_three_finish");
        host.tap("btn_on_boarding_step_four_finish");
        host.tap("btn_onboarding_login_skip");
        host.pass(3000);
        host.tap("btn_next_1");
        host.tap("btn_finish");
    }

    @Test
    public void theStoreFinderLinkListsTheServersShopsAndOpensOne() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/storefinder/allstores")));
        host.pass(3000);
        assertNotNull(host.screen(), host.find("Stores"));
        host.tap("Supermarket Nyugati");
        host.pass(1000);
        assertNotNull(host.screen(), host.find("Teréz krt. 55"));
    }

    @Test
    public void aGuestsPersonalTabShowsTheFavouritesOffers() {
        host.tap("navbar_action_my_spar");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("My favourites"));
    }

    @Test
    public void anOfferOpenedFromACatalogCanBeShared() {
        host.tap("card_view");
        host.pass(2000);
        host.tap("Bananas");
        host.pass(1000);
        assertNotNull(host.screen(), host.find("action_share_promotion"));
    }

    @Test
    public void choosingMagyarTurnsTheCachedFaqAndTheFeedHungarian() {
        host.tap("navbar_action_more");
        host.tap("FAQ");
        host.pass(1000);
        host.back();
        host.tap("Language");
        host.tap("magyar");
        host.pass(1000);
        host.back();
        host.tap("FAQ");
        host.pass(1000);
        assertNotNull(host.screen(), host.find("Törzsvásárlói kártya"));
        host.back();
        host.tap("navbar_action_landing");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("Heti akciós újság"));
    }

    @Test
    public void aGuestCreatesAShoppingListThatShowsOnTheTab() {
        host.tap("navbar_action_shopping_lists");
        host.pass(1000);
        host.tap("btn_create_new");
        host.type("et_name", "Weekend");
        host.tap("btn_save");
        // the first list shows the shopping-list tour
        host.tap("btn_next_1");
        host.tap("btn_next_2");
        assertNotNull(host.screen(), host.find("Weekend"));
    }
}
