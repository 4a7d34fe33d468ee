package start;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

/** The script's steps, played on the host. */
final class Steps {
    private Steps() {
    }

    static void play(Host host, String line) {
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "tap":
                host.tap(rest);
                break;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.pass(Long.parseLong(rest));
                break;
            case "idle":
                host.pass(3000);
                break;
            case "link":
                host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                host.pass(1000);
                break;
            case "broadcast":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(rest)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
                host.pass(1000);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }
}
