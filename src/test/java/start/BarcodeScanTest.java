package start;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plus.spar.si.api.SettingsManager;

/** A returning user scans a product's barcode from the product search and sees the product. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    @Test
    public void scanningAnEanShowsTheProduct() throws Exception {
        SettingsManager.setFirstStart(false);
        SettingsManager.setOnboardingShown(true);
        SettingsManager.setFtuLandingShown(true);
        SettingsManager.setAnalyticsLastTimestamp(System.currentTimeMillis());
        Host host = new Host();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://open/productsearch")));
        host.pass(1000);
        Steps.play(host, "allow android.permission.CAMERA");
        host.tap("btn_scan");
        Steps.play(host, "barcode 5990000000016");
        assertNotNull(host.screen(), host.find("Bananas 1 kg"));
    }
}
