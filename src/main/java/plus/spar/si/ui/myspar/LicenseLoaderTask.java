/*
 * Loads the license page text. The fixed asset path is given to the base presenter as its String
 * input, CouponDetailsLoader turns a String id into text through an AssetReaderTask, and a null or
 * empty string counts as no content.
 */
package plus.spar.si.ui.myspar;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class LicenseLoaderTask extends ServerDataPresenter<DataView<String>, String, String> {

	LicenseLoaderTask(final Fragment fragment, final DataView<String> dataView) {
		super(fragment, dataView, "about/license_lottie.html");
	}

	@Override
	protected DataLoaderWithCache<String, String> createDataLoader(final DataLoaderListener<String, DataLoaderResult<String>> dataLoaderListener) {
		return new CouponDetailsLoader(dataLoaderListener);
	}

	@Override
	protected boolean isEmpty(final String o) {
		return TextUtils.isEmpty(o);
	}
}
