package plus.spar.si.ui.catalog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics2.AnalyticsDispatcher;
import app.mvp.DataLoaderPresenter;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.DataLoaderFragment;

/**
 * Pager over the details of catalog items, one page an item. Subclasses load the items and hand
 * them to pagerAdapter; the page of the selected item is shown first.
 */
public abstract class BaseCatalogItemsDetailsFragment<T extends DataLoaderPresenter> extends DataLoaderFragment<T>
        implements ViewPager.OnPageChangeListener {

    protected int catalogId;
    protected long selectedItemId;
    protected long categoryId;
    protected boolean canUseFilter;
    private String selectedCategoryTitle;
    private PromoSetting promoSetting;
    private boolean isMyFavouritesActivated;

    protected ViewPager viewPager;
    protected ItemsPagerAdapter pagerAdapter;

    /**
     * Whether the items come from the tailor-made catalogs; it picks the analytics screen.
     */
    abstract boolean isTailorMade();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        catalogId = args.getInt("CatalogItemsDetailsFragment.catalogId");
        selectedItemId = args.getLong("CatalogItemsDetailsFragment.selectedItemId");
        selectedCategoryTitle = args.getString("CatalogItemsDetailsFragment.selectedCategoryTitle");
        promoSetting = args.getParcelable("CatalogItemsDetailsFragment.promoSettings");
        categoryId = args.getLong("CatalogItemsDetailsFragment.categoryId", -1);
        isMyFavouritesActivated = args.getBoolean("CatalogItemsDetailsFragment.isMyFavouritesActivated");
        canUseFilter = args.getBoolean("CatalogItemsDetailsFragment.canUseFilter");
        // The arguments are read before super.onCreate, so createLoader already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitle(Context context) {
        return selectedCategoryTitle;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        // A fixed id lets the pages find their container again after recreation.
        viewPager.setId(R.id.view_pager);
        pagerAdapter = new ItemsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        return viewPager;
    }

    /** The current page's menu: the pager shows no menu of its own. */
    @Override
    public int getMenuResId() {
        return pagerAdapter != null && pagerAdapter.currentPage != null ? pagerAdapter.currentPage.getMenuResId() : 0;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return pagerAdapter != null && pagerAdapter.currentPage != null && pagerAdapter.currentPage.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPager = null;
        pagerAdapter = null;
    }

    @Override
    public void onPageSelected(int position) {
        AnalyticsDispatcher.getInstance().onFragmentScreenOpened(
                isTailorMade() ? AnalyticsScreen.TailorMadePromotionItemDetails : AnalyticsScreen.PromotionItemDetails, this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the details screen matching the item's type; anything but a coupon shows as a
     * promotion.
     */
    private Fragment createDetailsFragment(CatalogCategory category, CatalogItem item) {
        final Fragment fragment;
        switch (item.getType()) {
            case PromotionCoupon:
                fragment = new ImageCouponDetailsFragment();
                break;
            case InboxCoupon:
                fragment = new PlainCouponDetailsFragment();
                break;
            default:
                fragment = new CatalogPromotionItemDetailsFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putParcelable("CatalogItemDetails.catalogItem", item);
        args.putString("CatalogItemDetails.categoryTitle", category.getTitle() != null ? category.getTitle() : selectedCategoryTitle);
        args.putInt("CatalogItemDetails.categoryId", category.getId());
        args.putParcelable("CatalogItemDetails.promoSettings", promoSetting);
        // Items are picked as favourites only while the favourites are not yet activated.
        args.putBoolean("CatalogItemDetails.isMyFavouritesFlow", promoSetting != null && !isMyFavouritesActivated);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One page an item, each with the category it was listed under.
     */
    protected class ItemsPagerAdapter extends FragmentStatePagerAdapter {
        private List<Pair<CatalogCategory, CatalogItem>> items = new ArrayList<>();
        private BaseFragment currentPage;

        ItemsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setItems(List<Pair<CatalogCategory, CatalogItem>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Pair<CatalogCategory, CatalogItem> pair = items.get(position);
            return createDetailsFragment(pair.first, pair.second);
        }

        /** A new current page brings its own menu. */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object != currentPage && getActivity() != null) {
                currentPage = (BaseFragment) object;
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // New items replace all pages.
            return POSITION_NONE;
        }
    }
}
