/*
 * Shows the offers of one catalog as a sectioned grid with a synced tab strip and a toolbar
 * chooser for switching catalogs. onCreate reads the catalog from saved state or arguments.
 * createContentView builds the grid adapter, tab layout and CatalogTabScrollSync, and the loader
 * created for the catalog id delivers a CatalogResponse to showData. showData rebuilds the adapter
 * section by section and records each section's start position for the tabs. A catalog picked in
 * the chooser comes back through onChildResult, which clears the grid and reloads it, and
 * onCatalogsLoaded feeds the chooser badge.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.ViewUtils;

import app.catalog2.CatalogsListener;
import app.catalog2.GridDividerDecoration;
import app.catalog2.ShopTeaserItem;
import app.home.items.CatalogBannerItem;
import app.info.items.AdapterRecycledPool;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogBanner;
import plus.spar.si.api.catalog.CatalogBanners;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CatalogsList;
import plus.spar.si.api.event.PromotionAddedEvent;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.controls.SparSlidingTabLayout;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class CatalogFragment extends BaseAnimatedCatalogFragment<CatalogFragment2> implements CatalogsListener {

    @BindView(R.id.sliding_tab_layout_divider)
    View slidingTabLayoutDivider;

    @BindView(R.id._no_content_message)
    @Nullable
    TextView tvNoContent;

    private RecyclerView recyclerView;

    /**
     * Category to jump to once data arrives; -1 means there is none.
     */
    private int pendingCategoryId = -1;

    private CatalogTabScrollSync tabScrollHelper;
    private SparSlidingTabLayout<CatalogSectionTab> tabLayout;

    private GridRecyclerViewAdapter adapter;

    private Catalog catalog;
    private CatalogResponse response;

    private boolean hideChooser;

    /**
     * Catalogs offered by the chooser; null until onCatalogsLoaded runs, and counted as zero by
     * updateBadge.
     */
    private ArrayList<Catalog> catalogs;
    private MenuItem chooserMenuItem;
    private SparTextView badgeView;

    private void selectTab(CatalogSectionTab tab) {
        if (tabLayout != null) {
            // Both collaborators are null-checked because this runs from a posted callback, which
            // may execute after onDestroyView has nulled tabScrollHelper.
            tabLayout.selectTabRelativeTo(tab, 1);
        }

        if (tabScrollHelper != null) {
            tabScrollHelper.onTabSelected(tab, true);
        }
    }

    private void updateBadge() {
        // The chooser and its badge appear only when there is a real choice. With 1 catalog both
        // are hidden; with 3 the item is shown and the badge reads "3".
        int count = catalogs != null ? catalogs.size() : 0;

        if (chooserMenuItem != null) {
            chooserMenuItem.setVisible(count > 1);
        }

        if (badgeView != null) {
            badgeView.setText(String.valueOf(count));

            badgeView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected RecyclerViewAdapter createAdapter() {
        // Returns the adapter built in createContentView, so it is null if called before the view
        // exists or after onDestroyView.
        return adapter;
    }

    @Override
    protected CatalogFragment2 createLoader() {
        // Dereferences catalog, which onCreate assigns before calling super.onCreate.
        return new CatalogFragment2(this, this, catalog.getId());
    }

    @Override
    public void showData(CatalogResponse response) {
        // The response is stored before the early returns so onActivityResult can redraw it later,
        // even if it arrived while no adapter existed.
        this.response = response;
        if (response == null || adapter == null) {
            return;
        }
        if (response.getCategories().size() == 0) {
            // An empty category list leaves the current grid untouched rather than clearing it.
            return;
        }

        adapter.clear();

        // The filter settings are read on every call, which is what lets a plain redraw from
        // onActivityResult pick up changed settings.
        boolean showExpired = SettingsManager.showExpired();
        boolean onlyLoyalty = SettingsManager.showOnlyLoyalty();

        List<CatalogCategory> sections = FilterUtils.filterCategories(response.getCategories(), showExpired, onlyLoyalty);

        int size = sections.size();

        int sectionIndex = 0;

        List<CatalogSectionTab> tabSections = new ArrayList<>(size);
        CatalogSectionTab toSelect = null;

        for (int iSection = 0; iSection < size; iSection++) {
            CatalogCategory section = sections.get(iSection);

            boolean isTailorMade = section.isTailorMade();
            // Consecutive tailor-made sections share one closing item. For sections T, T, N the
            // first T is connected to the next, so only the second T gets a TailorEndItem; the
            // last section can never be connected.
            boolean isConnectedWithNextSection = isTailorMade && iSection != size - 1 && sections.get(iSection + 1).isTailorMade();

            // The item count before this section's rows is where the section starts, and it is
            // passed to the tab so tab selection and scrolling can map to adapter positions.
            int adapterStartPosition = adapter.getItemCount();
            tabSections.add(new CatalogSectionTab(sectionIndex, adapterStartPosition, section.getTitle(), isTailorMade));

            if (pendingCategoryId != -1 && pendingCategoryId == section.getId()) {
                // The tab is only remembered here and selected after the adapter has been filled
                // and notified.
                toSelect = tabSections.get(tabSections.size() - 1);

                // Clear so the requested category is selected only once.
                pendingCategoryId = -1;
            }

            if (!isTailorMade) {
                adapter.add(new CatalogSectionTitleItem(sectionIndex, section.getTitle(), section.getDescription(), section.isHighlight()));
            } else {
                adapter.add(new TailorStartItem(sectionIndex, section.getTitle(), false));
            }

            CatalogBanners banners = section.getBanners();

            if (banners != null) {
                // Top banners are added right after the section header and before the populated
                // items; bottom banners follow them.
                List<CatalogBanner> topBanners = section.getBanners().getTopItems();

                for (CatalogBanner banner : topBanners) {
                    adapter.add(new CatalogBannerItem((MainActivity) getActivity(), banner));
                }
            }

            // The list title is the tailor-made start title for tailor-made sections, otherwise
            // the section title, falling back to the catalog title when the section has none.
            CatalogListPopulator.PopulateArgs args = new CatalogListPopulator.PopulateArgs(
                    sectionIndex,
                    section.getId(),
                    false,
                    section.getItems(),
                    section.isTailorMade() ? getString(R.string.tailor_made_start_title) : section.getTitle() == null ? catalog.getTitle() : section.getTitle(),
                    null,
                    section.isHighlight(),
                    stateStore,
                    true,
                    showExpired,
                    onlyLoyalty
            );

            CatalogListPopulator.populate(
                    getLoader(),
                    adapter,
                    args
            );

            if (banners != null) {
                List<CatalogBanner> bottomBanners = section.getBanners().getBottomItems();

                for (CatalogBanner banner : bottomBanners) {
                    adapter.add(new CatalogBannerItem((MainActivity) getActivity(), banner));
                }
            }

            // A tailor-made run is closed only after its last connected section, matching the
            // grouping computed above.
            if (isTailorMade && !isConnectedWithNextSection) {
                adapter.add(new TailorEndItem(sectionIndex));
            }

            sectionIndex++;
        }

        // The top padding is zeroed once content is shown; the other paddings are kept.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        tabLayout.setTabsPreservingScroll(tabSections, true);
        tabLayout.setVisibility(View.VISIBLE);
        slidingTabLayoutDivider.setVisibility(View.VISIBLE);

        // The scroll sync is registered only after the tabs have been set.
        tabScrollHelper.register();

        // Add super shop teaser at the end
        if (adapter.getAddedItemsCount() != 0 && getLoader().isNotSuperShopUser()) {
            adapter.add(new ShopTeaserItem(getLoader()));
        }

        adapter.notifyDataSetChanged();

        if (toSelect != null) {
            CatalogSectionTab finalSection = toSelect;

            // Selection is posted so it runs after the notified data has been handed to the
            // RecyclerView, rather than during this call.
            recyclerView.post(() -> selectTab(finalSection));
        }

        if (tvNoContent != null) {
            ViewUtils.setVisibleOrGone(adapter.getAddedItemsCount() == 0, tvNoContent);
        }
    }

    @Override
    public int getMenuResId() {
        // With hideChooser the base menu is used, so the chooser item and badge are not inflated
        // from this fragment's menu.
        return hideChooser ? super.getMenuResId() : R.menu.fragment_catalog;
    }

    @Override
    public String getActionBarSubtitle() {
        return FormatUtils.formatDateRange(getContext(), catalog.getStartDate(), catalog.getEndDate());
    }

    @Override
    public String getTitle(Context context) {
        return catalog.getTitle();
    }

    @Override
    public void onCatalogsLoaded(CatalogsList catalogs) {
        // A null list becomes an empty one, so the badge logic sees a count of 0 and hides the
        // chooser.
        this.catalogs = new ArrayList<>(catalogs == null ? Collections.emptyList() : catalogs.getCatalogs());

        // Update badge after loading
        updateBadge();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalog, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        int columnCount = getResources().getInteger(R.integer.catalog_column_count);

        // The column count is read again here; it must match columnCount, which also sizes the
        // recycled pool.
        adapter = ViewUtils.setupGrid(getContext(), recyclerView, getResources().getInteger(R.integer.catalog_column_count));

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        GridDividerDecoration itemDecoration = new GridDividerDecoration(
                layoutManager,
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.catalog_divider)));
        recyclerView.addItemDecoration(itemDecoration);

        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        tabLayout.setFragment(this);

        // The sync helper captures this adapter instance, so the adapter must stay the same object
        // for the life of the view; showData clears and refills it rather than replacing it.
        tabScrollHelper = new CatalogTabScrollSync(recyclerView, adapter, tabLayout);

        // The pool holds five rows' worth of views, e.g. 10 for a two-column grid.
        AdapterRecycledPool pool = new AdapterRecycledPool(adapter, columnCount * 5);
        recyclerView.setRecycledViewPool(pool);

        return rootView;
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        // Result code 2 either switches to another catalog or scrolls to one item, depending on
        // which extra is present.
        if (resultCode == 2 && data != null) {
            if (data.hasExtra("ScreenIntentResults.selectedCatalog")) {
                Catalog newCatalog = data.getParcelableExtra("ScreenIntentResults.selectedCatalog");

                // Picking the catalog already shown does nothing. Otherwise the grid is emptied,
                // tabs hidden, and the loader reset and re-requested for the new id; showData
                // shows the tabs again.
                if (newCatalog.getId() != catalog.getId()) {
                    catalog = newCatalog;

                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);

                    tabLayout.setVisibility(View.GONE);
                    slidingTabLayoutDivider.setVisibility(View.GONE);

                    CatalogFragment2 loader = getLoader();

                    loader.resetDataLoaded();
                    loader.onLoadFinishedRequest(new CatalogDataLoader.CatalogRequest(catalog.getId(), false), true);
                }
            } else if (data.hasExtra("ScreenIntentResults.selectedCatalogItemId")) {
                long id = data.getLongExtra("ScreenIntentResults.selectedCatalogItemId", 0);
                // A missing category id defaults to -1 and a missing item id to 0; both are passed
                // on to scrollToItemById as they are.
                long categoryId = data.getLongExtra("ScreenIntentResults.selectedCategoryId", -1);

                ViewUtils.scrollToItemById(this.adapter, this.recyclerView, id, categoryId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Redraw the current data
        if (requestCode == 1015) {
            // Rebuilds from the stored response without a new request; showData returns early if
            // it is null.
            showData(this.response);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On recreation the saved catalog wins and pendingCategoryId stays -1, so a restored
        // screen does not jump to the requested category again.
        if (savedInstanceState != null) {
            catalog = savedInstanceState.getParcelable("CatalogFragment.catalog");
        } else {
            catalog = getArguments().getParcelable("Catalog.argItem");
            pendingCategoryId = getArguments().getInt("Catalog.argCategoryId", -1);
        }

        hideChooser = getArguments().getBoolean("Catalog.hideChooser", false);

        // Fields are set before super.onCreate because createLoader and the title methods
        // dereference catalog.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these makes showData and onMessageEvent return early until a new view is
        // created.
        recyclerView = null;
        adapter = null;
        tabScrollHelper = null;
    }

    @Subscribe
    public void onMessageEvent(PromotionAddedEvent promotionAdded) {
        if (adapter == null) {
            return;
        }

        // Refreshes the first catalog item whose inactive value matches the new promotion number
        // and whose active value is not yet that promotion's id, then stops scanning.
        for (int i = 0; i < adapter.getAddedItemsCount(); i++) {
            RecyclerViewItem item = adapter.getItem(i);
            if (item instanceof CatalogRecyclerItem) {
                CatalogRecyclerItem catalogItem = (CatalogRecyclerItem) item;
                if (promotionAdded.getPromotionNumber().equals(catalogItem.getInactiveValue()) &&
                        !catalogItem.getActiveValue().equals(String.valueOf(promotionAdded.getPromotionId()))) {
                    adapter.notifyItemChanged(i);

                    return;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_catalog_chooser) {
            return false;
        }

        // Passes the list filled by onCatalogsLoaded, which is still null if that callback has not
        // run yet.
        ScreenNavigator.openCatalogChooser((MainActivity) getActivity(), catalogs, AnalyticsScreen.CatalogSelection);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The catalog is saved in the form returned by getOnlyCatalog and read back under this key
        // in onCreate.
        Catalog onlyCatalog = catalog.getOnlyCatalog();

        outState.putParcelable("CatalogFragment.catalog", onlyCatalog);
    }

    @Override
    public void onCreateMenuItems(Menu menu) {
        chooserMenuItem = menu.findItem(R.id.action_catalog_chooser);

        // The item is looked up and null-checked because the inflated menu may not contain it.
        if (chooserMenuItem != null) {
            View view = chooserMenuItem.getActionView();

            badgeView = view.findViewById(R.id.menu_badge);

            // The custom action view swallows the normal item click, so it is forwarded here to
            // reach onOptionsItemSelected.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.performIdentifierAction(R.id.action_catalog_chooser, 0);
                }
            });

            // The badge is also updated here because the catalogs may have loaded before the menu
            // was created; onCatalogsLoaded covers the opposite order.
            updateBadge();
        }
    }
}
