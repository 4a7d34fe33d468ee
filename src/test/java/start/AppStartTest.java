/*
 * Drives a first start end to end through Host. It starts the splash screen as the launcher would,
 * lets time pass, then taps through each onboarding step and the home tour by view id name. The
 * rule serves the data the dashboard shows, and the last check looks for one of its texts.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.onboarding.OnboardingStepOneActivity;
import plus.spar.si.ui.splash.SplashActivity;

/** The app starts from its launcher, reaches onboarding, then the main screen with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    @Test
    public void firstStartGoesThroughOnboardingToTheDashboard() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // 2.5 s of looper and wall-clock time lets the splash screen move on to onboarding.
        host.pass(2500);
        assertEquals(OnboardingStepOneActivity.class, host.top().getClass());

        host.tap("btn_onboarding_step_one_skip");
        host.tap("btn_onboarding_step_two_skip");
        host.tap("btn_onboarding_step_three_finish");
        host.tap("btn_on_boarding_step_four_finish");
        host.tap("btn_onboarding_login_skip");
        host.pass(3000);
        // the first visit of the home tab shows its tour first
        host.tap("btn_next_1");
        host.tap("btn_finish");
        assertEquals(MainActivity.class, host.top().getClass());
        // If the text is missing, the failure message is the screen dump of what was visible
        // instead.
        assertNotNull(host.screen(), host.find("Weekly leaflet"));
    }
}
