package start;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jobs.Jobs;
import localserver.LocalServer;
import plus.spar.si.ui.splash.SplashActivity;

/**
 * The start command: boots the app through its Application and launcher activity with the local
 * servers running, plays the script named by -Dscript (one step a line), and after each step prints
 * the screen and writes start-out/step-N.png. The phone has NFC and host card emulation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Jobs.NfcPhone.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start(LocalServer.PORT);
        try {
            Host host = new Host();
            host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            System.out.println("-- step 0: start");
            show(host, 0);
            List<String> lines = Files.readAllLines(new File(System.getProperty("script", "start-example.txt")).toPath());
            int step = 0;
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("-- step " + ++step + ": " + line);
                Steps.play(host, line);
                show(host, step);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Host host, int step) throws Exception {
        System.out.print(host.screen());
        host.png(new File("start-out/step-" + step + ".png"));
    }
}
