/*
 * Plays one script line on the Host: play splits the line into words, switches on the first word,
 * drives views, system services or Robolectric shadows, and then lets the host pass time so the
 * app can react. Helpers find the right view by walking up its parents or down its children and
 * then fake the input: touches, menu actions, picker values, camera frames, APDU messages,
 * notification taps and alarms. Some state outlives a step: the AddressBook's contacts and
 * registered provider, and the card-service messengers and answers kept on the host and made at
 * the first apdu step. An unknown first word throws IllegalArgumentException.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.IMessenger;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dravitro.digitization.loyalty.hce.HceLoyaltyService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hu.spar.mobile.R;
import plus.spar.si.push.SparPushNotificationService;
import plus.spar.si.ui.splash.SplashActivity;
import plus.spar.si.ui.widget.SparLargeWidgetProvider;
import plus.spar.si.ui.widget.SparWidgetProvider;

/** The script's steps, played on the host: what the user and the phone do. */
final class Steps {
    /**
     * Holds only static steps and helpers.
     */
    private Steps() {
    }

    static void play(Host host, String line) throws Exception {
        List<String> args = new ArrayList<>();
        // A word is quoted text without its quotes, or a run of non-blank characters: type "user
        // name" "a b" gives type, user name and a b.
        Matcher word = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (word.find()) {
            args.add(word.group(1) != null ? word.group(1) : word.group(2));
        }
        // A line with no words throws here, because there is nothing to remove.
        String step = args.remove(0);
        // a step with one key takes the rest of the line, quoted or not
        String rest = String.join(" ", args);
        Context app = RuntimeEnvironment.getApplication();
        switch (step) {
            case "tap":
                host.tap(rest);
                break;
            case "longtap": {
                View view = host.need(rest);
                // The touch starts at the view's centre and is held for 1000 ms without moving.
                host.touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 1000, 0, 0);
                host.pass(500);
                break;
            }
            case "type":
                host.type(args.get(0), args.size() > 1 ? args.get(1) : "");
                break;
            case "ime": {
                // the keyboard's action key
                TextView field = (TextView) host.need(rest);
                // The mask keeps only the action bits of imeOptions. A field that names no action
                // gets DONE, so the app's handler still receives an action.
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                host.pass(500);
                break;
            }
            case "back":
                host.back();
                break;
            case "wait":
                // The argument is in milliseconds; anything that is not a whole number throws
                // NumberFormatException.
                host.pass(Long.parseLong(rest));
                break;
            case "idle":
                host.pass(3000);
                break;
            case "scroll":
                // The optional second word is the distance in pixels; leaving it out gives 0,
                // which scrolls to the end.
                scroll(host, args.get(0), args.size() > 1 ? Integer.parseInt(args.get(1)) : 0);
                break;
            case "refresh": {
                // a finger pulls the list down from its top
                View list = host.need(rest);
                // Walks up to the nearest SwipeRefreshLayout. If there is none, the walk reaches a
                // parent that is not a View and the cast throws.
                while (!(list instanceof SwipeRefreshLayout)) {
                    list = (View) list.getParent();
                }
                // The finger starts 10 px below the layout's top, halfway across, and moves down
                // half the layout's height.
                host.touch(list, list.getWidth() / 2f, 10, 0, 0, list.getHeight() / 2f);
                host.pass(2000);
                break;
            }
            case "swipe": {
                // a finger drags the list item out to the left
                View item = itemOf(host.need(rest));
                RecyclerView list = (RecyclerView) item.getParent();
                // The drag starts at 90% of the item's width and moves left by its full width: an
                // item at x 0, 1000 wide, goes from 900 to -100.
                host.touch(list, item.getX() + item.getWidth() * 0.9f, item.getY() + item.getHeight() / 2f, 0, -item.getWidth(), 0);
                host.pass(1000);
                break;
            }
            case "drag": {
                // a finger holds the item, then moves it a little past the target item's place
                View item = itemOf(host.need(args.get(0)));
                View target = itemOf(host.need(args.get(1)));
                // The move goes past the target by a quarter of the item's height in the same
                // direction. For an item at y 0, 100 high, and a target at y 300, the move is 325.
                // If dy is 0, signum gives 0 and there is no move.
                float dy = target.getY() - item.getY();
                host.touch((View) item.getParent(), item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f,
                        1000, 0, dy + Math.signum(dy) * item.getHeight() / 4f);
                host.pass(1000);
                break;
            }
            case "page": {
                View pager = host.need(args.get(0));
                while (!(pager instanceof ViewPager || pager instanceof ViewPager2)) {
                    pager = (View) pager.getParent();
                }
                // Script pages are counted from 1, and the pagers from 0.
                int page = Integer.parseInt(args.get(1)) - 1;
                if (pager instanceof ViewPager) {
                    ((ViewPager) pager).setCurrentItem(page);
                } else {
                    ((ViewPager2) pager).setCurrentItem(page);
                }
                host.pass(1000);
                break;
            }
            case "date":
            case "time":
                pick(host, step, rest);
                break;
            case "menu":
                menu(host, rest);
                break;
            case "link":
                host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                host.pass(1000);
                break;
            case "relaunch":
                // the user closes the app and starts it again from the launcher
                host.close();
                // The launch is made from the application context, outside any activity, so it
                // needs a new task.
                host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                host.pass(3000);
                break;
            case "broadcast":
                // The rest of the line is the action. Setting the package limits delivery to this
                // app's receivers.
                app.sendBroadcast(new Intent(rest).setPackage(app.getPackageName()));
                host.pass(1000);
                break;
            case "push": {
                // key=value pairs, delivered as the messaging service's intent extras
                Intent message = new Intent(app, SparPushNotificationService.class);
                for (String pair : args) {
                    // The limit of 2 keeps later equals signs in the value: url=a=b gives key url
                    // and value a=b. A word with no equals sign gets an empty value.
                    String[] kv = pair.split("=", 2);
                    message.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                // Each push builds and creates a new service instance, then starts it once with
                // flags 0 and start id 1.
                Robolectric.buildService(SparPushNotificationService.class, message).create().startCommand(0, 1);
                host.pass(1000);
                break;
            }
            case "notifications":
                // With no argument the notifications are listed; a number taps that notification.
                notifications(host, args.isEmpty() ? 0 : Integer.parseInt(rest));
                break;
            case "alarms":
                // Only the literal word fire fires alarms; anything else lists them.
                alarms(host, "fire".equals(rest));
                break;
            case "shortcuts":
                for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                    // A matching id launches the shortcut, and an empty rest prints every
                    // shortcut. Any other id that matches nothing does nothing and raises no
                    // error.
                    if (shortcut.getId().equals(rest)) {
                        // the launcher starts the shortcut's intents on the app's task
                        for (Intent intent : shortcut.getIntents()) {
                            host.launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        host.pass(1000);
                    } else if (rest.isEmpty()) {
                        System.out.println("shortcut " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\" " + shortcut.getIntent().getData());
                    }
                }
                break;
            case "webview": {
                WebView web = host.findOf(WebView.class);
                if (web == null) {
                    throw new IllegalArgumentException("no web view\n" + host.screen());
                }
                if (!rest.isEmpty()) {
                    // the user follows a link in the page: its client decides, else the page loads it
                    if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(rest))) {
                        web.loadUrl(rest);
                    }
                    host.pass(1000);
                }
                // Printed even when no URL was given, so the step with no argument only reports
                // the page.
                System.out.println("web view: " + shadowOf(web).getLastLoadedUrl());
                break;
            }
            case "location": {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(args.get(0)));
                fix.setLongitude(Double.parseDouble(args.get(1)));
                // The fix is 5 m accurate and stamped with both the wall clock and the
                // elapsed-time clock, so code that checks the fix's age gets a fresh one.
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                host.pass(1000);
                break;
            }
            case "marker":
                marker(host, args.get(0), args.size() > 1 ? args.get(1) : null);
                break;
            case "contacts":
                // Every contacts step replaces the whole list. The provider is registered only
                // once under the contacts authority and reads the static array at query time, so
                // later steps change its answers without registering it again.
                AddressBook.contacts = rest.split("\\|");
                if (AddressBook.registered == null) {
                    AddressBook.registered = Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY).get();
                }
                break;
            case "apdu":
                apdu(host, rest);
                break;
            case "allow":
                // the user allows a permission when the app asks for it
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rest);
                // Exact alarms need more than the grant: the alarm manager must allow them, and
                // the app hears of the change through the state-changed broadcast, as it would
                // from the system.
                if (android.Manifest.permission.SCHEDULE_EXACT_ALARM.equals(rest)) {
                    ShadowAlarmManager.setCanScheduleExactAlarms(true);
                    app.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)
                            .setPackage(app.getPackageName()));
                    host.pass(500);
                }
                break;
            case "barcode":
                showBarcode(host, rest);
                break;
            case "widgets": {
                ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
                for (Class<? extends android.appwidget.AppWidgetProvider> provider
                        : List.of(SparWidgetProvider.class, SparLargeWidgetProvider.class)) {
                    // Every widgets step creates a new widget for each provider and prints the
                    // image view found in its layout.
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

    /** The list item (a direct child of its RecyclerView) that holds the view. */
    private static View itemOf(View view) {
        // Walks up until the parent is a RecyclerView; a view outside any list ends in a failed
        // cast at the root.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Scrolls the list or scroll view that is, holds or lies in KEY by DY px, or with no DY to its end. */
    private static void scroll(Host host, String key, int dy) {
        View found = host.need(key);
        View view = found;
        // Walks up to the first scrollable ancestor. A parent that is not a View ends the walk
        // with null.
        while (view != null && !scrollable(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            // With no scrollable ancestor, the first scrollable view that Host.collect gathers
            // under the found view is used instead.
            List<View> held = new ArrayList<>();
            Host.collect(found, held);
            view = held.stream().filter(Steps::scrollable).findFirst().orElse(null);
        }
        if (view == null) {
            System.out.println("no list or scroll view is, holds or lies in " + key);
            return;
        }
        // This makes at most 50 passes. With a distance it moves once and stops. Without one it
        // moves a full view height per pass while the view can still scroll down, so content 5
        // heights long takes about 5 passes.
        for (int i = 0; i < 50 && (dy != 0 || view.canScrollVertically(1)); i++) {
            int by = dy != 0 ? dy : view.getHeight();
            // List views move their rows through scrollListBy; other views shift their own scroll
            // offset.
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(by);
            } else {
                view.scrollBy(0, by);
            }
            host.pass(500);
            if (dy != 0) {
                break;
            }
        }
    }

    /** A list, or a view that can scroll up or down. */
    private static boolean scrollable(View view) {
        // Lists count as scrollable even when they are already at an end.
        return view instanceof RecyclerView || view instanceof AbsListView || view.canScrollVertically(1) || view.canScrollVertically(-1);
    }

    /** Sets the open date (YYYY-MM-DD) or time (HH:MM) picker and confirms it. */
    private static void pick(Host host, String step, String value) {
        // Splits on hyphens or colons. The month is lowered by 1 because DatePicker counts months
        // from 0, so month 3 is passed as 2.
        String[] parts = value.split("[-:]");
        if (step.equals("date")) {
            host.findOf(DatePicker.class).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } else {
            TimePicker picker = host.findOf(TimePicker.class);
            picker.setHour(Integer.parseInt(parts[0]));
            picker.setMinute(Integer.parseInt(parts[1]));
        }
        // button1 is the dialog's positive button, which confirms the picked value.
        host.tap("button1");
    }

    /** Picks a toolbar or overflow menu item by its title or id name. */
    private static void menu(Host host, String key) {
        for (View view : host.views()) {
            // Only Toolbar menus are searched. An item matches when it is visible and its title or
            // its id's entry name equals the key.
            Menu menu = view instanceof Toolbar ? ((Toolbar) view).getMenu() : null;
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && (key.contentEquals(String.valueOf(item.getTitle()))
                        || key.equals(view.getResources().getResourceEntryName(item.getItemId())))) {
                    // Runs the item as if the user had selected it.
                    menu.performIdentifierAction(item.getItemId(), 0);
                    host.pass(500);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no menu item " + key + "\n" + host.screen());
    }

    /**
     * A finger on the map: on the marker with that title or number, or on the view KEY of the info
     * window open on the map, which the map shows above its marker.
     */
    private static void marker(Host host, String title, String key) {
        for (View view : host.views()) {
            GoogleMap map = Host.mapOf(view);
            List<Marker> markers = map == null ? List.of() : Host.markers(map);
            for (Marker marker : markers) {
                // With a key, only the marker whose info window is open is taken. Without one, a
                // marker matches by its title or by its position from 1 in the order Host.markers
                // gives.
                if (key != null ? !marker.isInfoWindowShown()
                        : !title.equals(marker.getTitle()) && !title.equals(String.valueOf(markers.indexOf(marker) + 1))) {
                    continue;
                }
                // The projection gives the marker's position in pixels within the map view.
                Point at = map.getProjection().toScreenLocation(marker.getPosition());
                float x = at.x;
                float y = at.y;
                if (key != null) {
                    View window = ReflectionHelpers.getField(map, "infoWindow");
                    List<View> inside = new ArrayList<>();
                    Host.collect(window, inside);
                    View target = Host.find(inside, key);
                    // The window sits centred over the marker with its bottom on the marker's
                    // point. The loop then adds the target's offsets inside the window. For a
                    // 200x100 window and a 40x20 target at left 20, top 30, x changes by 20 - 100
                    // + 20 = -60 and y by 10 - 100 + 30 = -60.
                    x += target.getWidth() / 2f - window.getWidth() / 2f;
                    y += target.getHeight() / 2f - window.getHeight();
                    for (View part = target; part != window; part = (View) part.getParent()) {
                        x += part.getLeft();
                        y += part.getTop();
                    }
                }
                int[] origin = new int[2];
                view.getLocationInWindow(origin);
                // Adding the map's place in the window turns map coordinates into root-view
                // coordinates, where the touch is sent.
                host.touch(view.getRootView(), origin[0] + x, origin[1] + y, 0, 0, 0);
                host.pass(1000);
                return;
            }
        }
        throw new IllegalArgumentException("no marker " + title + (key == null ? "" : " with an open info window") + "\n" + host.screen());
    }

    /** Lists the posted notifications, or taps the N-th (from 1). */
    private static void notifications(Host host, int n) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] posted = manager.getActiveNotifications();
        if (n == 0) {
            for (int i = 0; i < posted.length; i++) {
                Bundle extras = posted[i].getNotification().extras;
                System.out.println("notification " + (i + 1) + ": " + extras.getCharSequence("android.title") + " - " + extras.getCharSequence("android.text"));
            }
            return;
        }
        // n counts from 1; a number past the posted count throws ArrayIndexOutOfBoundsException.
        StatusBarNotification tapped = posted[n - 1];
        tapped.getNotification().contentIntent.send();
        // An auto-cancel notification is removed on tap, as the system would remove it.
        if ((tapped.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(tapped.getTag(), tapped.getId());
        }
        host.pass(1000);
    }

    /** Lists the app's alarms, or fires those whose time has come. */
    private static void alarms(Host host, boolean fire) {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // RTC alarms are compared with the wall clock, and the other types with elapsed time
            // since boot.
            boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            boolean due = alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
            // Firing reaches only alarms whose time has come. Listing prints every alarm, due or
            // not.
            if (fire && due) {
                alarms.fireAlarm(alarm);
            } else if (!fire) {
                System.out.println("alarm at " + (wallClock ? new Date(alarm.getTriggerAtMs()) : alarm.getTriggerAtMs() + " ms")
                        + ": " + shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        host.pass(1000);
    }

    private static WebResourceRequest request(String url) {
        // A minimal request of the kind a tap on a link makes: main frame, with a user gesture,
        // GET, no headers and no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * The NFC system hands the command APDU to the card-emulation service through its Messenger, and
     * prints what the service answers through sendResponseApdu.
     */
    private static void apdu(Host host, String command) throws RemoteException {
        // The service is created and bound once; its messenger and the reply messenger stay on the
        // host for later apdu steps.
        if (host.cardService == null) {
            host.cardService = new Messenger(Robolectric.buildService(HceLoyaltyService.class).create().get()
                    .onBind(new Intent(HostApduService.SERVICE_INTERFACE)));
            // the NFC system's side, to which the service answers, the same for every command
            host.nfcSystem = new Messenger(new IMessenger.Stub() {
                @Override
                public void send(Message reply) {
                    // The answer bytes come under the key data, the same key the command uses.
                    host.cardAnswers.add(reply.getData().getByteArray("data"));
                }
            });
        }
        // The answer count before sending marks where this command's answer will appear.
        int before = host.cardAnswers.size();
        Message message = Message.obtain(null, 0); // MSG_COMMAND_APDU
        Bundle data = new Bundle();
        data.putByteArray("data", hex(command));
        message.setData(data);
        // replyTo is where the service sends its answer through sendResponseApdu.
        message.replyTo = host.nfcSystem;
        host.cardService.send(message);
        host.pass(200);
        // Only the first answer after the mark is printed. If the service did not answer within
        // the 200 ms, none is printed.
        System.out.println("APDU response: " + (host.cardAnswers.size() == before ? "none" : hex(host.cardAnswers.get(before))));
    }

    /**
     * The camera's part: the preview surface becomes ready, then the camera delivers a frame (NV21)
     * showing the code in the middle: 13 digits as EAN-13, else as Code 128 (a leading "]C1" makes it
     * GS1-128).
     */
    private static void showBarcode(Host host, String code) {
        TextureView texture = host.findOf(TextureView.class);
        TextureView.SurfaceTextureListener preview = texture.getSurfaceTextureListener();
        // The surface is made and announced only once, at the texture view's size, so later
        // barcode steps reuse it.
        if (texture.getSurfaceTexture() == null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            texture.setSurfaceTexture(surface);
            preview.onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            host.pass(500);
        }
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame has a full-size luma plane followed by chroma at half that size: 640x480
        // gives 460800 bytes. Filling with 255 makes the luma white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        boolean ean = code.matches("\\d{13}");
        try {
            // ZXing's Code 128 writer reads ñ as FNC1, which is how the ]C1 prefix becomes
            // GS1-128. The code is sized to three quarters of the frame's width and half its
            // height.
            BitMatrix bars = new MultiFormatWriter().encode(code.replaceFirst("^\\]C1", "\u00f1"),
                    ean ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128, size.width * 3 / 4, size.height / 2);
            // Centres the code: a 640-wide frame with 480-wide bars gives left 80.
            int left = (size.width - bars.getWidth()) / 2;
            int top = (size.height - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        // Only the luma plane is written, one byte per pixel at row times width
                        // plus column, so set modules come out black.
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        } catch (WriterException e) {
            throw new IllegalArgumentException("no barcode for " + code, e);
        }
        ((Camera.PreviewCallback) preview).onPreviewFrame(frame, camera);
        camera.release();
        host.pass(1500);
    }

    /**
     * The phone's address book, as `contacts` last set it: "NAME;PHONES;EMAILS|..." (phones and
     * e-mails comma-separated), answering the contacts, phones and e-mails queries.
     */
    public static final class AddressBook extends ContentProvider {
        /**
         * Shared by every query and every contacts step until the next such step replaces it.
         */
        static String[] contacts = {};
        static ContentProvider registered;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (int id = 1; id <= contacts.length; id++) {
                // Appending ;; gives even a name-only entry three fields, and the -1 keeps empty
                // ones: Ann becomes Ann, an empty phones field and an empty e-mails field.
                String[] fields = (contacts[id - 1] + ";;").split(";", -1);
                // The contacts URI yields the name; the phone URI yields the phones; any other URI
                // yields the e-mails.
                List<String> values = uri.equals(ContactsContract.Contacts.CONTENT_URI) ? List.of(fields[0])
                        : Arrays.asList((uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? fields[1] : fields[2]).split(","));
                for (String value : values) {
                    if (value.isEmpty()) {
                        continue;
                    }
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // A column ending in id gets the contact's position from 1. Every other
                        // column gets the same value, so a name or number fills all of them.
                        row[c] = projection[c].endsWith("id") ? String.valueOf(id) : value;
                    }
                    rows.addRow(row);
                }
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static byte[] hex(String text) {
        String digits = text.replaceAll("\\s", "");
        // Whitespace is dropped before digits are paired: 00 A4 gives two bytes, 0x00 and 0xA4. A
        // last odd digit is ignored.
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints as its unsigned two-digit value, so -1 gives FF.
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
