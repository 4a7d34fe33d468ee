/*
 * Handles the tailor-made catalog screen. It supplies a TailorMadeDataLoader to its
 * ServerDataPresenter base through createDataLoader, and isEmpty decides whether a loaded
 * TailorMadeResponse has anything to show. Promotion taps and catalog lists go to ScreenNavigator,
 * and list additions go to the hosting fragment. The fragment given to the constructor must be a
 * TailorMadeCatalogFragment and a BaseFragment, and its activity a MainActivity, because the
 * action methods cast them without checking.
 */
package app.catalog;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import app.catalog2.CatalogCouponView;
import app.catalog2.PromotionActions;
import app.catalog2.CatalogCouponListener;

import java.util.ArrayList;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.catalog.TailorMadeResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.tailormade.TailorMadeCatalogFragment;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class TailorMadeCatalogHandler extends ServerDataPresenter<DataView<TailorMadeResponse>, Void, TailorMadeResponse>
        implements PromotionActions, CatalogCouponView, CatalogCouponListener, CatalogsPresenter
{


	public TailorMadeCatalogHandler(Fragment fragment, DataView<TailorMadeResponse> view)
	{
		super(fragment, view);
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	protected DataLoaderWithCache<Void, TailorMadeResponse> createDataLoader(DataLoaderListener<TailorMadeResponse, DataLoaderResult<TailorMadeResponse>> listener)
	{
		// Builds a new loader on each call and wires it to the listener the base class passes in.
		// The request model type is Void, so the loader takes no input.
		return new TailorMadeDataLoader(listener);
	}

	@Override
	public void openPromotion(CatalogPromotion promotion, String catalogType, long catalogId)
	{
		TailorMadeCatalogFragment fragment = (TailorMadeCatalogFragment) getFragment();
		// The fragment turns the promotion id and the catalog id into the index that is passed to
		// the details screen as catalogIndex. A result of -1 means no match, and the tap then
		// opens nothing.
		int catalogIndex = fragment.findCatalogIdForItem(promotion.getId(), catalogId);
		if (catalogIndex != -1)
		{
			// The last argument is the negated filter state of the fragment. With filtering
			// enabled, false is passed; with it off, true is passed.
			ScreenNavigator.openCatalogItemsDetailsDefault((MainActivity) getFragment().getActivity(), catalogIndex, promotion.getId(), catalogType, true, catalogId, !fragment.isFilterEnabled());
		}
	}

	/**
	 * Only the full item of the promotion and the catalog type reach
	 * BaseFragment.addPromotionToList, with false as its last argument.
	 */
	@Override
	public void addPromotionToList(CatalogPromotion promotion, PromoSetting settings, int categoryIndex, String catalogType)
	{
		((BaseFragment) getFragment()).addPromotionToList(promotion.getFullItem(), catalogType, false);
	}

	@Override
	public void showCouponActive(CouponSubtype couponSubtype, String couponSubtypeName, FormatUtils.DateRangeStatus status)
	{

	}

	@Override
	public void onCouponClicked(CatalogImageCoupon coupon, String couponSubtypeName, long catalogId)
	{

	}

	@Override
	public void onPlainCouponSelected(CatalogPlainCoupon coupon, String couponSubtypeName, long catalogId)
	{

	}

	@Override
	public void showCouponInactive(CouponSubtype couponSubtype, String couponSubtypeName, FormatUtils.DateRangeStatus status)
	{

	}

	@Override
	public void openCatalogs(ArrayList<Catalog> catalogs)
	{
		ScreenNavigator.openCatalogChooser((MainActivity) getFragment().getActivity(), catalogs, AnalyticsScreen.TailorMadeCatalogSelection);
	}

	@Override
	protected boolean isEmpty(TailorMadeResponse data)
	{
		// A null response, or one with no catalogs, counts as empty at once. getCatalogs() must
		// not return null, because isEmpty() is called on its result.
		boolean dataIsEmptyOrNull = data == null || data.getCatalogs().isEmpty();
		if (!dataIsEmptyOrNull)
		{
			boolean hasAtLeastOneItemInOneCatalog = false;
			// The labelled break leaves both loops at the first non-empty category. Example:
			// catalog A has two categories with no items, and catalog B's first category holds
			// three items. The scan sets the flag in B and stops. A catalog with no categories
			// adds nothing.
			outerloop:
			for (CatalogResponse catalog : data.getCatalogs())
			{
				for (CatalogCategory category : catalog.getCategories())
				{
					if (!category.getItems().isEmpty())
					{
						hasAtLeastOneItemInOneCatalog = true;
						break outerloop;
					}
				}
			}
			// The data is empty only when every category of every catalog has no items.
			dataIsEmptyOrNull = !hasAtLeastOneItemInOneCatalog;
		}
		return dataIsEmptyOrNull;
	}
}
