/*
 * Keeps one selection of favourite products: the catalog, its promo type, per-category maximums
 * and the selected promo numbers per category. onApplicationCreate builds the singleton, loading
 * state from SettingsManager, and the state is saved back each time the app goes to background.
 * initSelection clears the maximums, so setMaxSelectedCount must follow it. toggleSelection then
 * enforces those maximums and posts an event on each change. Under FIRST_FLOW each category has
 * its own list and maximum; other promo types share one list keyed by SECOND_FLOW_CATEGORY_ID.
 */
package plus.spar.si.api.catalog;

import android.app.Activity;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ApplicationState;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.MyFavouritesSelectionUpdatedEvent;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.MainActivity;

public class MyFavouritesSelectionManager implements ApplicationState.ApplicationStateListener {
    /**
     * Null until onApplicationCreate runs; getInstance returns it unchecked.
     */
    private static MyFavouritesSelectionManager instance;
    private SelectionState state;

    /**
     * Key for the shared selection list of every non-FIRST_FLOW catalog and for the SECOND_FLOW
     * maximum.
     */
    public static int SECOND_FLOW_CATEGORY_ID = 1;

    public static class SelectionState {
        int catalogId;

        int promoTypeValue;
        /**
         * Keyed by category id; SparseIntArray.get returns 0 for a missing key, so a category
         * without an entry allows no selections.
         */
        SparseIntArray maxCounts;

        /**
         * Category id to selected promo numbers; created lazily by getSelectedPromoNumbers.
         */
        HashMap<Integer, List<String>> selectedPromoNumbers;

        public PromoType getPromoType() {
            return PromoType.fromValue(promoTypeValue);
        }
    }

    private MyFavouritesSelectionManager() {
        state = SettingsManager.getMyFavouritesSelectionState();
        ApplicationState.getInstance().addListener(this);
    }

    public static MyFavouritesSelectionManager getInstance() {
        return instance;
    }

    /**
     * Promo types other than FIRST_FLOW and SECOND_FLOW fall through the switch and get 0.
     */
    private int getMaxSelectedCount(int categoryId) {

        int max = 0;
        switch (state.getPromoType()) {
            case FIRST_FLOW:
                max = state.maxCounts.get(categoryId);
                break;
            case SECOND_FLOW:
                max = state.maxCounts.get(SECOND_FLOW_CATEGORY_ID);
                break;
        }
        return max;
    }

    public static void onApplicationCreate() {
        instance = new MyFavouritesSelectionManager();
    }

    /**
     * FIRST_FLOW sums every category maximum, so {3:2, 5:3} gives 5. SECOND_FLOW uses the shared
     * maximum alone, and other types give 0.
     */
    public int getAllMaxSelectedCount() {
        int max = 0;
        switch (state.getPromoType()) {
            case FIRST_FLOW:
                for (int i = 0; i < state.maxCounts.size(); i++) {
                    max += state.maxCounts.valueAt(i);
                }
                break;
            case SECOND_FLOW:
                max = state.maxCounts.get(SECOND_FLOW_CATEGORY_ID);
                break;
        }
        return max;
    }

    /**
     * Total of selected numbers across all categories; the local named max holds that total.
     */
    public int getAllSelectedCount() {
        int max = 0;
        for (List<String> selected : getSelectedPromoNumbers().values()) {
            max += selected.size();
        }
        return max;
    }

    public int getCatalogId() {
        return state.catalogId;
    }

    public HashMap<Integer, List<String>> getSelectedPromoNumbers() {
        if (state.selectedPromoNumbers == null) {
            state.selectedPromoNumbers = new HashMap<>();
        }
        return state.selectedPromoNumbers;
    }

    /**
     * Under FIRST_FLOW the given category's list is used; any other type uses the shared list. A
     * missing list is created and stored, so additions made by callers to the returned list land
     * in the state.
     */
    public List<String> getSelectedPromoNumbersForCurrentStep(int categoryId) {
        if (state.getPromoType() != PromoType.FIRST_FLOW) {
            categoryId = SECOND_FLOW_CATEGORY_ID;
        }

        List<String> numbers = getSelectedPromoNumbers().get(categoryId);
        if (numbers == null) {
            numbers = new ArrayList<>();
            // Writing to the field directly is valid because getSelectedPromoNumbers above has
            // just ensured it is non-null.
            state.selectedPromoNumbers.put(categoryId, numbers);
        }

        return numbers;
    }

    /**
     * Starting a catalog drops the previous maximums and picks.
     */
    public void initSelection(Catalog catalog) {
        state.catalogId = catalog.getId();
        state.promoTypeValue = catalog.getPromoType().getValue();
        state.maxCounts = null;
        state.selectedPromoNumbers = null;
    }

    public boolean isSelected(int categoryId, String promoNumber) {
        return getSelectedPromoNumbersForCurrentStep(categoryId).contains(promoNumber);
    }

    @Override
    public void onApplicationInForeground() {
        // do nothing
    }

    @Override
    public void onApplicationInBackground() {
        // Saving here lets the constructor restore the selection the next time the singleton is
        // built.
        SettingsManager.setMyFavouritesSelectionState(state);
    }

    @Override
    public void onCurrentVisibleActivity(Activity activity) {
    }

    /**
     * The given array itself becomes the state, with no copy made.
     */
    public void setMaxSelectedCount(SparseIntArray maxCounts) {
        state.maxCounts = maxCounts;
    }

    /**
     * There are three outcomes. A guest is sent to the guest favourites screen, but only when the
     * host activity is MainActivity. A signed-in user without a SuperShop card gets the connect
     * screen. Anyone else has the number added or removed.
     */
    public void toggleSelection(Fragment fragment, int categoryId, String promoNumber, PromoSetting promoSetting) {
        // check if user signed in
        if (DataManager.getInstance().isUserSignedIn()) {
            if (DataManager.getInstance().isUserWithSuperShopCard()) {
                List<String> selectedNumbers = getSelectedPromoNumbersForCurrentStep(categoryId);

                // check if exist
                boolean exists = selectedNumbers.contains(promoNumber);

                // check if max is not reached
                int max = getMaxSelectedCount(categoryId);
                // Adding is blocked only when the list is exactly at the maximum. Example: with
                // max 3 and 3 selected, a new number shows the dialog and nothing changes, while
                // removing an already selected number is still allowed.
                if (max == selectedNumbers.size() && !exists) {
                    ScreenOpener.showMessageDialogNoIcon(fragment,
                        0,
                        fragment.getString(R.string.my_favourites_dialog_max_selected_title),
                        fragment.getString(R.string.my_favourites_dialog_max_selected_description),
                        null,
                        new Button(1, fragment.getString(R.string.general_ok), null));
                    return;
                }

                if (exists) {
                    selectedNumbers.remove(promoNumber);
                } else {
                    selectedNumbers.add(promoNumber);
                }
                // Posted after both additions and removals, but not when the limit blocks the
                // change.
                EventBus.getDefault().post(new MyFavouritesSelectionUpdatedEvent());

            } else {
                // show SuperShopConnect
                ScreenOpener.openSuperShopConnectDefault(fragment);
            }

        } else {
            FragmentActivity activity = fragment.getActivity();
            // For a guest under any other activity, nothing happens.
            if (activity instanceof MainActivity) {
                ScreenNavigator.openFavouritesGuest(((MainActivity) activity), promoSetting);
            }
        }
    }
}
