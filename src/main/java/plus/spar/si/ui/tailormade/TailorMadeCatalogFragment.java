/*
 * Shows tailor-made catalogs as a grid list. The handler from createLoader delivers a
 * TailorMadeResponse to showData, which rebuilds the adapter: a start item first, then a header
 * and category rows for each catalog, then a footer listing all catalogs. The filterEnabled flag
 * is set by the filter button and survives instance-state saves, and it decides which items
 * showData lists. When the screen was opened from a deep link, a NoContentException sends the user
 * back. If the error arrives before the view exists, loadError and viewCreated defer that to
 * onViewCreated. Results from child screens either open another catalog or scroll to an item.
 */
package plus.spar.si.ui.tailormade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.catalog.CatalogHeaderItem;
import app.catalog.TailorMadeCatalogHandler;
import app.catalog.FooterItem;

import app.mvp.DataView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.TailorMadeResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.catalog.BaseAnimatedCatalogFragment;
import plus.spar.si.ui.catalog.CatalogListPopulator;
import plus.spar.si.ui.catalog.TailorStartItem;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.FilterUtils;

import si.garratia.inuit.android.serverapi.NoContentException;
import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;

public class TailorMadeCatalogFragment extends BaseAnimatedCatalogFragment<TailorMadeCatalogHandler> implements DataView<TailorMadeResponse> {
    private static final String FILTER_ENABLED_KEY = "TailorMadeCatalogFragment.tmpFilterEnabled";
    private static final String IS_DEEP_LINKED_KEY = "TailorMadeCatalogFragment.isDeeplink";

    private GridRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Keeps a NoContentException so onViewCreated can still navigate back when the error arrived
     * before the view was created.
     */
    private Throwable loadError = null;

    @BindView(R.id._container_expired) View noContentFilterView;

    private TailorMadeResponse tailorMadeResponse;
    private Boolean viewCreated;
    private boolean filterEnabled;
    /**
     * The chained assignment sets both viewCreated and isDeeplink to FALSE, so showErrorView can
     * unbox them before any view exists.
     */
    private Boolean isDeeplink = viewCreated = Boolean.FALSE;

