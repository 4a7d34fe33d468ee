/*
 * Reads a string with an AssetReaderTask for the requested id and reports it to the listener as a
 * DataLoaderResult, with the error flag and throwable set on failure and the text set on success.
 */
package plus.spar.si.ui.myspar;

import plus.spar.si.AssetReaderTask;
import plus.spar.si.SparApplication;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;

class CouponDetailsLoader extends DataLoaderWithCache<String, String> {

	private AssetReaderTask task;

	CouponDetailsLoader(DataLoaderListener<String, DataLoaderResult<String>> listener) {
		super(listener);
	}

	private void cancelTask() {
		if (null != task) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void getData(String id, final DataListener<String, DataLoaderResult<String>> dataListener) {
		// Any read still running is cancelled before the field is overwritten, so an earlier task
		// is never left running untracked; onDestroy cancels for the same reason.
		cancelTask();

		task = new AssetReaderTask(SparApplication.getInstance().getApplicationContext()) {
			@Override
			protected void onPostExecute(String s) {
				dataListener.onFinished(new DataLoaderResult<>(false, null, s));
			}

			@Override
			protected void onPostExecute(Throwable throwable) {
				dataListener.onFinished(new DataLoaderResult<>(true, throwable, null));
			}
		};
		task.execute(id);
	}

	@Override
	protected void invalidateCache(String s) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelTask();
	}
}
