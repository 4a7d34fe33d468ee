package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part of a run under Robolectric: starts the activities the app asks for, in the order it
 * asked, on one task's back stack as the intent flags say; prints what another app would open; lets
 * time pass on the looper and the wall clock alike; shows what the user sees (the top activity, the
 * dialogs over it, the toasts) as text and as a PNG; and is the user's finger.
 */
public class Host {
    private final List<Record> stack = new ArrayList<>();
    /** Activities a cleared task held: they go once the new top is up, as on the phone. */
    private final List<Record> cleared = new ArrayList<>();
    private int toastsShown;
    /** The card-emulation service, bound once as the NFC system keeps it while a till is near. */
    Messenger cardService;
    /** The NFC system's messenger the card service answers to, and the answers it got. */
    Messenger nfcSystem;
    final List<byte[]> cardAnswers = new ArrayList<>();

    /** An activity of the back stack: the intent that starts it, and its controller once the phone has created it. */
    private static final class Record {
        final Intent intent;
        ActivityController<? extends Activity> controller;

        Record(Intent intent) {
            this.intent = intent;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    public Host() {
        // the display draws a frame each refresh as time passes (else a view that animates each frame never lets time pass)
        ShadowChoreographer.setPaused(true);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Starts an activity as the system would for the intent, then settles. */
    public void launch(Intent intent) {
        push(intent);
        settle();
    }

    /** The user closes the app: every activity of its task goes. */
    public void close() {
        while (!stack.isEmpty()) {
            destroy(stack.size() - 1);
        }
    }

    private void push(Intent intent) {
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && stack.stream().anyMatch(r -> r.activity() == null || !r.activity().isFinishing())) {
            // the launcher's intent brings the app's task to the front, as it was
            return;
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent target = new Intent(intent);
        if (target.getComponent() == null) {
            target.setPackage(app.getPackageName());
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(target, 0);
        if (resolved == null) {
            System.out.println("another app opens: " + describe(intent));
            return;
        }
        ComponentName component = new ComponentName(app.getPackageName(), resolved.activityInfo.name);
        intent.setComponent(component);
        int flags = intent.getFlags();
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).intent.getComponent().equals(component)) {
            at--;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            pauseTop();
            cleared.addAll(stack);
            stack.clear();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && at >= 0) {
            while (stack.size() > at + 1) {
                destroy(stack.size() - 1);
            }
        }
        Record found = at >= 0 && at == stack.size() - 1 ? stack.get(at) : null;
        if (found != null && found.controller != null && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            pauseTop();
            found.controller.newIntent(intent).resume();
            return;
        }
        if (found != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            destroy(at);
        }
        pauseTop();
        stack.add(new Record(intent));
    }

    private void pauseTop() {
        if (top() != null && top().isResumed()) {
            stack.get(stack.size() - 1).controller.pause();
        }
    }

    private void destroy(int index) {
        destroy(stack.remove(index));
    }

    private void destroy(Record record) {
        ActivityController<? extends Activity> gone = record.controller;
        if (gone != null) {
            // its window goes and is drawn no more: the view animations in it stop where they are
            // (Robolectric would run them on, to their end)
            stopAnimations(gone.get().getWindow().getDecorView());
            if (gone.get().isResumed()) {
                gone.pause();
            }
            gone.stop().destroy();
        }
    }

    /** The views in the tree that have an animation, with it. */
    private static void animating(View view, Map<View, Animation> found) {
        if (view.getAnimation() != null) {
            found.put(view, view.getAnimation());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            animating(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static void stopAnimations(View view) {
        Object runner = ReflectionHelpers.getField(shadowOf(view), "animationRunner");
        if (runner != null) {
            ReflectionHelpers.callInstanceMethod(runner, "cancel");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            stopAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Brings the activity at that place to the front as the phone does: created when first shown,
     * resumed on top, and the one below created too when this one lets it be seen. Whether that
     * changed anything.
     */
    private boolean show(int index) {
        Record record = stack.get(index);
        boolean top = index == stack.size() - 1;
        if (record.controller == null) {
            try {
                Class<? extends Activity> type = Class.forName(record.intent.getComponent().getClassName()).asSubclass(Activity.class);
                record.controller = Robolectric.buildActivity(type, record.intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            TypedArray window = record.activity().getTheme().obtainStyledAttributes(
                    new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            if (index > 0 && (window.getBoolean(0, false) || window.getBoolean(1, false))) {
                show(index - 1);
            }
            window.recycle();
            if (!top) {
                record.controller.pause();
            }
            return true;
        }
        if (top && !record.activity().isResumed() && !record.activity().isFinishing()) {
            record.controller.resume();
            return true;
        }
        return false;
    }

    /** What an intent for another app asks: action, data, type, extras; a chooser's offered intent. */
    private static String describe(Intent intent) {
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && offered != null) {
            return "chooser: " + describe(offered);
        }
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        for (Object part : new Object[] {intent.getData(), intent.getType(), intent.getComponent()}) {
            if (part != null) {
                out.append(' ').append(part);
            }
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            out.append(' ').append(key).append('=').append(extras.get(key));
        }
        return out.toString();
    }

    /** Lets the main looper, the app's background work and the wall clock run for the given time. */
    public void pass(long millis) {
        long start = System.currentTimeMillis();
        for (long t = 0; t < millis; ) {
            long step = Math.min(100, millis - t);
            Map<View, Animation> animating = new HashMap<>();
            for (View window : windows()) {
                animating(window, animating);
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            } catch (NullPointerException e) {
                // Robolectric's recreate() asks for the window's focus before the display's next frame
                // has attached the new window; that frame comes below, and the app never reads the focus
                if (Arrays.stream(e.getStackTrace()).noneMatch(f -> f.getMethodName().equals("recreate"))) {
                    throw e;
                }
            }
            t += step;
            // the phone's next frame: view animations advance as the windows draw, at the frame's time
            for (View window : windows()) {
                Object attached = ReflectionHelpers.getField(window, "mAttachInfo");
                if (attached != null) {
                    window.getViewTreeObserver().dispatchOnPreDraw();
                    ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
                    window.draw(new Canvas());
                }
            }
            // a view's animation that ran to its end in the frame ends with the view's onAnimationEnd, as the phone
            // draws it (a pull-to-refresh waits for it; Robolectric's runner clears the animation without)
            animating.forEach((view, animation) -> {
                if (view.getAnimation() == null && animation.hasEnded() && animation.getStartTime()
                        + animation.getStartOffset() + animation.getDuration() <= SystemClock.uptimeMillis()) {
                    ReflectionHelpers.callInstanceMethod(view, "onAnimationEnd");
                }
            });
            settle();
            try {
                Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Starts what the app asked to start, in its order, drops what it finished and brings the top to
     * the front, until nothing changes; an empty stack is left empty.
     */
    public void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (boolean changed = true; changed; ) {
            changed = false;
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                push(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity finishing = stack.get(i).activity();
                if (finishing != null && finishing.isFinishing()) {
                    if (i > 0 && stack.get(i - 1).activity() != null) {
                        returnResult(stack.get(i - 1).activity(), finishing);
                    }
                    destroy(i);
                    changed = true;
                }
            }
            changed |= !stack.isEmpty() && show(stack.size() - 1);
            while (!cleared.isEmpty()) {
                destroy(cleared.remove(cleared.size() - 1));
                changed = true;
            }
        }
    }

    /** Hands a finished activity's result to the one below it, when that one asked for it. */
    private static void returnResult(Activity caller, Activity finished) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started without asking for a result
        }
    }

    /** The windows the user sees, bottom first: the top activity's and the dialogs and popups over it. */
    List<View> windows() {
        List<View> shown = new ArrayList<>();
        Activity top = top();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (top != null && root.getVisibility() == View.VISIBLE
                    && (root == top.getWindow().getDecorView() || activityOf(root.getContext()) == top)) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The windows a finger reaches, top first: down to the first that keeps touches from those below. */
    private List<View> touchable() {
        List<View> windows = windows();
        List<View> reached = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            reached.add(windows.get(i));
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                break;
            }
        }
        return reached;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Whether the user sees the view: shown, not cut off by the ancestors (scrolled away, another
     * page of a pager), and not under a later sibling that covers it (a fragment's view, an opaque one).
     */
    private static boolean seen(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return false;
        }
        // the view's bounds in each ancestor's coordinates, cut to what that ancestor shows
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            bounds.offset(child.getX() - parent.getScrollX(), child.getY() - parent.getScrollY());
            if (!overlaps(bounds.left, bounds.right, parent.getWidth()) || !overlaps(bounds.top, bounds.bottom, parent.getHeight())) {
                return false;
            }
            bounds.set(Math.max(0, bounds.left), Math.max(0, bounds.top),
                    Math.min(parent.getWidth(), bounds.right), Math.min(parent.getHeight(), bounds.bottom));
        }
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                boolean opaque = over.getTag(androidx.fragment.R.id.fragment_container_view_tag) != null
                        || over.getBackground() != null && over.getBackground().getOpacity() == PixelFormat.OPAQUE;
                if (opaque && over.getVisibility() == View.VISIBLE && over.getAlpha() > 0 && over.getWidth() > 0
                        && over.getLeft() <= view.getLeft() && over.getTop() <= view.getTop()
                        && over.getRight() >= view.getRight() && over.getBottom() >= view.getBottom()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether [start, end] lies partly within [0, size]; an empty one (a view with no content) may touch its ends. */
    private static boolean overlaps(float start, float end, float size) {
        return start == end ? start >= 0 && start <= size : start < size && end > 0;
    }

    /** The seen views of the windows a finger reaches, top window first, each in tree order. */
    List<View> views() {
        List<View> views = new ArrayList<>();
        for (View window : touchable()) {
            collect(window, views);
        }
        return views;
    }

    static void collect(View view, List<View> out) {
        if (!seen(view)) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first seen view of the given class the user can reach. */
    public <V extends View> V findOf(Class<V> type) {
        for (View view : views()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Finds a view the user sees and can reach by its id name, text, hint or content description;
     * KEY#N is the N-th of several such views.
     */
    public View find(String key) {
        return find(views(), key);
    }

    static View find(List<View> views, String key) {
        int n = 1;
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            n = Integer.parseInt(key.substring(hash + 1));
            key = key.substring(0, hash);
        }
        for (View view : views) {
            CharSequence description = view.getContentDescription();
            boolean named = key.equals(idName(view)) || description != null && key.contentEquals(description)
                    || view instanceof TextView && (key.contentEquals(((TextView) view).getText())
                    || ((TextView) view).getHint() != null && key.contentEquals(((TextView) view).getHint()));
            if (named && --n == 0) {
                return view;
            }
        }
        return null;
    }

    /** The map's markers, numbered from the top of the map (north first, then west first). */
    static List<Marker> markers(GoogleMap map) {
        List<Marker> markers = new ArrayList<>(ReflectionHelpers.<List<Marker>>getField(map, "markers"));
        markers.sort(Comparator.comparingDouble((Marker marker) -> -marker.getPosition().latitude)
                .thenComparingDouble(marker -> marker.getPosition().longitude));
        return markers;
    }

    /** The map shown by a view of the maps stand-in's fragment, or null. */
    static GoogleMap mapOf(View view) {
        try {
            Fragment fragment = FragmentManager.findFragment(view);
            return fragment instanceof SupportMapFragment && fragment.getView() == view ? ReflectionHelpers.getField(fragment, "map") : null;
        } catch (IllegalStateException notInAFragment) {
            return null;
        }
    }

    /** The view with that key, or a failure listing the screen. */
    View need(String key) {
        View view = find(key);
        if (view == null) {
            throw new IllegalArgumentException("no visible view " + key + "\n" + screen());
        }
        return view;
    }

    /** The back key goes to the window on top: a dialog or sheet over the activity takes it first. */
    public void back() {
        List<View> windows = windows();
        if (windows.size() > 1) {
            View window = windows.get(windows.size() - 1);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        pass(500);
    }

    /** A finger taps the view (or the clickable view it is part of): a disabled one ignores it. */
    public void tap(String key) {
        View view = need(key);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0, 0);
        pass(500);
    }

    /**
     * A finger on the view at (x, y) in its own coordinates: down, held for the given time, moved by
     * (dx, dy) in steps a frame apart and rested there, then up.
     */
    void touch(View view, float x, float y, long hold, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(hold);
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = 1; i <= steps + 1 && steps > 0; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * Math.min(i, steps) / steps, y + dy * Math.min(i, steps) / steps, 0));
            pass(i < steps ? 20 : 100);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    public void type(String key, String text) {
        View view = need(key);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field " + key);
        }
        // a field the user can't focus takes no typing
        if (view.isEnabled() && view.requestFocus()) {
            ((TextView) view).setText(text);
        }
        pass(200);
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * What the user sees: each seen view of the top activity and the windows over it (id name, class,
     * text or hint, checked, disabled, error; a toolbar's menu items), then the toasts shown since.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        for (View window : windows()) {
            if (window != top.getWindow().getDecorView()) {
                out.append("== window over it\n");
            }
            screen(window, 0, out);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
            List<View> custom = new ArrayList<>();
            if (text == null && toast.getView() != null) {
                collect(toast.getView(), custom);
            }
            for (View view : custom) {
                text = view instanceof TextView ? ((TextView) view).getText() : text;
            }
            out.append("toast \"").append(text).append("\"\n");
        }
        return out.toString();
    }

    private void screen(View view, int depth, StringBuilder out) {
        if (!seen(view)) {
            return;
        }
        String id = idName(view);
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            if (field.getText().length() > 0) {
                text.append(" \"").append(field.getText().toString().replace('\n', ' ')).append('"');
            } else if (field.getHint() != null) {
                text.append(" hint \"").append(field.getHint()).append('"');
            }
            if (field.getError() != null) {
                text.append(" error \"").append(field.getError()).append('"');
            }
        }
        if (view instanceof CompoundButton || view instanceof CheckedTextView) {
            text.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    text.append(" menu \"").append(item.getTitle()).append('"');
                }
            }
        }
        if (!id.isEmpty() || text.length() > 0) {
            out.append("  ".repeat(depth)).append(id.isEmpty() ? "-" : id).append(' ')
                    .append(view.getClass().getSimpleName()).append(text);
            if (!view.isEnabled()) {
                out.append(" (disabled)");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                screen(group.getChildAt(i), depth + 1, out);
            }
        }
        GoogleMap map = mapOf(view);
        if (map != null) {
            // the map draws its markers and the open info window, above its marker
            List<Marker> markers = markers(map);
            for (Marker marker : markers) {
                out.append("  ".repeat(depth + 1)).append("marker ").append(markers.indexOf(marker) + 1)
                        .append(marker.getTitle() == null ? "" : " \"" + marker.getTitle() + "\"").append(" at ")
                        .append(marker.getPosition().latitude).append(", ").append(marker.getPosition().longitude).append('\n');
                if (marker.isInfoWindowShown() && ReflectionHelpers.getField(map, "infoWindow") != null) {
                    screen(ReflectionHelpers.getField(map, "infoWindow"), depth + 2, out);
                }
            }
        }
    }

    /** The top activity's windows drawn into a PNG; nothing when no activity is left. */
    public void png(File file) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
