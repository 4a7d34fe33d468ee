/*
 * Shows the entry screen of the favourites flow for a catalog passed in the arguments.
 * CatalogPresenterBase loads the catalog's response by id, and showData fills the header from the
 * catalog's promo setting. It fills up to three discount slots from the first three categories,
 * recording each one's promo article count by category id. The start button then seeds
 * MyFavouritesSelectionManager with the catalog and those counts and opens the favourites catalog
 * at step 1. The start and terms buttons use catalogResponse and promoCounts, which are null until
 * showData has run.
 */
package plus.spar.si.ui.myfavourites;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import app.mvp.DataView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import catalog.presenters.CatalogPresenterBase;

import app.analytics2.AnalyticsDispatcher;

public class MyFavouritesStartFragment extends DataLoaderFragment<CatalogPresenterBase> implements DataView<CatalogResponse> {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.img_promo)
    NetworkImageView ivPromo;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * The slot lists keep the three slots in the same order, and showData addresses the discount
     * texts, counts and containers by the same index 0 to 2.
     */
    @BindViews({R.id.tv_discount_count_1, R.id.tv_discount_count_2, R.id.tv_discount_count_3})
    List<TextView> tvDiscountCounts;

    @BindViews({R.id.tv_discount_label_1, R.id.tv_discount_label_2, R.id.tv_discount_label_3})
    List<TextView> tvDiscountLabels;

    @BindViews({R.id.tv_discount_1, R.id.tv_discount_2, R.id.tv_discount_3})
    List<TextView> tvDiscounts;

    @BindViews({R.id.container_discount_1, R.id.container_discount_2, R.id.container_discount_3})
    List<View> discountContainers;

    @BindViews({R.id.discount_line_1, R.id.discount_line_2, R.id.discount_line_3})
    List<View> discountLines;

    @BindViews({R.id.left_empty_view, R.id.right_empty_view})
    List<View> emptyDiscountViews;

    @BindView(R.id.btn_start)
    SparButton btnStart;

    @BindView(R.id.btn_terms)
    SparLinkTextView btnTerms;

    @BindView(R.id.all_discounts_container)
    View allDiscountsContainer;

    @BindView(R.id.preferential_layout_stub)
    @Nullable
    ViewStub preferentialLayoutStub;

    @BindView(R.id.preferential_layout)
    @Nullable
    View preferentialLayout;

    /**
     * Set from the arguments in onCreate; it supplies the loader id, the title, the promo setting
     * and the preview flag.
     */
    private Catalog catalog;
    private CatalogResponse catalogResponse;
    /**
     * Rebuilt on each showData call, with category id mapped to promo article count; it stays null
     * before the first call.
     */
    private SparseIntArray promoCounts;

    @Override
    protected CatalogPresenterBase createLoader() {
        return new CatalogPresenterBase(this, this, catalog.getId());
    }

    @Override
    public void showData(CatalogResponse catalogResponse) {
        this.catalogResponse = catalogResponse;
        // The start button and discounts area are shown only once data has arrived.
        ViewUtils.setVisibleOrGone(true, btnStart, allDiscountsContainer);
        // The terms link is hidden when the response has no terms text.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(catalogResponse.getTermsCond()), btnTerms);

        final PromoSetting promoSetting = catalog.getPromoSetting();
        ViewUtils.loadScaledImage(ivPromo, promoSetting.getPromoLogo());
        tvTitle.setText(promoSetting.getThemeText1());
        tvDescription.setText(promoSetting.getThemeText2());

        List<CatalogCategory> categories = catalogResponse.getCategories();
        final int categoryCount = categories.size();
        final int lastIndex = categoryCount - 1;

        // Fewer categories give the two empty spacers more weight. One or none gives 1 each, two
        // give 0.5 each, and three or more give 0.
        for (View emptyDiscountView : emptyDiscountViews) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyDiscountView.getLayoutParams();
            if (categoryCount <= 1) {
                params.weight = 1;
            }
            else if (categoryCount == 2) {
                params.weight = 0.5f;
            }
            else {
                params.weight = 0;
            }
        }

        promoCounts = new SparseIntArray();

        // There are always three slots. With two categories, lastIndex is 1, so slots 0 and 1 are
        // filled and slot 2 is hidden. With more than three, only the first three are shown and
        // counted.
        for (int i = 0; i < 3; i++) {
            boolean isVisible = i <= lastIndex;
            ViewUtils.setVisibleOrGone(isVisible, discountContainers.get(i));
            if (isVisible) {
                CatalogCategory category = categories.get(i);
                tvDiscounts.get(i).setText(category.getTitle());
                tvDiscountCounts.get(i).setText(FormatUtils.favouritesPromotionCount(getContext(), category.getPromoArticleCount()));

                // These counts become the per-category selection caps when the user presses start.
                promoCounts.put(category.getId(), category.getPromoArticleCount());
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return catalog.getPromoSetting().getTopTitleName();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_favourites_start, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        catalog = args.getParcelable("MyFavouritesStartFragment.catalog");

        super.onCreate(savedInstanceState);
        clearResult(112);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Preview catalogs show the preferential layout, using the stub when the layout is not yet
        // present. The returned view is kept in preferentialLayout for later calls.
        preferentialLayout = ViewUtils.showOrInflate(catalog.isPreview(), preferentialLayout, preferentialLayoutStub, R.drawable.ic_preferential_catalog);
    }

    @OnClick(R.id.btn_start)
    void onStartClicked() {
        AnalyticsDispatcher.getInstance().onMy5StartClicked(String.valueOf(catalog.getId()));
        // The selection is initialised from the catalog first, and then the caps from the last
        // showData are applied.
        MyFavouritesSelectionManager.getInstance().initSelection(catalog);
        MyFavouritesSelectionManager.getInstance().setMaxSelectedCount(promoCounts);
        // Step 1 matches the one-based step the catalog fragment uses to pick its first category.
        ScreenNavigator.openFavouritesCatalog((MainActivity) getActivity(), catalogResponse, 1);
    }

    @OnClick(R.id.btn_terms)
    void onTermsClicked() {
        // Opens the terms screen with the response's terms text; this link is only visible when
        // that text is not empty.
        ScreenNavigator.openCatalogItemTerms((MainActivity) getActivity(), null, catalogResponse.getTermsCond());
    }
}
