/*
 * Central registry that files loaders, running tasks and loading-state listeners under one string
 * id per Activity or Fragment. An owner gets its id in onCreate, either freshly generated or
 * restored from saved state, and must get it before loaders are registered. Tasks begin paused
 * until onViewCreated or onActivityCreateFinished resumes them and replays their buffered results.
 * Each start, cancel, delivery or resume recomputes one aggregate state (started, preload finished
 * or finished) for the owner's listeners. On destroy, tasks survive only while the activity is
 * changing configurations, waiting for the recreated owner with the same restored id.
 */
package si.garratia.inuit.android.dataloader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages DataLoaders.
 */
public class DataLoaderManager {

    /**
     * Bundle key for the owner id, so a recreated owner finds the tasks kept under its previous
     * id.
     */
    private static final String FRAGMENT_ID_KEY = "dataloader.DataLoaderManager.fragmentId";

    /**
     * Live owner objects mapped to their ids; an entry is removed on destroy, while the id itself
     * can return through saved state.
     */
    private final HashMap<Object, String> ownerIds = new HashMap<>();
    /**
     * Registered loaders per owner id; dropped on destroy, so a recreated owner must register its
     * loaders again.
     */
    private final HashMap<String, List<DataLoader<?, ?, ?>>> loaders = new HashMap<>();
    /**
     * Tasks per owner id; unlike loaders they are kept across a configuration change.
     */
    private final HashMap<String, List<DataLoaderTask>> tasks = new HashMap<>();
    private final HashMap<String, List<ListenerWrapper>> listeners = new HashMap<>();
    /**
     * Per-owner pause flag; a missing entry counts as paused when startLoad checks it.
     */
    private final HashMap<String, Boolean> paused = new HashMap<>();

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DataLoaderManager instance;

    public static DataLoaderManager getInstance() {
        if (instance == null) {
            instance = new DataLoaderManager();
        }
        return instance;
    }

    DataLoaderManager() {
    }

    /**
     * The flag is set as well as each task paused, so tasks started later by startLoad also begin
     * paused.
     */
    private void pauseTasks(String ownerId) {
        paused.put(ownerId, true);
        List<DataLoaderTask> list = tasks.get(ownerId);
        if (list != null) {
            for (DataLoaderTask task : list) {
                task.pause();
            }
        }
    }

    /**
     * Each task replays its finished result, or else all its stored preloads, to the loaders
     * registered now; then the aggregate state goes to the listeners.
     */
    private void resumeTasks(String ownerId) {
        paused.put(ownerId, false);
        List<DataLoaderTask> list = tasks.get(ownerId);
        if (list != null) {
            for (DataLoaderTask task : list) {
                task.resume();
            }
        }
        notifyListeners(ownerId, null);
    }

    /**
     * Cancels and forgets the owner's tasks; each cancel calls its loader's onDestroy if the
     * loader is still reachable. Listeners are not notified here.
     */
    private void cancelTasks(String ownerId) {
        List<DataLoaderTask> list = tasks.get(ownerId);
        if (list != null) {
            for (DataLoaderTask task : list) {
                task.cancel();
            }
            tasks.remove(ownerId);
        }
    }

    <TInput, TPreloadResult, TFinishedResult> void startLoad(DataLoader<TInput, TPreloadResult, TFinishedResult> loader, TInput input, boolean forceLoad) {
        // An existing task for this loader id is cancelled and replaced on a forced load, and left
        // running on a normal one, which returns here. Otherwise a new task is appended, and it
        // starts paused when the owner is paused or was never resumed, so its results are buffered
        // and replayed on resume.
        String ownerId = loader.getOwnerId();
        List<DataLoaderTask> list = tasks.get(ownerId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DataLoaderTask task = list.get(i);
                if (task.getLoaderId() == loader.getLoaderId()) {
                    if (forceLoad) {
                        task.cancel();
                        // Removing by index is fine here because the loop breaks right after.
                        list.remove(i);
                    } else {
                        return;
                    }
                    break;
                }
            }
        } else {
            list = new ArrayList<>();
            tasks.put(ownerId, list);
        }

        DataLoaderTask task = new DataLoaderTask<>(loader, input, this);
        list.add(task);
        Boolean isPaused = paused.get(ownerId);
        // A null flag means no resume has happened yet for this owner, e.g. a load issued in
        // onCreate before onViewCreated.
        if (isPaused == null || isPaused) {
            task.pause();
        }
        // The task is already in the list before start, so results reported synchronously from
        // getData are counted when the state is recomputed.
        task.start();

