package plus.spar.si;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.DataManager;
import plus.spar.si.ui.main.MainActivity;

/**
 * This class tracks application state.
 */
public class ApplicationState {

  /**
   * Process-wide instance, created on the first getInstance call.
   */
  private static ApplicationState instance;

  private final List<ApplicationStateListener> listeners = new ArrayList<>();

  /**
   * Null until the first activity starts. getState reports null as BACKGROUND, and addListener
   * then makes no immediate call.
   */
  private State state;

  /**
   * Stack of visible activities; the last entry is the current one. An entry is null while its
   * activity is recreated for a configuration change.
   */
  private List<WeakReference<Activity>> visibleActivities = new ArrayList<>();

  private ApplicationState() {
  }

  public static ApplicationState getInstance() {
    if (instance == null) {
      instance = new ApplicationState();
    }

    return instance;
  }

  /**
   * Creates a copy of listeners.
   */
  private List<ApplicationStateListener> copyListeners() {
    List<ApplicationStateListener> list = new ArrayList<>();
    list.addAll(listeners);
    return list;
  }

  /**
   * Matches by identity. Null slots and cleared references read as null, so they never match a
   * live activity.
   */
  private int indexOfActivity(Activity activity) {
    for (int i = 0; i < visibleActivities.size(); i++) {
      WeakReference<Activity> reference = visibleActivities.get(i);
      if (activity == (reference != null ? reference.get() : null)) {
        return i;
      }
    }

    return -1;
  }

  private boolean containsActivity(Activity activity) {
    return indexOfActivity(activity) >= 0;
  }

  /**
   * Notifies only when the top entry holds a live activity. A null or cleared top sends nothing.
   */
  private void notifyCurrentVisibleActivity() {
    Activity activity = getCurrentActivity();
    if (activity != null) {
      AppLogger.logInfo("ApplicationState :: current visible activity :: " + activity);

      for (ApplicationStateListener listener : copyListeners()) {
        listener.onCurrentVisibleActivity(activity);
      }

    }
  }

  /**
   * Adds a {@link ApplicationStateListener} and immediately calls the method for the current state.
   */
  public void addListener(ApplicationStateListener listener) {
    listeners.add(listener);

    // Immediatly call correct listener method
    if (state != null) {
      // The foreground call is withheld while an old user is signed in. No call is made before the
      // first activity start.
      if (state == State.FOREGROUND) {
        if (!DataManager.getInstance().isOldUserSignedIn()) {
          listener.onApplicationInForeground();
        }
      } else {
        listener.onApplicationInBackground();
      }
    }
  }

  /**
   * Gets the current visible Activity, null if there no visible activity currently
   */
  @Nullable
  public Activity getCurrentActivity() {
    // Returns null when the list is empty, when the top slot is a rotation placeholder, or when
    // its activity was collected.
    WeakReference<Activity> activityWeakReference = (visibleActivities.size() > 0) ? visibleActivities.get(visibleActivities.size() - 1) : null;
    return (activityWeakReference != null) ? activityWeakReference.get() : null;
  }

  /**
   * Returns the oldest visible MainActivity, or null if there is none.
   */
  public MainActivity getMainActivity() {
    for (int i = 0; i < visibleActivities.size(); i++) {
      WeakReference<Activity> reference = visibleActivities.get(i);
      if (reference != null && reference.get() instanceof MainActivity) {
        return (MainActivity) reference.get();
      }
    }
    return null;
  }

  public State getState() {
    return (state == null) ? State.BACKGROUND : state;
  }

  /**
   * The recreated activity refills the null slot at the index saved in
   * onActivitySaveInstanceState. Any other index, or a non-null slot, leaves the list untouched.
   */
  public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      int index = savedInstanceState.getInt("ApplicationState.visibleIndex", -1);
      if (index >= 0 && index < visibleActivities.size() && visibleActivities.get(index) == null) {
        visibleActivities.set(index, new WeakReference<>(activity));

        notifyCurrentVisibleActivity();
      }
    }
  }

  public void onActivityPaused(Activity activity) {
  }

  public void onActivityResumed(Activity activity) {
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // Saves -1 when the activity is not tracked, and onActivityCreated ignores that value.
    outState.putInt("ApplicationState.visibleIndex", indexOfActivity(activity));
  }

  public void onActivityStarted(Activity activity) {
    // Drops placeholder slots that no recreated activity reclaimed before this start.
    if (visibleActivities.size() > 0) {
      for (int i = visibleActivities.size() - 1; i >= 0; i--) {
        if (visibleActivities.get(i) == null) {
          visibleActivities.remove(i);
        }
      }
    }

    // Fires once per transition, not on every activity start.
    if (state != State.FOREGROUND) {
      // Application just entered foreground
      state = State.FOREGROUND;
      AppLogger.logInfo("ApplicationState :: app in foreground");

      // We copy the listeners to have no concurrent modification exception if one listener unregister himself on the app in foreground event.
      for (ApplicationStateListener listener : copyListeners()) {
        // State still becomes FOREGROUND even when every listener is skipped because an old user
        // is signed in.
        if (!DataManager.getInstance().isOldUserSignedIn()) {
          listener.onApplicationInForeground();
        }
      }
    }

    // An activity already in the list is not pushed again, so its restart does not change the top.
    if (!containsActivity(activity)) {
      visibleActivities.add(new WeakReference<>(activity));
      notifyCurrentVisibleActivity();
    }
  }

  /**
   * Background is entered only when no slots remain and the stopping activity is not rotating, and
   * either is not finishing or is the task root.
   */
  public void onActivityStopped(Activity activity) {
    int index = indexOfActivity(activity);
    if (index >= 0) {
      // activity is set to null if the activity is changing configuration (ie, rotation), adding it later when it comes back
      if (activity.isChangingConfigurations()) {
        // The null slot keeps the list non-empty, so the background check below does not fire
        // during rotation.
        visibleActivities.set(index, null);
      } else {

        // remove the activity from the visible activity list
        visibleActivities.remove(index);

        // if the activity was the current, we notify that a new one is available
        if (index > 0 && index == visibleActivities.size()) {
          // An index equal to the new size means the top was removed. Index 0 is skipped because
          // the list is then empty.
          notifyCurrentVisibleActivity();
        }
      }
    }

    // application is in background if the list of visible activities is empty and the activity is not changing configuration...
    if (state != State.BACKGROUND && visibleActivities.size() == 0 && !activity.isChangingConfigurations() && (!activity.isFinishing() || activity.isTaskRoot())) {
      // Application just entered background
      state = State.BACKGROUND;
      AppLogger.logInfo("ApplicationState :: app in background");

      // We copy the listeners to have no concurrent modification exception if one listener unregister himself on the app in background event.
      for (ApplicationStateListener listener : copyListeners()) {
        listener.onApplicationInBackground();
      }
    }
  }

  public void removeListener(ApplicationStateListener listener) {
    listeners.remove(listener);
  }

  public enum State {
    BACKGROUND,
    FOREGROUND
  }

  public interface ApplicationStateListener {

    /**
     * This is called whenever the application enters the background.
     */
    void onApplicationInBackground();

    /**
     * This is called whenever the application is entering foreground.
     */
    void onApplicationInForeground();

    /**
     * Notifies of the current visible activity being changed.
     */
    void onCurrentVisibleActivity(Activity activity);
  }

  /**
   * Base class with an empty onCurrentVisibleActivity. Subclasses still implement both state
   * callbacks.
   */
  public abstract static class EmptyApplicationStateListener implements ApplicationStateListener {

    @Override
    public void onCurrentVisibleActivity(Activity activity) {
    }
  }
}
