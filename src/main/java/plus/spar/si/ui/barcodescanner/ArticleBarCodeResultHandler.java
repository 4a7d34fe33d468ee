/*
 * Looks up a scanned article barcode with a shopping-list article loader registered under the
 * scanner's loader id, then wraps the finished load, with its error flag, exception and response,
 * in a BarCodeArticleResult and delivers it.
 */
package plus.spar.si.ui.barcodescanner;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.mvp.LoadingView;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

import app.shoppinglist.ShoppingListArticleLoader;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class ArticleBarCodeResultHandler extends BarCodeResultHandler<BarCodeArticleResult>
		implements DataLoaderListener<ShoppingListArticleItem, DataLoaderResult<ShoppingListArticleItem>> {

	private final ShoppingListArticleLoader loader = new ShoppingListArticleLoader(this);

	public ArticleBarCodeResultHandler(Fragment fragment, LoadingView loadingView) {
		super(fragment, loadingView);
	}

	@Override
	protected void registerLoaders() {
		registerLoader(R.id.bar_code_scanner_dataloader, loader);
	}

	@Override
	public void lookupBarCode(String text, int type) {
		// The symbol type is not used; only the scanned text goes to the loader.
		loader.load(Pair.create(text, false));
	}

	@Override
	public void onDataLoaderPreload(int id, ShoppingListArticleItem shoppingListArticleItem) {

	}

	@Override
	public void onDataLoaderFinished(int id, DataLoaderResult<ShoppingListArticleItem> result) {
		// With error passed as false, deliverResult always returns the result and finishes the
		// activity; a failed load is reported inside the result object instead.
		deliverResult(
				new BarCodeArticleResult(
						result.isError(),
						result.getException(),
						result.getResponse()
				),
				false,
				null
		);
	}

}
