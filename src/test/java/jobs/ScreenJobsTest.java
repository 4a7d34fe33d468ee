/*
 * Runs a guest's tasks on the real screens through the Host driver against the local server. A
 * @Before takes each first start through onboarding, skipping sign-in and the tour. Tests reach
 * screens by tapping views by id or visible text, by launching shopapp deep links, or by feeding
 * pushes straight into the messaging service. They check results by finding text on the current
 * screen, whose dump is the failure message. Shopping-list tests also read the sync manager's list
 * cache to check what was saved, and two of them reuse the list-creating test as their first step.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.push.SparPushNotificationService;

import start.Host;
import start.LocalServerRule;

/** Jobs a guest does on the app's screens after the first start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Jobs.App.class)
public class ScreenJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private final Host host = new Host();

    @Before
    public void firstStart() throws Exception {
        // Every test starts from here, so a change to onboarding's buttons affects the whole
        // class.
        Jobs.toOnboardingSignIn(host);
        host.tap("btn_onboarding_login_skip");
        host.pass(3000);
        host.tap("btn_next_1");
        host.tap("btn_finish");
    }

    @Test
    public void theStoreFinderLinkListsTheServersShopsAndOpensOne() {
        // The deep link opens the store finder's all-stores list straight from the intent, not
        // through the tabs.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/storefinder/allstores")));
        host.pass(3000);
        assertNotNull(host.screen(), host.find("Stores"));
        host.tap("Supermarket Nyugati");
        host.pass(1000);
        // Finding the shop's street address shows that its details opened.
        assertNotNull(host.screen(), host.find("Teréz krt. 55"));
    }

    /** An Emarsys push delivered to the app's messaging service. */
    private static void push(String ems, String title) {
        // The intent's extras mark it as a message and carry the JSON payload, the title and a
        // fixed body. The service is then created and given one start command, with no flags and
        // start id 1.
        Robolectric.buildService(SparPushNotificationService.class, new Intent(RuntimeEnvironment.getApplication(),
                SparPushNotificationService.class).putExtra("ems_msg", "true").putExtra("ems", ems)
                .putExtra("title", title).putExtra("body", "This week only")).create().startCommand(0, 1);
    }

    @Test
    public void pushesDeliveredWhileTheAppIsOpenShowInTheInboxFromMoreAndFromItsLink() {
        // Two pushes, each with its own multichannel id, arrive before the inbox is ever opened.
        push("{\"multichannelId\":\"c1\"}", "Weekend sale");
        push("{\"multichannelId\":\"c2\"}", "Fresh bread");
        host.tap("navbar_action_more");
        host.tap("Messages");
        host.pass(1000);
        assertNotNull(host.screen(), host.find("Weekend sale"));
        assertNotNull(host.screen(), host.find("Fresh bread"));
        // A third push arrives after the inbox was seen. It must show when the inbox opens again,
        // this time through its deep link instead of the menu.
        push("{\"multichannelId\":\"c3\"}", "Milk offer");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/myspartab/x/notificationsinbox")));
        host.pass(1000);
        assertNotNull(host.screen(), host.find("Milk offer"));
    }

    @Test
    public void aTappedDeepLinkPushOpensItsShop() throws Exception {
        // The payload's default action is a deep link to store 2, so tapping the notification
        // should open that shop.
        push("{\"multichannelId\":\"c4\",\"default_action\":{\"name\":\"DeepLink\","
                + "\"payload\":{\"url\":\"shopapp://navigate/storefinder/store/2\"}}}", "Visit us");
        // The first active notification is taken, and its content intent, the one a tap sends, is
        // fired.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()[0]
                .getNotification().contentIntent.send();
        host.pass(2000);
        // The shop is recognised by its address.
        assertNotNull(host.screen(), host.find("Kinizsi út 1"));
    }

    @Test
    public void aGuestsPersonalTabShowsTheFavouritesOffers() {
        host.tap("navbar_action_my_spar");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("My favourites"));
    }

    @Test
    public void anOfferOpenedFromACatalogCanBeShared() {
        // The catalog is opened from its card, then an offer inside it by name.
        host.tap("card_view");
        host.pass(2000);
        host.tap("Bananas");
        host.pass(1000);
        // The share action is looked up by its id on the offer screen.
        assertNotNull(host.screen(), host.find("action_share_promotion"));
    }

    @Test
    public void anOfferOfAChosenCatalogOpensItself() {
        // Catalog 103 is opened by deep link, and another catalog is chosen from the chooser
        // before its offer is opened.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/newstab/catalog/103")));
        host.pass(3000);
        host.tap("action_catalog_chooser");
        host.tap("Weekly leaflet");
        host.pass(2000);
        host.tap("Bananas");
        host.pass(1000);
        assertNotNull(host.screen(), host.find("Bananas from Ecuador, 1 kg"));
    }

    @Test
    public void aChosenCatalogWithAsManyCategoriesNamesItsOwnTabs() {
        host.tap("card_view");
        host.pass(2000);
        host.tap("action_catalog_chooser");
        host.tap("My favourites");
        host.pass(2000);
        // The chosen catalog must name its tabs after its own categories: Pasta must show and
        // Dairy must not.
        assertNotNull(host.screen(), host.find("Pasta"));
        assertNull(host.screen(), host.find("Dairy"));
    }

    @Test
    public void theCatalogsFilterTabOpensTheFilterAndItsLoyaltyChoiceNarrowsTheCatalog() {
        host.tap("card_view");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("Bananas"));
        // The loyalty choice is picked inside the filter, and back returns to the catalog.
        // Bananas, seen before filtering, must then be gone.
        host.tap("Filters");
        host.tap("Only loyalty card offers");
        host.back();
        host.pass(1000);
        assertNull(host.screen(), host.find("Bananas"));
    }

    @Test
    public void choosingMagyarTurnsTheCachedFaqAndTheFeedHungarian() {
        host.tap("navbar_action_more");
        // The FAQ is opened once in English first, so the Hungarian text later proves the cached
        // copy follows the new language.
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
        // The landing feed is checked too, through a Hungarian catalog title.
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

    @Test
    public void aNewListKeepsItsFirstItemThroughTheDeleteHintAndItsTickThroughAQuantityChange() throws Exception {
        // Reuses the list-creating test, so this one starts with the Weekend list in place.
        aGuestCreatesAShoppingListThatShowsOnTheTab();
        host.tap("search_btn");
        host.type("search_edit_text", "Milk");
        host.pass(2000);
        // the first item shows the first-time delete hint, which swipes the row part way with posted touches
        host.tap("Whole milk 1 l");
        host.pass(4000);
        // The item must still be listed after the hint's partial swipe.
        assertNotNull(host.screen(), host.find("Whole milk 1 l"));

        host.tap("checkbox");
        host.pass(1000);
        EditText quantity = (EditText) host.find("et_quantity");
        // The quantity is set in the focused field and committed with the Done editor action, the
        // way a keyboard would send it.
        quantity.requestFocus();
        quantity.setText("3");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.pass(1000);
        // The cache is read after the change: the first list's first item must keep both the new
        // quantity 3 and the tick set before it.
        ShoppingListItem milk = SyncShoppingListManager.getInstance().getShoppingListsCache(false)
                .getShoppingLists().get(0).getItems().get(0);
        assertEquals(3, milk.getQuantity());
        assertTrue(milk.isBought());
        assertTrue(((CheckBox) host.find("checkbox")).isChecked());
    }

    @Test
    public void theKeyboardsActionKeyInTheListSearchAddsTheTypedItem() {
        aGuestCreatesAShoppingListThatShowsOnTheTab();
        host.tap("search_btn");
        host.type("search_edit_text", "Liszt");
        TextView field = (TextView) host.find("search_edit_text");
        // This sends whatever action the field's IME options name. Masking with IME_MASK_ACTION
        // keeps only the action bits, so a field set to actionDone with extra flags still yields
        // IME_ACTION_DONE.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        host.pass(1000);
        List<ShoppingListItem> items = SyncShoppingListManager.getInstance().getShoppingListsCache(false)
                .getShoppingLists().get(0).getItems();
        // Exactly one item must be added, named exactly as typed.
        assertEquals(1, items.size());
        assertEquals("Liszt", items.get(0).getName());
    }
}
