/*
 * Chooses the result handler for a scanner type: gift-card and article scans get a handler, while
 * SPAR_CARD, and any type without a case, get null.
 */
package plus.spar.si.ui.barcodescanner;

import androidx.fragment.app.Fragment;

import app.mvp.LoadingView;

class BarCodeHandlerFactory {

	public static BarCodeResultHandler createHandler(BarCodeScannerType type,
													 Fragment fragment,
													 LoadingView loadingView) {
		switch (type) {
			case SPAR_CARD:
				return null;
			case GIFT_CARD:
				return new BarCodeGiftCardPresenter(fragment, loadingView);
			case ARTICLE:
				return new ArticleBarCodeResultHandler(fragment, loadingView);
		}

		return null;
	}
}
