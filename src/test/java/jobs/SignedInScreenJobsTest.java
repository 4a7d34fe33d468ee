/*
 * Runs the tasks of the seed card holder on the real screens, after a @Before that signs the user
 * in on the first start through the shared Jobs helper. Offer and coupon buttons are reached by
 * walking up from a card's title text to the nearest ancestor holding the wanted id, so the button
 * found belongs to that card. Tests check results through button labels, on-screen text and
 * drawables.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import hu.spar.mobile.R;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ui.main.MainActivity;
import start.Host;
import start.LocalServerRule;

/** Jobs a loyalty-card holder (the seed user anna) does on the app's screens after signing in on the first start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class SignedInScreenJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private final Host host = new Host();

    @Before
    public void firstStartSignedIn() {
        Jobs.annaSignsInOnTheFirstStart(host);
    }

    /** The button with this id on the card with this title. */
    private View button(String title, int id) {
        // The search starts at the view showing the title.
        View card = host.find(title);
        // Climbs one parent at a time until that view's subtree holds the id. This finds the
        // nearest card around the title, not the first such button on the screen.
        while (card.findViewById(id) == null) {
            card = (View) card.getParent();
        }
        return card.findViewById(id);
    }

    /** Taps the select button on the offer card with this title. */
    private void select(String title) {
        // The found button is clicked directly, since a tap by id alone would not say which card
        // is meant.
        button(title, R.id.btn_add).performClick();
        host.pass(500);
    }

    @Test
    public void myFavouritesArePickedActivatedAndListedAsActivated() {
        host.tap("navbar_action_my_spar");
        host.pass(3000);
        host.tap("My favourites");
        // not yet activated: the selection starts
        host.tap("btn_start");
        select("Pasta");
        select("Rice");
        select("Olive oil");
        // Picking the third offer completes the set, and a dialog says so; it is dismissed before
        // Next.
        assertNotNull(host.screen(), host.find("All offers selected"));
        host.tap("btn_positive");
        host.tap("Next");
        // Dish soap is picked on the next page, then activation is confirmed, and the activated
        // list must show it.
        select("Dish soap");
        host.tap("Activate");
        host.tap("btn_positive");
        host.pass(6000);
        assertNotNull(host.screen(), host.find("My activated favourites"));
        assertNotNull(host.screen(), host.find("Dish soap"));
    }

    @Test
    public void aCatalogCouponShowsItsBarcodeAndItsDetailsShowItsPrice() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/newstab/catalog/103")));
        host.pass(3000);
        host.tap("-15% on chocolate");
        host.pass(1000);
        // The barcode is checked through its image view holding a drawable, and the details
        // through the price text.
        assertNotNull(host.screen(), ((ImageView) host.find("iv_bar_code")).getDrawable());
        host.tap("btn_coupon_details");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("339"));
    }

    @Test
    public void activatingAnExclusiveCouponFromItsDetailsLeavesOnlyItActivated() {
        host.tap("navbar_action_my_spar");
        host.pass(3000);
        // Double points is activated first from its card, which makes it the similar active coupon
        // the later dialog asks about.
        button("Double points", R.id.btn_add_coupon).performClick();
        host.pass(2000);
        host.tap("Triple points on Saturday");
        host.pass(2000);
        host.tap("btn_activate_coupon");
        // asked first: a similar coupon is already active
        host.tap("btn_positive");
        host.pass(3000);
        host.back();
        host.pass(2000);
        // Back on the list, the two cards' labels show the exclusivity: the new coupon reads
        // Activated, and the earlier one is back to Activate now.
        assertEquals(host.screen(), "Activated", ((TextView) button("Triple points on Saturday", R.id.btn_add_coupon)).getText().toString());
        assertEquals(host.screen(), "Activate now", ((TextView) button("Double points", R.id.btn_add_coupon)).getText().toString());
    }

    @Test
    public void theShareConfirmationNamesWhoTheListWasSharedWith() {
        // The success screen is opened straight through the navigator on the main activity, and
        // its message must combine the list name with the recipient's name.
        ScreenNavigator.openShareSuccess((MainActivity) host.top(), "Weekend", "Béla");
        host.pass(500);
        assertNotNull(host.screen(), host.find("Weekend shared with Béla"));
    }
}
