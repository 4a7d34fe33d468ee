/*
 * Background task that draws a view into a bitmap of the given size, saves it under the given file
 * name with ShareImages and returns that file's Uri. An IOException from saving fails the task.
 */
package app.catalog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.core.ShareImages;
import app.core.ViewUtils;

import java.io.IOException;

import plus.spar.si.BackgroundTask;

public class ShareImageTask extends BackgroundTask<ShareImageTask.ShareImageParams, Uri> {
	private final View view;
	private final Context context;

	public ShareImageTask(final View view, final Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	protected Uri doInBackground(final ShareImageParams params) throws IOException {
		// The size comes from the params, not from the view, so the caller fixes the bitmap size
		// when it builds them.
		Bitmap bitmap = ViewUtils.viewToBitmap(view, params.width, params.height);
		ShareImages.saveShareImage(context, bitmap, params.fileName);
		return ShareImages.getShareImageUri(context, params.fileName);
	}

	public static class ShareImageParams {
		private final int width;
		private final int height;
		private final String fileName;

		public ShareImageParams(final int width, final int height, final String fileName) {
			this.width = width;
			this.height = height;
			this.fileName = fileName;
		}
	}
}
