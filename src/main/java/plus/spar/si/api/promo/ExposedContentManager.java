/*
 * Decides when promotional exposed content is shown, keeping one fetched response cached for five
 * minutes. Screens call updateExposedContent with their location; it either reuses the cached
 * response or starts a single fetch, and then showPromoIfNeeded picks the items tied to that
 * location and passes them as an ordered stack to openExposedContent, which saves a per-item
 * display counter and opens the first item. Items marked TIME_BASED are instead posted on a shared
 * main-thread handler after their own delay, scheduled after each fetch and on each return to the
 * foreground, and dropped when the app goes to the background.
 */
package plus.spar.si.api.promo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import plus.spar.si.ApplicationState;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FilterUtils;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

public class ExposedContentManager implements ApplicationState.ApplicationStateListener {

    /**
     * Age limit for the response, checked against the saved fetch timestamp in
     * updateExposedContent.
     */
    private static final long CACHE_VALIDITY = TimeUnit.MINUTES.toMillis(5);

    /**
     * Null before the first fetch and for as long as a fetch is running.
     */
    private ExposedContentResponse response;

    private static ExposedContentManager instance;

    /**
     * Static, so at most one fetch runs at a time; calls made meanwhile do nothing.
     */
    private static boolean inProgress = false;

    /**
     * Used only when showPromoIfNeeded gets no activity and falls back to MainActivity with an
     * UNKNOWN location.
     */
    private static ExposedContentLocation lastLocation = ExposedContentLocation.UNKNOWN;

    private static int lastLocationCatalogId = 0;

    /**
     * Carries only the timed posts, so removing all its callbacks cancels exactly those.
     */
    private static final Handler timeHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when going to the background cancels the timed posts; cleared once timed content is
     * scheduled again, so a fetch finishing in between schedules all of it.
     */
    private boolean timedContentCancelled = false;

    private ExposedContentManager() {
        // The singleton registers itself once, on first use, to get foreground and background
        // events.
        ApplicationState.getInstance().addListener(this);
    }

    public static ExposedContentManager getInstance() {
        if (instance == null) {
            instance = new ExposedContentManager();
        }
        return instance;
    }

    /**
     * Builds the list of counter values to save, in response order, for items tied to this
     * location and not yet shown their allowed number of times; TIME_BASED items are left to the
     * timer.
     */
    private void showPromoIfNeeded(Activity activity, ExposedContentLocation locationType, int catalogId) {
        if (activity == null) {
            Activity currActivity = ApplicationState.getInstance().getCurrentActivity();
            if (currActivity instanceof MainActivity) {
                activity = currActivity;
                // if opening on main activity and location is unknown, take the location saved from previously viewed activity
                if (locationType == ExposedContentLocation.UNKNOWN) {
                    locationType = lastLocation;
                    catalogId = lastLocationCatalogId;
                }
            }
        }
        if (response != null && activity != null) {
            LinkedHashMap<ExposedContent, Integer> exposedContents = new LinkedHashMap<>();
            HashMap<String, Integer> contentCounters = SettingsManager.getExposedContentCounters();
            for (ExposedContent content : response.getExposedContent()) {
                for (Pair<ExposedContentLocation, Integer> locationPair : content.getExposedLocations()) {
                    boolean checkForCatalogLoc = locationPair.first == ExposedContentLocation.CATALOG_ID;
                    // A CATALOG_ID pair matches on its number alone, so (CATALOG_ID, 42) matches
                    // only when catalogId is 42; every other pair matches when its location equals
                    // locationType.
                    if ((checkForCatalogLoc || locationPair.first == ExposedContentLocation.CATALOG) ? (checkForCatalogLoc ? locationPair.second == catalogId : locationPair.first == locationType) : locationPair.first == locationType) {

                        if (content.getShow() > 0) {
                            Integer counter = contentCounters.get(content.getId());
                            if (counter != null && counter >= content.getShow()) {
                                // Leaves this item's location loop, so an item already shown
                                // getShow() times is skipped.
                                break;
                            }
                            // For getShow() 3 and a stored counter of 2 the value put is 3; an
                            // item without a counter gets 1.
                            if (!content.getExposedLocations().contains(new Pair<>(ExposedContentLocation.TIME_BASED, 0))) {
                                if (counter != null)
                                    exposedContents.put(content, ++counter);
                                else
                                    exposedContents.put(content, 1);
                            }
                        } else if (!content.getExposedLocations().contains(new Pair<>(ExposedContentLocation.TIME_BASED, 0))) {
                            // With no show limit the saved value stays 0, so the count never
                            // filters the item out.
                            exposedContents.put(content, 0);
                        }
                        // Only the first matching location is looked at for each item.
                        break;
                    }
                }
            }

            if (!exposedContents.isEmpty()) {
                openExposedContent(activity, new ExposedContentStack(exposedContents));
            }
        }
    }

