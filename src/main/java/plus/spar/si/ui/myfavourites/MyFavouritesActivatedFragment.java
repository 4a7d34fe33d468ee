/*
 * Shows the activated favourites of one catalog as a grid. The catalog arrives in the fragment
 * arguments and provides both the presenter's catalog id and the promo setting. createContentView
 * builds the RecyclerView and its grid adapter, and createAdapter returns that same adapter. Each
 * showData call rebuilds the whole list, one category at a time, through CatalogListPopulator. A
 * child screen's result can scroll the grid to the catalog item it selected.
 */
package plus.spar.si.ui.myfavourites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.ViewUtils;

import catalog.presenters.CatalogPresenter;
import catalog.presenters.CatalogView;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.catalog.BaseAnimatedCatalogFragment;
import plus.spar.si.ui.catalog.CatalogListPopulator;

import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class MyFavouritesActivatedFragment extends BaseAnimatedCatalogFragment<CatalogPresenter> implements CatalogView {
    @BindView(R.id.header_container)
    View headerContainer;
    /**
     * Both this and adapter are set in createContentView and set to null in onDestroyView, so they
     * are only valid while the view exists.
     */
    private RecyclerView recyclerView;
    private GridRecyclerViewAdapter adapter;
    private Catalog catalog;

    @Override
    protected RecyclerViewAdapter createAdapter() {
        // Returns the adapter made in createContentView; called before that, it returns null.
        return adapter;
    }

    @Override
    protected CatalogPresenter createLoader() {
        // Needs catalog, which onCreate reads before calling the base class.
        return new CatalogPresenter(this, this, catalog.getId());
    }

    @Override
    public void showData(CatalogResponse result) {
        // The list is cleared first, so each response replaces the previous contents instead of
        // adding to them.
        adapter.clear();
        for (CatalogCategory category : result.getCategories()) {
            // A category without its own title uses the response title instead; the promo setting
            // comes from the catalog in the arguments.
            CatalogListPopulator.PopulateArgs args = new CatalogListPopulator.PopulateArgs(
                    0,
                    category.getId(),
                    false,
                    category.getItems(),
                    category.getTitle() == null ? result.getTitle() : category.getTitle(),
                    catalog.getPromoSetting(),
                    category.isHighlight(),
                    stateStore,
                    false,
                    false,
                    false);

            CatalogListPopulator.populate(getLoader(), adapter, args);
        }

        // One notification after all categories are added, rather than one per category.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.my_favourites_activated_title);
    }

    @Override
    public PromoSetting getPromoSetting() {
        return catalog.getPromoSetting();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favourites_activated, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter comes from the grid setup helper, so the list and adapter are linked from
        // the start.
        adapter = ViewUtils.setupGridList(recyclerView, getContext());

        return view;
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        // Scrolls only for result code 2 with the item id extra present. Because the extra is
        // checked first, the default of 0 is never used.
        if (resultCode == 2 && data != null && data.hasExtra("ScreenIntentResults.selectedCatalogItemId")) {
            long catalogItemId = data.getLongExtra("ScreenIntentResults.selectedCatalogItemId", 0);
            ViewUtils.scrollToItemById(adapter, recyclerView, catalogItemId, -1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the catalog is already set if the base class creates the
        // presenter there.
        catalog = getArguments().getParcelable("MyFavouritesActivatedFragment.catalog");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references lets the destroyed view hierarchy be collected while the
        // fragment lives on.
        recyclerView = null;
        adapter = null;
    }
}
