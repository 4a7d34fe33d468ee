/*
 * Presents the shops screen and loads a ShopsResponse through ShopsDataLoader, treating a response
 * with no shops as empty. It turns view actions (calling, mailing, directions, selecting a shop,
 * showing the full list) into calls on ScreenOpener and ScreenNavigator, using the fragment's
 * current activity. As the map's ShopClusterListener it also updates the view's filter and opens
 * details for a tapped shop.
 */
package plus.spar.si.ui.location;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.ServerDataPresenter;

import app.shop.select.ShopClusterListener;
import app.shop.select.ShopsView;
import app.shop.select.ShopsDataLoader;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class ShopsPresenter extends ServerDataPresenter<ShopsView, Void, ShopsResponse> implements ShopClusterListener {

	public ShopsPresenter(Fragment fragment, ShopsView view) {
		super(fragment, view);
	}

	@Override
	protected DataLoaderWithCache<Void, ShopsResponse> createDataLoader(DataLoaderListener<ShopsResponse, DataLoaderResult<ShopsResponse>> dataLoaderListener) {
		return new ShopsDataLoader(dataLoaderListener);
	}

	@Override
	protected boolean isEmpty(ShopsResponse data) {
		return data.getShops().isEmpty();
	}

	public void dialPhone(String number) {
		ScreenOpener.dialPhone(getFragment().getActivity(), number);
	}

	public void openDirections(Shop shop) {
		// Directions use the shop's geo latitude and longitude, with the shop title passed along.
		ScreenOpener.openDirections(getFragment().getActivity(), shop.getTitle(), shop.getLocation().getGeo().getLatitude(), shop.getLocation().getGeo().getLongitude());
	}

	public void openMail(String address) {
		ScreenOpener.sendEmail(getFragment().getActivity(), address, null, null);
	}

	private void openShopDetails(Shop shop) {
		final FragmentActivity activity = getFragment().getActivity();
		// When the fragment is detached the activity is null, so nothing opens; a host other than
		// MainActivity is skipped the same way.
		if (activity instanceof MainActivity) {
			ScreenNavigator.openShopDetails((MainActivity) activity, shop, false);
		}
	}

	public void showShopsList() {
		final FragmentActivity activity = getFragment().getActivity();
		if (activity instanceof MainActivity) {
			ScreenNavigator.openAllStores((MainActivity) activity);
		}
	}

	@Override
	public void setShowOnlyOpen(boolean showOnlyOpen) {
		// The only-open flag is written straight onto the view's filter object before clearFilter
		// is called.
		this.getView().getFilter().onlyOpen = showOnlyOpen;
		this.getView().clearFilter();
	}

	@Override
	public void onShopSelected(Shop shop) {
		// Selecting a shop while already on a shop details screen does nothing.
		if(getFragment() instanceof ShopDetailsFragment) {
			return;
		}

		((BaseShopsFragment) getFragment()).disableMapHardwareAcceleration();

		// Reaching this line requires the fragment to be a BaseShopsFragment, or the cast above
		// throws. Opening details is posted to the current thread's looper, so it runs after the
		// hardware acceleration change and the current event have finished.
		new Handler().post(() -> openShopDetails(shop));
	}
}
