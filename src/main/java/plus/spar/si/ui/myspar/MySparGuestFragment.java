/*
 * The My SPAR screen for guests. It rebuilds the list from the inbox on each showData. The list
 * starts with an info helper and a spacer. If the inbox has favourites, a header, one row per
 * favourite and a footer follow. When only the helper and spacer were added, or the response is
 * null, the list is replaced by the info helper and an empty-tab placeholder. The coupon
 * activation callbacks show nothing for guests.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.content.res.Resources;

import hu.spar.mobile.R;

import java.util.List;

import app.home.items.FooterItem;

import app.info.items.InfoHelperItem;

import app.error.CouponsHeaderItem;
import app.error.MyFavouritesItem;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.myspar.My5Items;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.api.myspar.activatable.ActivableUpdatedStatus;

public class MySparGuestFragment extends MySparBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_spar_guest;
	}

	@Override
	public String getActionBarTitle(Context context) {
		return context.getString(R.string.my_spar_guest_title);
	}

	@Override
	public void showData(MySparInboxResponse inboxResponse) {
		Context context = getContext();
		// Data that arrives before the view exists, or after it is destroyed, is ignored.
		if (adapter == null || context == null) {
			return;
		}

		adapter.clear();
		if (inboxResponse != null) {
			// Stored so the base class can match a pending deep link against it later.
			this.inboxResponse = inboxResponse;

			Resources res = context.getResources();
			adapter.add(new InfoHelperItem(R.string.my_spar_guest_info_helper));

			// Spacing below the info helper
			FooterItem footer = new FooterItem(res.getDimensionPixelSize(R.dimen.my_spar_space_height));
			adapter.add(footer);

			My5Items my5 = inboxResponse.getMy5();
			if (my5 != null) {
				List<Catalog> myFavourites = my5.getMyFavourites();
				// An empty favourites list adds nothing here, which leaves the count check below
				// at two.
				if (!myFavourites.isEmpty()) {
					CouponsHeaderItem couponsHeaderItem = new CouponsHeaderItem(null, 0,
							res.getDimensionPixelSize(R.dimen.my5_space_height));
					adapter.add(couponsHeaderItem);

					for (Catalog catalog : myFavourites) {
						MyFavouritesItem item = new MyFavouritesItem(getLoader(), catalog, true);
						adapter.add(item);
					}

					FooterItem footerItem = new FooterItem(res.getDimensionPixelSize(R.dimen.my5_space_height));
					adapter.add(footerItem);
				}
			}

			// If there are only the spacing and help items we want to display the default items
			if (adapter.getAddedItemsCount() == 2) {
				adapter.clear();
				addDefaultItems();
			}
		} else {
			addDefaultItems();
		}

		// The list is cleared and rebuilt as a whole, so one full change notice covers every path.
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getMenuResId() {
		return R.menu.fragment_my_spar_guest;
	}

	@Override
	public boolean activatableCouponUpdated(String catalogId, ActivableUpdatedStatus activated) {
		// Reports true without changing anything.
		return true;
	}

	@Override
	public void showDialogError(Throwable exception, int errorCode) {
		super.showDialogError(exception, errorCode);
	}

	@Override
	public void showActivableCouponDateRangeNotValidDialog() {
	}

	@Override
	public void showExclusiveCouponErrorDialog(String message) {
	}

	/**
	 * Used both for a null response and for an inbox with nothing to show.
	 */
	private void addDefaultItems() {
		adapter.add(new InfoHelperItem(R.string.my_spar_guest_info_helper));
		MySparEmptyTabItem item = new MySparEmptyTabItem(getString(R.string.my_spar_my_coupons_guest_title), getString(R.string.my_spar_my_coupons_guest_description));
		adapter.add(item);
	}
}