    @Override
    public void onApplicationInForeground() {
        // Passes the current response as both sides of the merge, so timed items are posted again
        // on each return to the foreground.
        scheduleTimedExposedContent(response, true);
    }

    private void scheduleTimedExposedContent(ExposedContentResponse newResponse, boolean justForward) {
        // Tests the field, not newResponse, so nothing is scheduled while a fetch has the field
        // cleared.
        if (response != null) {
            // Scheduling starts again, so a later fetch may pass its earlier response into the
            // merge.
            timedContentCancelled = false;
            LinkedHashMap<ExposedContent, Integer> exposedContents = new LinkedHashMap<>();
            HashMap<String, Integer> contentCounters = SettingsManager.getExposedContentCounters();
            // Items are taken in the order the merged response lists them; the same count limit as
            // in showPromoIfNeeded applies.
            for (ExposedContent content : FilterUtils.mergeExposedContent(response, newResponse, justForward).getExposedContent()) {
                if (content.getShow() > 0) {
                    Integer counter = contentCounters.get(content.getId());
                    if (counter != null && counter >= content.getShow()) {
                        continue;
                    }
                    if (content.getExposedLocations().contains(new Pair<>(ExposedContentLocation.TIME_BASED, 0))) {
                        if (counter != null)
                            exposedContents.put(content, ++counter);
                        else
                            exposedContents.put(content, 1);
                    }
                } else {
                    if (content.getExposedLocations().contains(new Pair<>(ExposedContentLocation.TIME_BASED, 0)))
                        exposedContents.put(content, 0);
                }
            }
            if (!exposedContents.isEmpty()) {
                int lastDelay = -1;
                for (Map.Entry<ExposedContent, Integer> entry : exposedContents.entrySet()) {
                    ExposedContent   key   = entry.getKey();
                    Integer          value = entry.getValue();
                    // content with the same delay as the previous one is posted half a second later
                    long finalDelay = lastDelay != -1 && (lastDelay == key.getShowAfterSec()) ? key.getShowAfterSec() * 1000L + 500 : key.getShowAfterSec() * 1000L;
                    lastDelay = key.getShowAfterSec();
                    // Each post opens a one-item stack on whatever activity is current when it
                    // runs; with no activity it is dropped.
                    timeHandler.postDelayed(() -> {
                        AppLogger.logInfo("++++++++++++++ ExposedContentManager - postDelayed");
                        Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
                        if (currentActivity != null) {
                            LinkedHashMap<ExposedContent, Integer> singleExposedContent = new LinkedHashMap<>();
                            singleExposedContent.put(key, value);
                            openExposedContent(currentActivity, new ExposedContentStack(singleExposedContent));
                        }
                    }, finalDelay);
                }
            }
        }
    }

    @Override
    public void onApplicationInBackground() {
        // openExposedContent posts on its own handler, so an opening already posted there is not
        // cancelled.
        timeHandler.removeCallbacksAndMessages(null);
        timedContentCancelled = true;
    }

    @Override
    public void onCurrentVisibleActivity(Activity activity) {
    }