    private void goBack() {

        final Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(0,0); //hides finish animation
            activity.onBackPressed();
        }

    }

    /**
     * goBack reads getActivity when it runs, so a fragment detached during the 100 ms delay simply
     * does nothing.
     */
    private void goBackDelayed() {
        // navigate back on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(this::goBack, 100);
    }

    @Override
    protected TailorMadeCatalogHandler createLoader() {
        return new TailorMadeCatalogHandler(this, this);
    }

    @Override
    public GridRecyclerViewAdapter createAdapter() {
        // The adapter is created in createContentView, so this is null before the first view and
        // after onDestroyView.
        return adapter;
    }

    /**
     * Find catalog ID for item ID
     * @param requestedItemId requested item ID
     * @param requestedCategoryId category ID where item should be
     * @return catalog ID, or -1 if not found
     */
    public int findCatalogIdForItem(final long requestedItemId, final long requestedCategoryId) {
        if (tailorMadeResponse != null) {
            for (final CatalogResponse response : tailorMadeResponse.getCatalogs()) {
                final List<CatalogCategory> categories = response.getCategories();
                final int size = categories.size();
                if (size > 0) {
                    for (int i=0; i<size; i++) {
                        final CatalogCategory cc = categories.get(i);
                        if (cc.getId() == requestedCategoryId) {
                            for (final CatalogItem item : cc.getItems()) {
                                if (item.getId() == requestedItemId) {
                                    return response.getId();
                                }
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    @Override
    public void showData(final TailorMadeResponse response_) {
        // The response is stored before the null checks, so a later filter click or
        // findCatalogIdForItem can use it even while no view exists.
        this.tailorMadeResponse = response_;

        if (response_ == null || adapter == null) {
            return;
        }

        adapter.clear();
        // The start item is always the first entry, so a count of 1 later means no catalog rows
        // were added.
        adapter.add(new TailorStartItem(0, response_.getTailorMade().getText(), true));

        // The same flag chooses which catalogs FilterUtils keeps and is passed on to each
        // populated category.
        final boolean showItems = filterEnabled;

        final List<CatalogResponse> response = FilterUtils.filterCatalogResponses(response_.getCatalogs(), showItems);

        // A running index across all catalogs, separate from cc.getId(): catalogs with 3 and 2
        // categories get indices 0 to 4.
        int categoryId = 0;

        for (final CatalogResponse catalog : response) {
            final List<CatalogCategory> categories = catalog.getCategories();
            final int size = categories.size();
            // A catalog without categories gets no header.
            if (size > 0) {
                adapter.add(new CatalogHeaderItem(catalog.getTitle(), getString(R.string.tailor_made_valid_from, FormatUtils.formatDate(catalog.getStartDate()))));
                for (int i=0; i<size; i++) {
                    final CatalogCategory cc = categories.get(i);

                    final CatalogListPopulator.PopulateArgs args
                            = new CatalogListPopulator.PopulateArgs(categoryId, cc.getId(), false, cc.getItems(),
                            getString(R.string.tailor_made_start_title), null, false,
                            stateStore, true, showItems, false);

                    CatalogListPopulator.populate(getLoader(), adapter, args);
                    categoryId++;
                }
            }
        }

        boolean noContent = adapter.getAddedItemsCount() == 0;

        // reset list if there is only one item inserted
        if (adapter.getAddedItemsCount() == 1) {
            adapter.clear();
            noContent = true;
        }

        // The footer is added only when real content is listed and the response has a non-empty
        // list of all catalogs.
        if (!noContent && response_.getAllCatalogs() != null && !response_.getAllCatalogs().isEmpty()) {
            adapter.add(new FooterItem(getLoader(), new ArrayList<>(response_.getAllCatalogs())));
        }

        adapter.notifyDataSetChanged();

        // The empty view appears only when nothing was listed although the response has catalogs.
        ViewUtils.setVisibleOrGone(noContent && !response_.getCatalogs().isEmpty(), noContentFilterView);
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(R.string.tailor_made_start_title);
    }

    @Override
    public void showErrorView(final Throwable throwable) {

        // With a deep link, the screen goes back right away if the view exists. Otherwise
        // loadError lets onViewCreated do it. Without a deep link, the base error view is shown.
        if (throwable instanceof NoContentException) {
            loadError = throwable;

            if (isDeeplink) {
                if (viewCreated) {
                    goBackDelayed();
                }
            } else {
                super.showErrorView(throwable);
            }
        } else {
            super.showErrorView(throwable);
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tailor_made_catalog, container, false);

        final Bundle args = getArguments();
        // Read again on each view creation from the fragment arguments.
        isDeeplink = args.getBoolean(IS_DEEP_LINKED_KEY, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Each new view gets a fresh adapter, which showData fills from the stored response.
        adapter = ViewUtils.setupGridList(recyclerView, getContext());

        return view;
    }

    @Override
    public void onChildResult(final int resultCode, final Intent data) {
        // Only result code 2 with data is handled; a selected catalog takes precedence over an
        // item ID.
        if (resultCode == 2 && data != null) {
            // catalog change
            if (data.hasExtra("ScreenIntentResults.selectedCatalog")) {
                final Catalog catalog = data.getParcelableExtra("ScreenIntentResults.selectedCatalog");
                final FragmentActivity activity = getActivity();
                if (catalog != null && activity instanceof MainActivity) {
                    ScreenNavigator.openCatalog((MainActivity) activity, catalog, -1, false);
                }
            }
            // scroll to item
            else if (data.hasExtra("ScreenIntentResults.selectedCatalogItemId")) {
                // If the extras are missing, the item ID falls back to 0 and the category ID to
                // -1.
                final long itemId = data.getLongExtra("ScreenIntentResults.selectedCatalogItemId", 0L);
                final long categoryId = data.getLongExtra("ScreenIntentResults.selectedCategoryId", -1L);

                ViewUtils.scrollToItemById(adapter, recyclerView, itemId, categoryId);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // On a fresh creation the flag keeps its default of false.
            filterEnabled = savedInstanceState.getBoolean(FILTER_ENABLED_KEY, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes showData return early until a new view is created.
        recyclerView = null;
        adapter = null;
        viewCreated = Boolean.FALSE;
    }

    @OnClick(R.id._btn_filter)
    void onEnableFilterClicked() {
        // The shown code never sets the flag back to false. The list is rebuilt from the stored
        // response, and nothing happens if no response has arrived yet.
        filterEnabled = true;
        showData(tailorMadeResponse);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FILTER_ENABLED_KEY, filterEnabled);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers a NoContentException that arrived before the view existed.
        if (loadError != null && isDeeplink) {
            goBackDelayed();
        }

        // Set after the check, so an error arriving later goes back directly from showErrorView.
        viewCreated = Boolean.TRUE;
    }
}
