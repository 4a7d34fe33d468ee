package si.garratia.inuit.android.io;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Callbacks for the start of a load and for its outcome: loaded, failed or canceled.
 */
interface LoadListener<TResult> {
	void onLoadingStarted();
	void onLoaded(Descriptor<TResult> descriptor);
	void onLoadFailed(Throwable e);
	void onLoadingCanceled();
}
