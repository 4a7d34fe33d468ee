package jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.Consumer;

import plus.spar.si.api.SuperShopApiTaskRunner;
import plus.spar.si.SparApplication;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.ui.splash.SplashActivity;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;
import start.Host;

/** Runs one of the app's server calls and waits for its answer, which the app posts to the main looper. */
public final class Jobs {
    static final class Answer<T> implements TaskListener<T> {
        volatile Result<T> result;
        volatile Throwable failure;
        volatile boolean done;

        @Override
        public void onSuccess(Result<T> result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailed(Throwable error) {
            failure = error;
            done = true;
        }
    }

    private Jobs() {
    }

    /** The first start from the launcher, through the onboarding steps to its sign-in step. */
    static void toOnboardingSignIn(Host host) {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.pass(2500);
        host.tap("btn_onboarding_step_one_skip");
        host.tap("btn_onboarding_step_two_skip");
        host.tap("btn_onboarding_step_three_finish");
        host.tap("btn_on_boarding_step_four_finish");
    }

    /**
     * Fills the sign-in service's form (its fields known by their hint) and submits it, then goes
     * through what the app shows a user it has just signed in.
     */
    static void submitSignInForm(Host host, String... hintsAndValues) {
        for (int i = 0; i < hintsAndValues.length; i += 2) {
            host.type(hintsAndValues[i], hintsAndValues[i + 1]);
        }
        host.tap("Submit");
        host.pass(3000);
        tourAndTerms(host);
    }

    /** The home tab's tour and the changed terms of use, as long as one of them shows. */
    static void tourAndTerms(Host host) {
        for (boolean shown = true; shown; ) {
            host.pass(1000);
            shown = false;
            for (String button : new String[]{"btn_accept", "btn_next_1", "btn_finish"}) {
                if (host.find(button) != null) {
                    host.tap(button);
                    shown = true;
                }
            }
        }
    }

    /** Anna, a seed user, signs in on the first start. */
    static void annaSignsInOnTheFirstStart(Host host) {
        toOnboardingSignIn(host);
        host.tap("btn_onboarding_login_login");
        submitSignInForm(host, "E-mail", "anna@example.com", "Password", "anna1234");
    }

    static <T> Answer<T> call(Consumer<TaskListener<T>> call) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        for (int i = 0; i < 1500 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("no answer from the app", answer.done);
        return answer;
    }

    /** The data of a call that must succeed. */
    static <T> T get(Consumer<TaskListener<T>> call) throws InterruptedException {
        Answer<T> answer = call(call);
        if (answer.failure != null) {
            throw new AssertionError("the call failed", answer.failure);
        }
        return answer.result.getData();
    }

    /**
     * The app's Application as the only one of its process. Robolectric starts one for each test in the
     * same process, while the app keeps the first one (SparApplication.instance) and its loyalty runner
     * keeps the first loyalty manager (SuperShopApiTaskRunner.refreshTokenHandler) in statics. The
     * native graphics look up their buffer classes here, on the main thread: a first lookup from one of
     * the app's threads aborts the JVM.
     */
    public static class App extends SparApplication {
        @Override
        public void onCreate() {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            try {
                Field instance = SparApplication.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
                super.onCreate();
                Field field = SuperShopApiTaskRunner.class.getDeclaredField("refreshTokenHandler");
                field.setAccessible(true);
                Object handler = field.get(null);
                Field manager = handler.getClass().getDeclaredField("dataManager");
                manager.setAccessible(true);
                manager.set(handler, SuperShopDataManager.getInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app on a phone with NFC, known to the system before the app starts. */
    public static class NfcPhone extends App {
        @Override
        public void onCreate() {
            org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
            shadowOf(getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
            shadowOf(getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
            super.onCreate();
        }
    }
}
