package start;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import plus.spar.si.api.SettingsManager;

/** A returning user scans a product's barcode from the product search and sees the product. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(LocalServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void scanningAnEanShowsTheProduct() {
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
