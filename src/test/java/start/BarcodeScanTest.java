/*
 * Opens the app by deep link as a returning user and scans barcodes through Host and Steps,
 * checking the product names the local server supplies. open() sets the start, onboarding and
 * landing flags beforehand so the app goes straight to the linked screen. One test scans from
 * product search; the other creates a shopping list and scans several codes in a row from it.
 */
package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plus.spar.si.api.SettingsManager;

/** A returning user scans a product's barcode from the product search, or from a shopping list, and sees the product. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    /** A returning user's app, opened by the link. */
    private static Host open(String link) {
        // These flags must be set before launch, since the app reads them when the activity
        // starts.
        SettingsManager.setFirstStart(false);
        SettingsManager.setOnboardingShown(true);
        SettingsManager.setFtuLandingShown(true);
        SettingsManager.setAnalyticsLastTimestamp(System.currentTimeMillis());
        Host host = new Host();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        host.pass(1000);
        return host;
    }

    @Test
    public void scanningAnEanShowsTheProduct() throws Exception {
        Host host = open("shopapp://open/productsearch");
        // Permission is granted before the tap that opens the scanner.
        Steps.play(host, "allow android.permission.CAMERA");
        host.tap("btn_scan");
        Steps.play(host, "barcode 5990000000016");
        assertNotNull(host.screen(), host.find("Bananas 1 kg"));
    }

    @Test
    public void scanningAnotherProductFromAListShowsItOrThatItIsUnknown() throws Exception {
        Host host = open("shopapp://open/shoppinglists");
        host.tap("btn_create_new");
        host.type("et_name", "Weekend");
        host.tap("btn_save");
        host.tap("btn_next_1");
        host.tap("btn_next_2");
        Steps.play(host, "allow android.permission.CAMERA");
        host.tap("scan_btn");
        Steps.play(host, "barcode 5990000000016");
        // Each "Scan another product" tap replaces the shown product, so the earlier bananas line
        // must be gone afterwards.
        host.tap("Scan another product");
        Steps.play(host, "barcode 5990000000023");
        assertNotNull(host.screen(), host.find("Red apples 2 kg"));
        assertNull(host.screen(), host.find("Bananas ")); // the line of the bananas' data
        host.tap("Scan another product");
        // A code the server does not know ends in the not-found message instead of a product.
        Steps.play(host, "barcode 5990000000993");
        assertNotNull(host.screen(), host.find("Product not found"));
    }
}
