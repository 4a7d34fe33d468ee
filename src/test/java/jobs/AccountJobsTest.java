package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import hu.spar.mobile.R;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.api.feedback.FeedbackResponse;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager;
import plus.spar.si.ui.barcodescanner.BarCodeGiftCardResult;
import plus.spar.si.ui.cards.AddGiftCardActivity;
import plus.spar.si.ui.cards.AddGiftCardFragment;
import start.Host;
import start.LocalServerRule;

/** Jobs of a user who signs in on the first start: receipts, asking about one, gift cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class AccountJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private final Host host = new Host();

    @Before
    public void firstStartSignedIn() {
        Jobs.annaSignsInOnTheFirstStart(host);
    }

    private MenuItem menu(int id) {
        return ((Toolbar) host.find("toolbar")).getMenu().findItem(id);
    }

    @Test
    public void aReceiptOpensByItsLinkAndShowsItsPdf() {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/receipt/1001")));
        host.pass(3000);
        assertNull(host.screen(), host.find("error_title"));
        // the receipt's menu shows once its PDF is there, the favourite item once it is in the list
        assertTrue(menu(R.id.action_favourite).isVisible());
        assertEquals("Add to favourites", menu(R.id.action_favourite).getTitle().toString());
    }

    @Test
    public void aFavouriteReceiptStaysSoAfterAskingAboutItWithoutText() throws Exception {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://navigate/receipt/1001")));
        host.pass(3000);
        ((Toolbar) host.find("toolbar")).getMenu().performIdentifierAction(R.id.action_favourite, 0);
        host.pass(2000);
        ((Toolbar) host.find("toolbar")).getMenu().performIdentifierAction(R.id.action_send, 0);
        host.pass(2000);
        if (host.find("btn_ask_us_send") == null) {
            host.back(); // a first-time notice over the ask-us screen
        }
        // the privacy notice: a tap over the send button shows it, and it is accepted
        host.tap("btn_ask_us_send_interceptor");
        host.tap("btn_accept");
        host.tap("btn_ask_us_send");
        host.pass(2000);
        host.back();
        host.pass(2000);
        assertEquals("Remove from favourites", menu(R.id.action_favourite).getTitle().toString());
        List<FeedbackItem> sent = Jobs.<FeedbackResponse>get(l -> DataManager.getInstance().getFeedback(l, null)).getItems();
        assertEquals("1001", sent.get(sent.size() - 1).getReceiptId());
    }

    private void scanAndAdd(String label, String pin) {
        Activity screen = host.top();
        AddGiftCardFragment fragment = (AddGiftCardFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof AddGiftCardFragment).findFirst().get();
        host.type("_et_pin", pin);
        assertFalse("no card without a scan", host.find("_btn_add").isEnabled());
        fragment.onActivityResult(1312, Activity.RESULT_OK, new Intent()
                .putExtra("BarCodeScanner.result", new BarCodeGiftCardResult(label, BarcodeType.CODE_128)));
        host.pass(500);
        assertEquals(label.substring(18), ((TextView) host.find("_et_card_number")).getText().toString());
        host.tap("_btn_add");
        host.pass(3000);
    }

    @Test
    public void twoScannedGiftCardsBothStayOnTheAccount() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AddGiftCardActivity.class));
        host.pass(1000);
        assertFalse("the number comes from a scan only", host.find("_et_card_number").isFocusable());
        scanAndAdd("0105990000000000217000000000010", "1234");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AddGiftCardActivity.class));
        host.pass(1000);
        scanAndAdd("0105990000000000217000000000027", "5678");
        assertEquals(List.of("7000000000010", "7000000000027"), SyncGiftCardsManager.INSTANCE.getExposedGiftCards()
                .stream().map(GiftCard::getSerialNumber).sorted().collect(Collectors.toList()));
    }
}
