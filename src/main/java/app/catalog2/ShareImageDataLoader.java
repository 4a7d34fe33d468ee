/*
 * Renders a view into a shareable image file in the background and reports its Uri through the
 * data loader listener. A loader keeps at most one ShareImageTask; a new request or destroying the
 * loader cancels the running one.
 */
package app.catalog2;

import android.net.Uri;
import android.view.View;

import plus.spar.si.SparApplication;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;

class ShareImageDataLoader extends DataLoaderWithCache<View, Uri> {
	private ShareImageTask imageTask;

	ShareImageDataLoader(final DataLoaderListener<Uri, DataLoaderResult<Uri>> listener) {
		super(listener);
	}

	private void cancelImageTask()
	{
		if (imageTask != null) {
			imageTask.cancel(true);
			imageTask = null;
		}
	}

	@Override
	public void getData(final View view, final DataListener<Uri, DataLoaderResult<Uri>> dataListener) {
		// Cancelling first means only the newest request can report to its dataListener.
		cancelImageTask();
		imageTask = new ShareImageTask(view, SparApplication.getInstance().getApplicationContext()) {
			@Override
			protected void onPostExecute(final Uri imageUri) {
				// A success result carries the Uri with no error; the Throwable overload below
				// reports an error with no response.
				dataListener.onFinished(new DataLoaderResult<>(false, null, imageUri));
			}

			@Override
			protected void onPostExecute(final Throwable error) {
				dataListener.onFinished(new DataLoaderResult<>(true, error, null));
			}
		};

		// Width, height and the file name are read on the calling thread, the name coming from the
		// view's tag, which must be a String or the cast throws.
		imageTask.execute(new ShareImageTask.ShareImageParams(view.getWidth(), view.getHeight(), (String) view.getTag()));
	}

	@Override
	protected void invalidateCache(final View o) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a finished task from reporting after the loader is gone.
		cancelImageTask();
	}
}
