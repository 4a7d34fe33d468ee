/*
 * Shows one step of a favourites selection flow for a catalog response, in one of two modes chosen
 * by its promo type. The first flow shows one category per step, with the step counted from 1. The
 * second flow lists every category, each under its own heading item, on a single screen. onCreate
 * reads the response and step from the arguments and derives the flow flags. onViewCreated binds
 * the navigation toast and, in the first flow, renders the argument's response at once. The toast
 * action either moves on through the loader or, on the last step, opens the catalog with totals
 * read from the shared MyFavouritesSelectionManager singleton.
 */
package plus.spar.si.ui.myfavourites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.analytics2.AnalyticsDispatcher;

import app.catalog2.ShopTeaserItem;

import app.core.ViewUtils;

import catalog.presenters.FavouritesPresenter;
import catalog.presenters.FavouritesView;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.catalog.PromoType;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.catalog.CatalogListPopulator;
import plus.spar.si.ui.controls.NavigationToast;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;

public class MyFavouritesCatalogFragment extends DataLoaderFragment<FavouritesPresenter> implements FavouritesView,
        NavigationToast.OnActionListener {

    @BindView(R.id.navigation_toast)
    NavigationToast navigationToast;

    @BindView(R.id.top_category)
    View topCategoryContainer;

    @BindView(R.id.tv_category_title)
    TextView tvTopCategoryTitle;

    private RecyclerView recyclerView;
    private GridRecyclerViewAdapter adapter;
    /**
     * Set from the arguments in onCreate, then replaced in showData's second-flow branch by the
     * response passed in. createLoader, getTitle, getPromoSetting and onAction all dereference it,
     * so it must be set before any of them runs.
     */
    private CatalogResponse catalogResponse;
    private boolean isFirstFlow;
    /**
     * One-based step number, so step 1 selects categories.get(0). getPromoCount returns it as is.
     */
    private int currentStep;
    /**
     * True in the second flow, and in the first flow only when the step equals the category count.
     * It picks the counter state and the onAction branch.
     */
    private boolean isLastStep;

    @Override
    protected FavouritesPresenter createLoader() {
        return new FavouritesPresenter(this, this, catalogResponse.getId());
    }

    @Override
    public void showData(CatalogResponse catalogResponse) {
        PromoSetting promoSetting = catalogResponse.getPromoSetting();
        List<CatalogCategory> categories = catalogResponse.getCategories();
        ViewUtils.setVisibleOrGone(true, navigationToast);

        // Clearing first makes repeated showData calls rebuild the list rather than append to it.
        adapter.clear();
        if (isFirstFlow) {
            // For example, currentStep 2 picks the second category. A step of 0, or one above the
            // category count, makes get throw.
            CatalogCategory category = categories.get(currentStep - 1);

            tvTopCategoryTitle.setText(FormatUtils.favouritesCategoryTitle(getContext(), category.getTitle()));

            // A category without a title falls back to the response title as the list label.
            final CatalogListPopulator.PopulateArgs args = new CatalogListPopulator.PopulateArgs(
                    0, category.getId(), true, category.getItems(),
                    category.getTitle() == null ? catalogResponse.getTitle() : category.getTitle(),
                    promoSetting, category.isHighlight(), null, false, false, false);
            CatalogListPopulator.populate(getLoader(), adapter, args);

            // Counter inputs are the selections in this category, the selections across all steps,
            // this category's promo article count, and whether this is the last step.
            navigationToast.updateCounter(MyFavouritesSelectionManager.getInstance()
                            .getSelectedPromoNumbersForCurrentStep(category.getId()).size(),
                    MyFavouritesSelectionManager.getInstance().getAllSelectedCount(),
                    category.getPromoArticleCount(), isLastStep);
        }
        else {
            this.catalogResponse = catalogResponse;

            // The second flow has a single combined cap, the response's promo article count, keyed
            // under SECOND_FLOW_CATEGORY_ID. For example, a count of 5 is passed as the single
            // entry {SECOND_FLOW_CATEGORY_ID: 5}.
            SparseIntArray maxSelectSparseArray = new SparseIntArray();
            maxSelectSparseArray.put(MyFavouritesSelectionManager.SECOND_FLOW_CATEGORY_ID, catalogResponse.getPromoArticleCount());
            MyFavouritesSelectionManager.getInstance().setMaxSelectedCount(maxSelectSparseArray);

            for (CatalogCategory category : categories) {
                // A heading item goes in before each category's items, so headings and items
                // alternate by category in the list.
                adapter.add(new MyFavouritesCategoryItem(promoSetting, category.getTitle()));

                final CatalogListPopulator.PopulateArgs args = new CatalogListPopulator.PopulateArgs(
                        0, category.getId(), true, category.getItems(),
                        category.getTitle() == null ? catalogResponse.getTitle() : category.getTitle(),
                        promoSetting, category.isHighlight(), null, false, false, false);
                CatalogListPopulator.populate(getLoader(), adapter, args);
            }

            // Selections are read under the same SECOND_FLOW_CATEGORY_ID key as the cap above, and
            // the last-step flag is always true here.
            navigationToast.updateCounter(MyFavouritesSelectionManager.getInstance()
                            .getSelectedPromoNumbersForCurrentStep(MyFavouritesSelectionManager.SECOND_FLOW_CATEGORY_ID).size(),
                    MyFavouritesSelectionManager.getInstance().getAllSelectedCount(),
                    catalogResponse.getPromoArticleCount(), true);
        }

        // The shop teaser is appended only when something was added and the user has no super shop
        // card, so an empty result shows no teaser.
        if (adapter.getAddedItemsCount() != 0 && !DataManager.getInstance().isUserWithSuperShopCard()) {
            adapter.add(new ShopTeaserItem(getLoader()));
        }

        // A single full refresh after the clear and rebuild above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        return catalogResponse.getPromoSetting().getTopTitleName();
    }

    @Override
    public PromoSetting getPromoSetting() {
        return catalogResponse.getPromoSetting();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_my_favourites_catalog, container, false);

        recyclerView = ret.findViewById(R.id.recycler_view);
        adapter = ViewUtils.setupGridList(recyclerView, getContext());

        return ret;
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        // Only result code 2 with the selected item extra scrolls the list. Any other result is
        // ignored.
        if (resultCode == 2 && data != null &&
                data.hasExtra("ScreenIntentResults.selectedCatalogItemId")) {
            long memberPromoId = data.getLongExtra("ScreenIntentResults.selectedCatalogItemId", 0L);
            // The 0L default is never used, because the extra's presence was checked first.
            ViewUtils.scrollToItemById(adapter, recyclerView, memberPromoId, -1L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so that catalogResponse, which createLoader and
        // getTitle dereference, is already set.
        Bundle args = getArguments();
        catalogResponse = args.getParcelable("MyFavouritesCatalogFragment.catalogResponse");
        currentStep = args.getInt("MyFavouritesCatalogFragment.currentStep");
        isFirstFlow = catalogResponse.getPromoType() == PromoType.FIRST_FLOW;
        // the second flow is a single step, the first flow ends on its last category
        isLastStep = !isFirstFlow || catalogResponse.getCategories().size() == currentStep;

        super.onCreate(savedInstanceState);
        clearResult(112);
    }

    @Override
    public int getPromoCount() {
        return currentStep;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These are dropped with the view, and createContentView makes new ones if the view is
        // created again.
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final PromoSetting promoSetting = catalogResponse.getPromoSetting();
        // The top category header is shown only in the first flow, where showData fills in its
        // title.
        ViewUtils.setVisibleOrGone(isFirstFlow, topCategoryContainer);
        navigationToast.bindPromo(promoSetting, isFirstFlow, isLastStep, this);

        // The first flow renders straight from the argument response. In the second flow the list
        // stays empty until showData is called with data.
        if (isFirstFlow) {
            showData(catalogResponse);
        }
    }

    @Override
    public void onAction() {
        // On the last step the catalog id is logged and the catalog is opened with the total
        // selected count and the total cap. Otherwise the same response is passed to
        // showFavouritesCatalog.
        if (isLastStep) {
            AnalyticsDispatcher.getInstance().onMy5ActivateClicked(String.valueOf(catalogResponse.getId()));
            final int selectedCount = MyFavouritesSelectionManager.getInstance().getAllSelectedCount();
            final int maxSelect = MyFavouritesSelectionManager.getInstance().getAllMaxSelectedCount();
            getLoader().openCatalog(catalogResponse, selectedCount, maxSelect);
        }
        else {
            getLoader().showFavouritesCatalog(catalogResponse);
        }
    }
}
