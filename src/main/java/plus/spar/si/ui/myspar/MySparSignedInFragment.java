package plus.spar.si.ui.myspar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.ErrorMessages;
import app.core.ViewUtils;

import app.error.CmsCouponSliderItem;
import app.error.CouponSliderItem;
import app.error.CouponsFooterItem;
import app.error.CouponsHeaderItem;
import app.error.ErrorRecyclerItem;
import app.error.MyFavouritesItem;
import app.error.MySparInboxView;
import app.error.TailormadeSliderItem;

import app.home.items.FooterItem;
import app.home.items.SuperCouponItem;

import app.info.items.InfoHelperItem;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.SparApplication;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.ContainerCoupon;
import plus.spar.si.api.event.UpdateMySparInboxEvent;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.myspar.CmsLinkCoupons;
import plus.spar.si.api.myspar.CmsOtherCoupons;
import plus.spar.si.api.myspar.CouponSliderGroup;
import plus.spar.si.api.myspar.My5Items;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.api.myspar.MySparOrder;
import plus.spar.si.api.myspar.NonCmsCoupons;
import plus.spar.si.api.myspar.TailormadeCatalogItems;
import plus.spar.si.api.myspar.activatable.ActivableUpdatedStatus;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.ui.catalog.CatalogRecyclerItem;
import plus.spar.si.ui.catalog.CouponMarginType;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

/**
 * Signed-in My SPAR inbox screen. It rebuilds its whole list from the latest inbox response and
 * keeps the greeting, activatable coupons and unread counter in step with it.
 */
public class MySparSignedInFragment extends MySparBaseFragment implements MySparInboxView {

	private List<CatalogItem> signedInCoupons;
	private String greeting = SettingsManager.getMySparGreeting();

	private Throwable pendingError;

	/**
	 * Removes the sticky update event so a queued refresh runs only once. With no event posted,
	 * nothing is reloaded.
	 */
	private void refreshIfInboxUpdated() {
		UpdateMySparInboxEvent event = EventBus.getDefault().removeStickyEvent(UpdateMySparInboxEvent.class);
		if (event != null) {
			onRefresh();
		}
	}

	@NonNull
	private List<RecyclerViewAdapter> collectSliderAdapters(RecyclerViewAdapter adapter) {
		List<RecyclerViewAdapter> sliderAdapters = new ArrayList<>();
		if (adapter == null) {
			return sliderAdapters;
		}

		for (int i = 0; i < adapter.getAddedItemsCount(); ++i) {
			RecyclerViewItem modelItem = adapter.getItem(i);
			if (modelItem instanceof CouponSliderItem) {
				sliderAdapters.add(((CouponSliderItem) modelItem).getAdapter());
			}
		}
		return sliderAdapters;
	}

	/**
	 * Returns the inner adapter of the first tailor-made slider row only, or null when there is
	 * none.
	 */
	private RecyclerViewAdapter findCouponAdapter(RecyclerViewAdapter adapter) {
		if (adapter == null) {
			return null;
		}

		for (int i = 0; i < adapter.getAddedItemsCount(); ++i) {
			RecyclerViewItem modelItem = adapter.getItem(i);
			if (modelItem instanceof TailormadeSliderItem) {
				return ((TailormadeSliderItem) modelItem).getAdapter();
			}
		}
		return null;
	}

