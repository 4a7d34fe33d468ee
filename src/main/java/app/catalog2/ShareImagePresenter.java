/*
 * Presenter for a catalog item screen that shares the item's image and handles reminders, barcodes
 * and SuperShop checks. shareItemImage starts the registered ShareImageDataLoader;
 * onDataLoaderFinished destroys it, then shows an error or opens the share sheet with the image
 * Uri and the view's share text. The reminder methods only forward to ReminderUtils.
 */
package app.catalog2;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import java.util.Calendar;
import java.util.Date;

import app.analytics2.AnalyticsDispatcher;
import app.mvp.DataLoaderPresenter;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemBase;
import plus.spar.si.api.reminders.ReminderUtils;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class ShareImagePresenter extends DataLoaderPresenter<CatalogItemView> implements DataLoaderListener<Uri, DataLoaderResult<Uri>> {
	private final ShareImageDataLoader shareImageLoader = new ShareImageDataLoader(this);

	public ShareImagePresenter(final Fragment base, final CatalogItemView view) {
		super(base, view);
	}

	@Override
	protected void registerLoaders()
	{
		registerLoader(R.id.catalog_item_details_presenter_share_image_dataloader, shareImageLoader);
	}

	public void cancelItemReminder(CatalogItem item) {
		ReminderUtils.cancelReminder(item);
	}

	public boolean isReminderSet(CatalogItemBase i) {
		return ReminderUtils.isReminderSet(i);
	}

	/**
	 * Compares the reminder date with the current moment in the default time zone, through
	 * FormatUtils.isSameDay.
	 */
	public boolean isSameDay(Date reminder) {
		Calendar now = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.setTime(reminder);

		return FormatUtils.isSameDay(now, date);
	}

	public void setItemReminder(CatalogItem item) {
		ReminderUtils.setReminder(item);
	}

	/**
	 * Image sharing
	 */
	@Override
	public void onDataLoaderFinished(int loaderId, DataLoaderResult<Uri> result) {
		// The loader is destroyed on every result, so each share starts a new image task.
		shareImageLoader.destroy();

		final Throwable exception = result.getException();
		if (exception != null)
			getView().showNetworkError(exception);
		else if (result.getResponse() == null)
			getView().showNetworkError(new Exception());
		else
			ScreenOpener.shareImage(getFragment().getActivity(), result.getResponse(), null, getView().getShareText());
	}

	@Override
	public void onDataLoaderPreload(final int loaderId, final Uri response) {
	}

	public void openBarcode(final String cardNumber, final BarcodeType type) {
		// For QR codes the card number is passed only as the code value and the first text
		// argument is null; other types pass it both times.
		ScreenNavigator.openFullScreenCode((MainActivity)getFragment().getActivity(), type == BarcodeType.QR_CODE ? null : cardNumber, cardNumber, type);
	}

	public void openBarcodeScanner()
	{
		ScreenOpener.openSuperShopConnectOrCdc(getFragment(), 2303);
	}

	public void shareItemImage(final View imageView) {
		// The second argument to load is true on every share.
		shareImageLoader.load(imageView, true);

		AnalyticsDispatcher.getInstance().onCouponShareIconClicked();
	}

	public boolean isSuperShopRestricted(final CatalogItem tailormadeCoupon){
		return isSuperShopLocked(tailormadeCoupon);
	}

	/**
	 * An item is locked only when it is a SuperShop item and the user has no SuperShop card;
	 * isSuperShopRestricted gives the same answer.
	 */
	public boolean isSuperShopLocked(final CatalogItem item)
	{
		return item.isSuperShopItem() && !DataManager.getInstance().isUserWithSuperShopCard();
	}
}
