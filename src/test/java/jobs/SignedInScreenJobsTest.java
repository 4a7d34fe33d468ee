package jobs;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import hu.spar.mobile.R;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.splash.SplashActivity;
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
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.pass(2500);
        host.tap("btn_onboarding_step_one_skip");
        host.tap("btn_onboarding_step_two_skip");
        host.tap("btn_onboarding_step_three_finish");
        host.tap("btn_on_boarding_step_four_finish");
        host.tap("btn_onboarding_login_login");
        // the sign-in form: e-mail, then password
        List<EditText> fields = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), fields);
        fields.get(0).setText("anna@example.com");
        fields.get(1).setText("anna1234");
        host.tap("Submit");
        host.pass(3000);
        // the home tab's tour and the new terms of use, which the host may start under the main screen
        for (String key : new String[]{"btn_next_1", "btn_finish", "btn_accept"}) {
            if (host.find(key) != null) {
                host.tap(key);
            }
        }
        host.pass(3000);
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Taps the select button on the offer card with this title. */
    private void select(String title) {
        View card = host.find(title);
        while (card.findViewById(R.id.btn_add) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.btn_add).performClick();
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
        assertNotNull(host.screen(), host.find("All offers selected"));
        host.tap("btn_positive");
        host.tap("Next");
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
        assertNotNull(host.screen(), ((ImageView) host.find("iv_bar_code")).getDrawable());
        host.tap("btn_coupon_details");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("339"));
    }

    @Test
    public void theShareConfirmationNamesWhoTheListWasSharedWith() {
        ScreenNavigator.openShareSuccess((MainActivity) host.top(), "Weekend", "Béla");
        host.pass(500);
        assertNotNull(host.screen(), host.find("Weekend shared with Béla"));
    }
}