	/**
	 * Position of the first catalog row whose active value equals id, or -1 when it is absent or
	 * the adapter is null. id must not be null.
	 */
	private int indexOfItemById(RecyclerViewAdapter adapter, String id) {
		if (adapter == null) {
			return -1;
		}

		for (int i = 0; i < adapter.getAddedItemsCount(); ++i) {
			RecyclerViewItem modelItem = adapter.getItem(i);
			if (modelItem instanceof CatalogRecyclerItem) {
				if (id.equals(((CatalogRecyclerItem) modelItem).getActiveValue())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Only appends rows, in the order given by collectInboxOrders, so callers clear the adapter
	 * first. Each section adds its header and spacer only when it has content. Without a response
	 * or a context, a single error row is added, falling back to a plain exception when no error
	 * is pending.
	 */
	private void buildItems() {
		Context context = getContext();
		if (inboxResponse == null || context == null) {
			adapter.add(new ErrorRecyclerItem(pendingError != null ? pendingError : new Exception()));
			return;
		}

		// Hands the inbox coupons to the activatable coupon manager before any coupon row is
		// created.
		ActivatableCouponsManager.INSTANCE.setSubtype2ActivatedId(inboxResponse.getCoupons());

		Resources res = context.getResources();

		adapter.add(new InfoHelperItem(R.string.my_spar_info_helper));
		adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.my_spar_space_height)));
		for (MySparOrder mySparOrder : FilterUtils.collectInboxOrders(inboxResponse)) {
			if (mySparOrder instanceof SuperShopSuperCoupon) {
				SuperShopSuperCoupon superCoupon = (SuperShopSuperCoupon) mySparOrder;
				if (superCoupon.showTeaser()) {
					adapter.add(new SuperCouponItem(getLoader(), superCoupon.getTeaserImage()));
					adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.home_footer_space_height)));
				}
			} else if (mySparOrder instanceof My5Items) {
				List<Catalog> myFavourites = ((My5Items) mySparOrder).getMyFavourites();
				if (!myFavourites.isEmpty()) {
					adapter.add(new CouponsHeaderItem(null, 0, res.getDimensionPixelSize(R.dimen.my5_space_height)));
					for (Catalog myFavourite : myFavourites) {
						adapter.add(new MyFavouritesItem(getLoader(), myFavourite, true));
					}
					adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.my5_space_height)));
				}
			} else if (mySparOrder instanceof NonCmsCoupons) {
				NonCmsCoupons cmsCoupons = (NonCmsCoupons) mySparOrder;
				List<CouponSliderGroup> couponGroups = cmsCoupons.getCouponGroups();
				if (!couponGroups.isEmpty()) {
					for (CouponSliderGroup group : couponGroups) {
						int size = group.getCoupons().size();
						if (size > 0) {
							adapter.add(new CouponSliderItem(getLoader(), group, stateHelper));
							// A slider holding one coupon gets a zero-height spacer instead of the
							// usual slider gap.
							adapter.add(new FooterItem(size > 1 ? res.getDimensionPixelSize(R.dimen.my_spar_slider_space_height) : 0));
						}
					}
				}
				List<CatalogItem> coupons = cmsCoupons.getCoupons();
				if (!coupons.isEmpty()) {
					String cmsCouponsTitle = cmsCoupons.getTitle();
					adapter.add(new CouponsHeaderItem(cmsCouponsTitle, coupons.size(), res.getDimensionPixelSize(R.dimen.coupons_header_bottom_margin)));
					((MySparInboxPresenter) getLoader()).addCatalogItems(
							adapter,
							FormatUtils.toolbarTitle(context, cmsCouponsTitle),
							coupons,
							CouponMarginType.ALL_SIDES_MARGIN);
					adapter.add(new CouponsFooterItem());
				}
			} else if (mySparOrder instanceof CmsOtherCoupons) {
				List<ContainerCoupon> couponGroups = ((CmsOtherCoupons) mySparOrder).getCoupons();
				if (!couponGroups.isEmpty()) {
					for (ContainerCoupon group : couponGroups) {
						if (!group.getCoupons().isEmpty()) {
							adapter.add(new CmsCouponSliderItem(getLoader(), group, stateHelper));
							adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.my_spar_slider_space_height)));
						}
					}
				}
			} else if (mySparOrder instanceof CmsLinkCoupons) {
				CmsLinkCoupons linkCoupons = (CmsLinkCoupons) mySparOrder;
				List<ContainerCoupon> containers = linkCoupons.getCoupons();
				if (!containers.isEmpty()) {
					String linkCouponsTitle = linkCoupons.getTitle();
					adapter.add(new CouponsHeaderItem(linkCouponsTitle, containers.size(), res.getDimensionPixelSize(R.dimen.cms_link_coupon_header_bottom_margin)));
					((MySparInboxPresenter) getLoader()).addContainerCouponItems(adapter, containers);
					adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.cms_link_coupon_space_height)));
				}
			} else if (mySparOrder instanceof TailormadeCatalogItems) {
				TailormadeCatalogItems items = (TailormadeCatalogItems) mySparOrder;
				if (!items.getItems().isEmpty()) {
					adapter.add(new TailormadeSliderItem(getLoader(), items, stateHelper));
					adapter.add(new FooterItem(res.getDimensionPixelSize(R.dimen.my_spar_slider_space_height)));
				}
			}
		}

		// Any extra row added before the loop would throw off this count. The empty state adds the
		// info helper again itself.
		if (adapter.getAddedItemsCount() == 2) { // only the info helper and its spacer were added
			adapter.clear();
			showEmptyState();
		}
	}

	private void showEmptyState() {
		adapter.add(new InfoHelperItem(R.string.my_spar_info_helper));
		adapter.add(new MySparEmptyTabItem(
				getString(R.string.my_spar_no_coupons_title),
				getString(R.string.my_spar_no_coupons_description))
		);
	}

	@Override
	protected void onItemAddedToList(@Nullable String id, @Nullable String content, int actionRes) {
		if (null == id) {
			id = "0";
		}

		stateHelper.putString(FormatUtils.animatedId(id, actionRes), id);

		// find the item's position in the tailor-made slider, if it still exists
		RecyclerViewAdapter couponAdapter = findCouponAdapter(adapter);
		int position = indexOfItemById(couponAdapter, id);
		if (position != -1) {
			if (couponAdapter != null && position < couponAdapter.getAddedItemsCount()) {
				couponAdapter.notifyItemChanged(position);
				FragmentActivity activity = getActivity();
				if (activity instanceof MainActivity) {
					((MainActivity) activity).doNothing();
				}
			}
		}
	}

	@Override
	protected MySparInboxPresenter createLoader() {
		return new MySparInboxPresenter(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_spar;
	}

	@Override
	public String getActionBarTitle(Context context) {
		return greeting;
	}

	@Override
	public int getMenuResId() {
		return R.menu.fragment_my_spar_signed_in;
	}

	/**
	 * Ignored until the view has an adapter, and when response is null. It clears any earlier
	 * error, syncs the greeting, then rebuilds the whole list.
	 */
	@Override
	public void showData(MySparInboxResponse response) {

		if (adapter == null || response == null) {
			return;
		}

		inboxResponse = response;

		pendingError = null; // remove possible previous error

		// A missing greeting, or one without text, is stored and shown as an empty string.
		if (response.getTailorMadeGreeting() != null) {
			final String greeting = response.getTailorMadeGreeting().getText();
			SettingsManager.setMySparGreeting(greeting);
			if (greeting != null) {

				if (!greeting.equals(this.greeting)) {
					SettingsManager.setMySparGreeting(greeting);
					this.greeting = greeting;
				}
			} else {
				SettingsManager.setMySparGreeting("");
				this.greeting = "";
			}
		} else {
			SettingsManager.setMySparGreeting("");
			this.greeting = "";
		}

		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity && !isHidden() && !isHiddenChild()) {
			((MainActivity) activity).refreshToolbarState();
		}

		// While this tab is hidden or not selected, the coupons are kept so setHiddenChild can
		// reset the unread counter once it is shown. Otherwise the counter is reset right away.
		boolean visible = ((MainActivity) getActivity()).isMySparSelected();
		if (isHiddenChild() || !visible) {
			signedInCoupons = response.getCoupons();
		} else {
			signedInCoupons = null;
			SparApplication.getInstance().getMySparInboxUnreadCounter().resetCounter(response.getCoupons());
		}

		// Must come before buildItems, which only appends.
		adapter.clear();

		buildItems();

		adapter.notifyDataSetChanged();

		matchDeepLink(response, false);
	}

	@Override
	public boolean activatableCouponUpdated(String couponId, ActivableUpdatedStatus status) {
		// Try to update coupon in main content list
		boolean success = ActivatableCouponsManager.INSTANCE.notifyItemChanged(adapter, couponId);

		if (!success) {
			// Try to update coupon in the coupon slider lists
			List<RecyclerViewAdapter> html5Adapters = collectSliderAdapters(adapter);
			if (!html5Adapters.isEmpty()) {

				// Stop at the first slider list that contains the coupon
				for (RecyclerViewAdapter sliderAdapter : html5Adapters) {
					success = ActivatableCouponsManager.INSTANCE.notifyItemChanged(sliderAdapter, couponId);
					if (success) {
						break;
					}
				}
			}
		}
		return success;
	}

	@Override
	public void showErrorView(Throwable error) {
		if (DataManager.getInstance().getSignedInUser() == null) {
			super.showErrorView(error);
		} else {
			pendingError = error;
			buildItems();
		}
	}

	@Override
	public void onChildResult(int resultCode, Intent result) {
		super.onChildResult(resultCode, result);

		if (adapter == null || resultCode != 113 || result == null) {
			return;
		}

		if (result.hasExtra("CatalogItemsDetailsFragment.changedPromoNumbers")) {
			@SuppressWarnings("unchecked")
			HashSet<String> changedPromoNumbers = (HashSet<String>) result.getSerializableExtra(
					"CatalogItemsDetailsFragment.changedPromoNumbers");

			// Update coupons whose promo numbers changed on the details screen
			if (changedPromoNumbers != null) {
				for (String changedNumberId : changedPromoNumbers) {
					activatableCouponUpdated(changedNumberId, ActivableUpdatedStatus.SUCCESS);
				}
			}
		}

		if (result.hasExtra("CatalogItemsDetailsFragment.refreshData")) {
			onRefresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2301) {
			onRefresh();
		}

		ActivatableCouponsManager.INSTANCE.onActivityResult(
				getActivity(), requestCode, resultCode, data, getLoader());
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshIfInboxUpdated();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewUtils.addTouchAndScrollListener(recyclerView);
	}

	@Override
	public void setHiddenChild(final boolean hidden) {
		if (!hidden && signedInCoupons != null) {
			SparApplication.getInstance().getMySparInboxUnreadCounter().resetCounter(signedInCoupons);
			signedInCoupons = null;
		}

		super.setHiddenChild(hidden);
		if (!hidden) {
			refreshIfInboxUpdated();
		}
	}

	@Override
	public void showActivableCouponDateRangeNotValidDialog() {
		ActivatableCouponsManager.INSTANCE.openActivableCouponDateRangeNotValidDialog(this);
	}

	@Override
	public void showDialogError(Throwable t, int requestCode) {
		// Network errors are shown as a toast instead of a dialog.
		if (ErrorMessages.isNetworkError(t)) {
			showErrorToast(t);
		} else {
			super.showDialogError(t, requestCode);
		}
	}

	@Override
	public void showExclusiveCouponErrorDialog(@Nullable String text) {
		ActivatableCouponsManager.INSTANCE.openExclusiveCouponErrorDialog(this, text);
	}

	@Override
	protected boolean shouldChooseList() {
		return true;
	}
}
