package start;

import android.content.Intent;
import android.net.Uri;

import android.appwidget.AppWidgetManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.robolectric.Shadows.shadowOf;

import com.dravitro.digitization.loyalty.hce.HceLoyaltyService;

import hu.spar.mobile.R;
import plus.spar.si.push.SparPushNotificationService;
import plus.spar.si.ui.widget.SparLargeWidgetProvider;
import plus.spar.si.ui.widget.SparWidgetProvider;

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
            case "push": {
                // key=value pairs, delivered as the messaging service's intent extras
                Intent message = new Intent(RuntimeEnvironment.getApplication(), SparPushNotificationService.class);
                for (String pair : rest.split("\\s+")) {
                    String[] kv = pair.split("=", 2);
                    message.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                Robolectric.buildService(SparPushNotificationService.class, message).create().startCommand(0, 1);
                host.pass(1000);
                break;
            }
            case "apdu": {
                byte[] response = Robolectric.setupService(HceLoyaltyService.class).processCommandApdu(hex(rest), null);
                System.out.println("APDU response: " + (response == null ? "none" : hex(response)));
                break;
            }
            case "allow":
                // the user allows a permission when the app asks for it
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rest);
                break;
            case "barcode":
                showBarcode(host, rest);
                break;
            case "widgets": {
                Context context = RuntimeEnvironment.getApplication();
                ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
                for (Class<? extends android.appwidget.AppWidgetProvider> provider
                        : java.util.List.of(SparWidgetProvider.class, SparLargeWidgetProvider.class)) {
                    int id = widgets.createWidget(provider, R.layout.widget);
                    System.out.println("widget " + provider.getSimpleName() + " #" + id + ": "
                            + widgets.getViewFor(id).findViewById(R.id.spar_widget_img));
                }
                host.pass(1000);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /**
     * The camera's part: the preview surface becomes ready, then the camera delivers a frame (NV21)
     * showing the EAN-13 code in the middle.
     */
    private static void showBarcode(Host host, String code) {
        TextureView texture = host.findOf(TextureView.class);
        TextureView.SurfaceTextureListener preview = texture.getSurfaceTextureListener();
        if (texture.getSurfaceTexture() == null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            texture.setSurfaceTexture(surface);
            preview.onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            host.pass(500);
        }
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        try {
            BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 2);
            int left = (size.width - bars.getWidth()) / 2;
            int top = (size.height - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        } catch (WriterException e) {
            throw new IllegalArgumentException("not an EAN-13 code: " + code, e);
        }
        ((Camera.PreviewCallback) preview).onPreviewFrame(frame, camera);
        camera.release();
        host.pass(1500);
    }

    static byte[] hex(String text) {
        String digits = text.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
