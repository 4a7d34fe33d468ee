package plus.spar.si.ui.myspar;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.error.GtcDataLoader;
import app.error.GtcView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.myspar.GTCResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Data presenter for "GTC".
 */
class GtcLoaderTask extends ServerDataPresenter<GtcView, Void, GTCResponse> {

	/**
	 * Passes no URL settings id; the loader takes no input.
	 */
	public GtcLoaderTask(final Fragment fragment, final GtcView dataView) {
		super(fragment, dataView);
	}

	@Override
	protected DataLoaderWithCache<Void, GTCResponse> createDataLoader(
			final DataLoaderListener<GTCResponse, DataLoaderResult<GTCResponse>> dataLoaderListener) {
		return new GtcDataLoader(dataLoaderListener);
	}

	/**
	 * Check if response content is empty or not.
	 *
	 * @param gtcResponse response received from server
	 * @return true if empty, false otherwise
	 */
	@Override
	protected boolean isEmpty(final GTCResponse gtcResponse) {
		// The response itself must not be null. Only null or empty content counts as empty.
		return TextUtils.isEmpty(gtcResponse.getContent());
	}
}
