/*
 * Suspends an ImageService while a RecyclerView is dragged or settling, and resumes it once
 * scrolling is idle.
 */
package si.garratia.inuit.android.io;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

class ScrollPauseListener extends RecyclerView.OnScrollListener {

	/**
	 * Weak, so the listener held by the RecyclerView does not keep the service alive; after the
	 * service is collected, scroll events do nothing.
	 */
	private WeakReference<ImageService> serviceRef;

	public ScrollPauseListener(ImageService imageService){
		this.serviceRef = new WeakReference<>(imageService);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		ImageService service = serviceRef.get();
		if (service == null){
			return;
		}
		if (newState != RecyclerView.SCROLL_STATE_IDLE){
			service.suspend();
		}else {
			service.resume();
		}
	}
}
