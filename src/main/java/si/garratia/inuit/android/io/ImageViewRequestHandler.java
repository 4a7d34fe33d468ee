/*
 * Binds image request callbacks to the ImageView that owns the request. When loading starts it may
 * show the request's loading resource, a loaded bitmap is set as a TaggedBitmapDrawable, and a
 * failure may show the error resource. On low memory, an off-screen view drops a bitmap this
 * handler set and registers a ReloadOnDrawListener. That listener reloads the request once the
 * view is drawn visibly again. Requests whose owner is gone or is not an ImageView are ignored.
 */
package si.garratia.inuit.android.io;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import si.garratia.inuit.android.util.Descriptor;

public class ImageViewRequestHandler implements ImageRequestListener {
	private static final String TAG = "ImageViewRequestHandler";

	/**
	 * Exists only so onLowMemory can tell by instanceof whether the view's current drawable came
	 * from this handler.
	 */
	private static final class TaggedBitmapDrawable extends BitmapDrawable {

		public TaggedBitmapDrawable(Resources res, Bitmap bitmap) {
			super(res, bitmap);
		}

	}

	/**
	 * Single-use: when it first sees the view visible, it removes itself and posts itself to run
	 * 50 ms later.
	 */
	private static class ReloadOnDrawListener implements ViewTreeObserver.OnPreDrawListener, Runnable {
		private ImageRequest request;
		private ViewTreeObserver observer;

		public ReloadOnDrawListener(ImageRequest request, ViewTreeObserver observer) {
			this.request = request;
			this.observer = observer;
		}

		@Override
		public boolean onPreDraw() {
			// A dead observer cannot have listeners removed, so the references are just dropped.
			if (observer == null || !observer.isAlive()) {
				observer = null;
				request = null;
				return true;
			}

			ImageView iv = (ImageView) request.getOwner();
			if (iv == null) {
				// Destroyed remove listener
				observer.removeOnPreDrawListener(this);
				// Let the current draw pass proceed.
				return true;
			}

			Rect r = new Rect();
			// Both checks must pass: part of the view is on screen and its window is visible.
			if (iv.getGlobalVisibleRect(r) && iv.getWindowVisibility() == View.VISIBLE) {
				observer.removeOnPreDrawListener(this);

				Log.d(TAG, "Reload image request:" + request);
				iv.getHandler().postDelayed(this, 50);
			}
			return true;
		}

		@Override
		public void run() {
			// Checked again after the delay, because the request may have been canceled or its
			// view collected in the meantime.
			if (request.isValid()) {
				request.load();
			}
		}

	}

	@Override
	public void onImageLoadFailed(ImageRequest request, Throwable t) {
		ImageView imageView = getImageView(request);
		if (imageView == null) {
			return;
		}

		// Zero means no error image was set. OutOfMemoryError is caught so loading the error
		// resource cannot crash the callback.
		if (request.getErrorResourceId() != 0) {
			try {
				imageView.setImageResource(request.getErrorResourceId());
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "Failed to set error image because OOM", e);
			}
		}
	}

	@Override
	public void onImageLoaded(ImageRequest request, Descriptor<Bitmap> result) {
		ImageView imageView = getImageView(request);
		if (imageView == null) {
			return;
		}

		Bitmap bitmap = result.getValue();
		// A descriptor without a bitmap leaves the view's current image in place.
		if (bitmap == null) {
			return;
		}

		TaggedBitmapDrawable bmd = new TaggedBitmapDrawable(imageView.getResources(), bitmap);
		imageView.setImageDrawable(bmd);
	}

	@SuppressLint("NewApi")
	@Override
	public void onImageLoadingStarted(ImageRequest request) {
		ImageView imageView = getImageView(request);
		if (imageView == null) {
			return;
		}

		// The placeholder is skipped when the request's InMemoryCache attribute is the string
		// "true".
		if (request.getLoadingResourceId() != 0
				&& !Boolean.TRUE.toString().equals(request.getAttribute("InMemoryCache"))) {
			imageView.setImageResource(request.getLoadingResourceId());
		}
	}

	@Override
	public boolean onLowMemory(ImageRequest request) {
		ImageView imageView = getImageView(request);
		if (imageView == null) {
			return false;
		}

		Rect r = new Rect();
		if (imageView.getWindowVisibility() == View.VISIBLE
				&& imageView.getGlobalVisibleRect(r) && imageView.isShown()) {
			// Visible views keep their image.
			return false;
		}
		// Only drawables set by onImageLoaded are dropped, so images set elsewhere are left alone.
		if (imageView.getDrawable() instanceof TaggedBitmapDrawable) {
			// Remove the loaded image so GC can free it, and reload it once the view
			// is visible again.
			imageView.setImageResource(request.getLoadingResourceId() != 0 ? request.getLoadingResourceId() : android.R.color.transparent);
			imageView.destroyDrawingCache();

			ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
			viewTreeObserver.addOnPreDrawListener(new ReloadOnDrawListener(request, viewTreeObserver));
			// Returns true only when the image was dropped and a reload was scheduled.
			return true;
		}
		return false;
	}

	private ImageView getImageView(ImageRequest request) {
		Object owner = request.getOwner();
		if (owner == null) {
			return null;
		}
		// An owner of another type is logged and treated like a missing owner, so every callback
		// returns early.
		if (!(owner instanceof ImageView)) {
			Log.w(TAG, "ImageViewHandler attached to a non ImageView instance. Request: " + request);
			return null;
		}

		return (ImageView) owner;
	}
}