    /**
     * Opens only the first entry of the stack and passes the rest on, so the screen can show the
     * remaining items in turn.
     */
    public void openExposedContent(Activity activity, final ExposedContentStack exposedContentStack) {
        if (activity != null && exposedContentStack != null && !exposedContentStack.getExposedContents().isEmpty()) {
            // Outside the foreground the call does nothing and no counter is saved.
            if (ApplicationState.getInstance().getState() == ApplicationState.State.FOREGROUND) {
                // Filled before the first entry is removed, so it keeps every item of the stack.
                ExposedContentStack stackBackup = new ExposedContentStack(new LinkedHashMap<>());
                stackBackup.addToStack(exposedContentStack);

                //this assumes keyset order is the same as original list ex: 1. key1 2. key2 3. key3 ....
                Map.Entry<ExposedContent, Integer> entry = exposedContentStack.getExposedContents().entrySet().iterator().next();
                ExposedContent content = entry.getKey();
                HashMap<String, Integer> contentCounters = SettingsManager.getExposedContentCounters();
                // The counter is saved before the screen opens, so an item counts as shown once it
                // is posted.
                contentCounters.put(content.getId(), entry.getValue());
                SettingsManager.setExposedContentCounters(contentCounters);
                exposedContentStack.getExposedContents().remove(content);
                // Null is passed once the opened item was the last one left.
                new Handler(Looper.getMainLooper()).post(() -> ScreenOpener.openExposedContent(activity, content, exposedContentStack.getExposedContents().isEmpty() ? null : exposedContentStack, stackBackup));
            }
        }
    }

    public void updateExposedContent(Activity activity, ExposedContentLocation locationType) {
        // Calls without a catalog use 0 as the catalog id.
        updateExposedContent(activity, locationType, 0);
    }

    public void updateExposedContent(final Activity activity, final ExposedContentLocation locationType, final int catalogId) {
        // Saved even when a fetch is already running and this call does nothing else.
        setLastLocation(locationType, catalogId);

        long lastUpdate = SettingsManager.getExposedContentLastTimestamp();
        long timeSinceUpdate = System.currentTimeMillis() - lastUpdate;
        // Refetches when no timestamp is saved (-1), when the clock went back so the age is
        // negative, or when the data is older than five minutes, e.g. 301000 ms.
        boolean shouldUpdate = (lastUpdate == -1 || timeSinceUpdate < 0 || timeSinceUpdate > CACHE_VALIDITY);

        if (response != null && !shouldUpdate) {
            //we have data
            showPromoIfNeeded(activity, locationType, catalogId);
        } else if (!inProgress) {
            // Kept so that the success path can merge it with the new timed items.
            final ExposedContentResponse previousResponse = response;
            response = null;
            inProgress = true;
            DataManager.getInstance().getExposedContent(new TaskListener<ExposedContentResponse>() {
                @Override
                public void onFailed(Throwable throwable) {
                    AppLogger.logInfo("ExposedContentManager - failed to retrieve new exposed content");
                    // On failure the response stays null, so the next call starts a fetch again.
                    inProgress = false;
                }

                @Override
                public void onSuccess(Result<ExposedContentResponse> result) {
                    AppLogger.logInfo("ExposedContentManager - retrieved new exposed content");
                    SettingsManager.setExposedContentLastTimestamp(System.currentTimeMillis());
                    // If going to the background cancelled the timed posts meanwhile, no earlier
                    // response goes into the merge.
                    ExposedContentResponse oldResponse = timedContentCancelled ? null : previousResponse;
                    response = result.getData();
                    inProgress = false;
                    // Uses the activity and location of the call that started the fetch, not those
                    // of calls made while it ran.
                    showPromoIfNeeded(activity, locationType, catalogId);

                    scheduleTimedExposedContent(oldResponse, false);
                }
            });
        }
    }

    public void setLastLocation(ExposedContentLocation location, int catalogId) {
        lastLocation = location;
        lastLocationCatalogId = catalogId;
    }
}