        notifyListeners(ownerId, null);
    }

    void cancelLoader(DataLoader<?, ?, ?> loader) {
        String ownerId = loader.getOwnerId();
        List<DataLoaderTask> list = tasks.get(ownerId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DataLoaderTask task = list.get(i);
                if (task.getLoaderId() == loader.getLoaderId()) {
                    task.cancel();
                    list.remove(i);
                }
            }
            // Listeners are notified only when the owner has a task list at all.
            notifyListeners(ownerId, null);
        }
    }

    /**
     * Hands the result to the first registered loader with the matching id. With none registered,
     * for example after the owner was destroyed, no loader sees it now, though the task keeps it
     * for a later resume; listeners are notified either way.
     */
    void deliverPreload(String ownerId, int loaderId, Object data) {
        List<DataLoader<?, ?, ?>> list = loaders.get(ownerId);
        if (list != null) {
            for (DataLoader<?, ?, ?> loader : list) {
                if (loader.getLoaderId() == loaderId) {
                    loader.deliverPreload(data);
                    break;
                }
            }
        }
        notifyListeners(ownerId, null);
    }

    /**
     * Same routing as deliverPreload, for the finished result.
     */
    void deliverFinished(String ownerId, int loaderId, Object data) {
        List<DataLoader<?, ?, ?>> list = loaders.get(ownerId);
        if (list != null) {
            for (DataLoader<?, ?, ?> loader : list) {
                if (loader.getLoaderId() == loaderId) {
                    loader.deliverFinished(data);
                    break;
                }
            }
        }
        notifyListeners(ownerId, null);
    }


    /**
     * With a listener given, only that one is told the state (used when it first registers); with
     * null, every listener of the owner is. No tasks means finished. Otherwise any running task
     * that indicates loading means loading, and preloads count as done only when every such task
     * has finished its preload; e.g. two such tasks, one preloaded and one not, give started, and
     * once the second preloads they give preload finished.
     */
    private void notifyListeners(String ownerId, @Nullable DataLoadingListener listener) {
        List<DataLoaderTask> tasks = this.tasks.get(ownerId);
        if (tasks == null || tasks.isEmpty()) {
            if (listener != null) {
                listener.onDataLoadingFinished();
            } else {
                notifyFinished(ownerId);
            }
            return;
        }

        // True here, since the empty case returned above; the loop can only clear it.
        boolean allPreloadsDone = !tasks.isEmpty();
        boolean loading = false;
        // Finished tasks stay in the list with running false, so they no longer count toward
        // loading.
        for (DataLoaderTask task : tasks) {
            if (!task.isPreloadDone() && task.isRunning() && task.shouldIndicateLoading()) {
                allPreloadsDone = false;
            }
            if (task.isRunning() && task.shouldIndicateLoading()) {
                loading = true;
            }
        }

        if (!loading) {
            // No data loader that indicates loading is still running
            if (listener != null) {
                listener.onDataLoadingFinished();
            } else {
                notifyFinished(ownerId);
            }
        } else if (allPreloadsDone) {
            // One or more data loaders is still running,
            // but all running ones have delivered their preload results.
            if (listener != null) {
                listener.onDataLoadingPreloadFinished();
            } else {
                notifyPreloadFinished(ownerId);
            }
        } else {
            // One or more data loaders is currently running,
            // but one or more DataLoaders haven't yet delivered partial results yet.
            if (listener != null) {
                listener.onDataLoadingStarted();
            } else {
                notifyStarted(ownerId);
            }
        }
    }

    private void notifyStarted(String ownerId) {
        List<ListenerWrapper> list = listeners.get(ownerId);
        if (list != null) {
            // Iterates over a copy so a listener that registers or unregisters inside its callback
            // does not disturb the loop.
            for (DataLoadingListener listener : new ArrayList<>(list)) {
                listener.onDataLoadingStarted();
            }
        }
    }

    private void notifyPreloadFinished(String ownerId) {
        List<ListenerWrapper> list = listeners.get(ownerId);
        if (list != null) {
            for (DataLoadingListener listener : new ArrayList<>(list)) {
                listener.onDataLoadingPreloadFinished();
            }
        }
    }

    private void notifyFinished(String ownerId) {
        List<ListenerWrapper> list = listeners.get(ownerId);
        if (list != null) {
            for (DataLoadingListener listener : new ArrayList<>(list)) {
                listener.onDataLoadingFinished();
            }
        }
    }

    /**
     * A new listener is told the current state at once, through its own wrapper only. Adding the
     * same listener twice stores two wrappers, and each removeListener call drops one of them.
     */
    private void addListener(Object owner, DataLoadingListener listener) {
        String ownerId = getOwnerId(owner);
        List<ListenerWrapper> list = listeners.get(ownerId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(ownerId, list);
        }
        ListenerWrapper wrapper = new ListenerWrapper(listener);
        list.add(wrapper);
        notifyListeners(ownerId, wrapper);
    }

    private void removeListener(Object owner, DataLoadingListener listener) {
        List<ListenerWrapper> list = listeners.get(getOwnerId(owner));
        if (list != null) {
            // A fresh wrapper matches the stored one because ListenerWrapper equality follows the
            // wrapped listener.
            list.remove(new ListenerWrapper(listener));
        }
    }

    // Lifecycle events

    private void assignOwnerId(Context context, Object owner, @Nullable Bundle savedInstanceState) {
        // A restored owner reuses its earlier id and so reconnects to tasks kept across a
        // configuration change; a new owner gets a generated id.
        if (savedInstanceState != null) {
            ownerIds.put(owner, savedInstanceState.getString(FRAGMENT_ID_KEY));
        } else {
            ownerIds.put(owner, IdGenerator.getInstance(context).generateId());
        }
    }

    private void saveOwnerId(Object owner, Bundle outState) {
        outState.putString(FRAGMENT_ID_KEY, ownerIds.get(owner));
    }

    private String getOwnerId(Object owner) {
        return ownerIds.get(owner);
    }

    private void addLoader(Object owner, @IdRes int id, DataLoader<?, ?, ?> loader) {
        // The owner id exists only once onCreate has assigned it.
        String ownerId = getOwnerId(owner);
        if (ownerId == null) {
            throw new IllegalStateException("Must be called after onCreate");
        }
        // Owner id, loader id and manager are set here; load and destroy rely on them.
        loader.setOwnerId(ownerId);
        loader.setLoaderId(id);
        loader.setManager(this);

        List<DataLoader<?, ?, ?>> list = loaders.get(ownerId);
        if (list == null) {
            list = new ArrayList<>();
            loaders.put(ownerId, list);
        }
        list.add(loader);
    }

    public void onCreate(Activity fragment, @Nullable Bundle savedInstanceState) {
        assignOwnerId(fragment, fragment, savedInstanceState);
    }

    /**
     * Activity counterpart of onViewCreated: unpauses the tasks and replays buffered results.
     */
    public void onActivityCreateFinished(Activity fragment) {
        resumeTasks(getOwnerId(fragment));
    }

    public void registerDataLoader(Activity fragment, @IdRes int id, DataLoader<?, ?, ?> loader) {
        addLoader(fragment, id, loader);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        saveOwnerId(activity, outState);
    }

    public void registerDataLoadingListener(Activity fragment, DataLoadingListener listener) {
        addListener(fragment, listener);
    }

    public void unregisterDataLoadingListener(Activity fragment, DataLoadingListener listener) {
        removeListener(fragment, listener);
    }

    /**
     * Outside a configuration change all tasks are cancelled and the pause flag dropped; during
     * one they are only paused, for the recreated activity to resume under its restored id. The
     * loaders and the owner mapping go in both cases.
     */
    public void onDestroy(Activity fragment) {
        String ownerId = getOwnerId(fragment);
        if (!fragment.isChangingConfigurations()) {
            cancelTasks(ownerId);
            paused.remove(ownerId);
        } else {
            pauseTasks(ownerId);
        }
        ownerIds.remove(fragment);
        loaders.remove(ownerId);
    }


    public void onCreate(Fragment fragment, @Nullable Bundle savedInstanceState) {
        assignOwnerId(fragment.getContext(), fragment, savedInstanceState);
    }

    /**
     * Tasks stay paused from onCreate until this call, which then replays their buffered results.
     */
    public void onViewCreated(Fragment fragment) {
        resumeTasks(getOwnerId(fragment));
    }

    public void registerDataLoader(Fragment fragment, @IdRes int id, DataLoader<?, ?, ?> loader) {
        addLoader(fragment, id, loader);
    }

    public void onSaveInstanceState(Fragment fragment, Bundle outState) {
        saveOwnerId(fragment, outState);
    }

    public void registerDataLoadingListener(Fragment fragment, DataLoadingListener listener) {
        addListener(fragment, listener);
    }

    public void unregisterDataLoadingListener(Fragment fragment, DataLoadingListener listener) {
        removeListener(fragment, listener);
    }

    /**
     * Pausing here buffers results while the view is gone; the next onViewCreated replays them.
     */
    public void onDestroyView(Fragment fragment) {
        pauseTasks(getOwnerId(fragment));
    }

    /**
     * Works like the activity version, except that a fragment without an activity is treated as
     * finishing, and nothing is paused here because onDestroyView already paused the tasks.
     */
    public void onDestroy(Fragment fragment) {
        String ownerId = getOwnerId(fragment);
        Activity activity = fragment.getActivity();
        if (activity == null || !activity.isChangingConfigurations()) {
            cancelTasks(getOwnerId(fragment));
            paused.remove(ownerId);
        }
        ownerIds.remove(fragment);
        loaders.remove(ownerId);
    }
}
