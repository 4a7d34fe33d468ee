/*
 * Produces decoded bitmaps for image requests, either from the file cache or from a downloaded
 * stream, and puts results into a memory cache keyed by cache URL and size key. processRequest
 * picks the path: redownloads go straight to download(), a file-cache hit is decoded under the
 * file lock and flagged when it has expired, and a miss is also passed to download().
 * handleDownload saves the stream to file storage when there is one and decodes from the saved
 * file, otherwise it decodes the stream directly and scales it afterwards. finalizeDownload
 * memory-caches the decoded result. Requests marked prefetch-only have their file written, but are
 * never decoded or memory-cached.
 */
package si.garratia.inuit.android.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.DescriptorBuilder;
import si.garratia.inuit.android.util.DescriptorUtil;
import si.garratia.inuit.android.util.SizeCalculator;

public class ImageRequestHandler extends
		BaseRequestHandler<ImageRequest, BitmapLoadInfo, Bitmap> {
	private static final String TAG = "ImageRequestHandler";

	/**
	 * Entries are keyed first by the request's cache URL and then by its size key.
	 */
	private GroupCache<Descriptor<Bitmap>> memoryCache;

	public ImageRequestHandler(GroupCache<Descriptor<Bitmap>> memoryCache,
			FileStorage fileStorage) {
		super(fileStorage, 5 * 60 * 1000);

		this.memoryCache = memoryCache;
	}

	@Override
	protected void finalizeDownload(ImageRequest request,
			Descriptor<Bitmap> data) {

        // A missing attribute parses as false, so only an explicit "true" marks a prefetch.
        final boolean prefetchOnly = Boolean.valueOf(request.getAttribute(ImageService.PREFETCH_ONLY_ATTRIBUTE));

        if (!prefetchOnly && data.getValue() == null) {
			throw new IllegalArgumentException("Could not decode: url");
		}

        if (!prefetchOnly) {
            if (data.getValue() != null) {
                // Uses the same URL and size-key pair that ImageService.execute looks up, so later
                // requests with matching settings are served from memory.
                memoryCache.put(request.getCacheUrl(), request.getSizeKey(), data);
            }
        }
	}

	@Override
	protected Descriptor<Bitmap> handleDownload(ImageRequest request,
			BitmapLoadInfo info, InputStream stream,
			Map<String, List<String>> headers) throws IOException {

        final boolean prefetchOnly = Boolean.valueOf(request.getAttribute(ImageService.PREFETCH_ONLY_ATTRIBUTE));

        Bitmap bitmap = null;
		DescriptorBuilder<Bitmap> builder = new DescriptorBuilder<Bitmap>();

		// With file storage, the stream is written to disk first and then decoded from the file;
		// without it, the stream is decoded as it arrives.
		if (fileStorage != null) {
			// Save
			DescriptorBuilder<InputStream> cacheBuilder = new DescriptorBuilder<InputStream>();
			cacheBuilder.addHttpHeaders(headers);
			cacheBuilder.setValue(stream);

			Descriptor<File> descriptor = fileStorage.put(
					request.getFileCacheKey(), cacheBuilder.build(), true,
					request.isPermanentCache(), null);
			builder.addHeaders(descriptor);

			File file = descriptor.getValue();
			if (file != null) {
				// Records the file's modification time as a header on the resulting descriptor.
				builder.addHeader(ImageRequest.HEADER_LOCAL_FILE_TIME,
						String.valueOf(file.lastModified()));
			}

			// Extraction
			if (!prefetchOnly && request.isValid()) {
				// The file lock for the cache key is held for both decode passes and released in
				// finally, even when waiting for it is interrupted.
				try {
                    fileStorage.acquireFileLock(request.getFileCacheKey());
                    String fileName = descriptor.getValue().getAbsolutePath();
                    if (request.shouldScaleImage()) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // This first pass reads only the dimensions into opts.outWidth and
                        // opts.outHeight and allocates no pixels; they feed the sample size used
                        // by the real decode.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(fileName, opts);
                        info.bitmapOptions.inSampleSize = calculateSampleSize(request, opts);
                    }

                    applyQualityOptions(request, info.bitmapOptions);

                    bitmap = BitmapFactory.decodeFile(fileName, info.bitmapOptions);
				} catch (InterruptedException e) {
					// An interrupted wait for the lock leaves no bitmap, so a non-prefetch request
					// returns null below.
					bitmap = null;
                } finally {
                    fileStorage.releaseFileLock(request.getFileCacheKey());
                }
            }
        } else {
            // The stream can be read only once, so there is no bounds pass here; scaling is done
            // afterwards on the decoded bitmap.
            applyQualityOptions(request, info.bitmapOptions);
            bitmap = BitmapFactory.decodeStream(stream, null,
                    info.bitmapOptions);

            if (bitmap != null) {
                bitmap = scaleBitmap(request, bitmap, info.bitmapOptions);
            }
        }

        builder.setValue(bitmap);
		builder.addHttpHeaders(headers);
        Descriptor bitmapDescriptor = builder.build();

        // A non-prefetch request gets null when decoding failed or the request was invalidated
        // meanwhile; a prefetch always gets the descriptor, whose value is null but which carries
        // the headers.
        return (!prefetchOnly && (bitmapDescriptor.getValue() == null || !request.isValid()))
                ? null
                : bitmapDescriptor;
	}

	@Override
	protected void onCancel(BitmapLoadInfo info) {
		super.onCancel(info);
		// requestCancelDecode asks BitmapFactory to stop any decode that is running with these
		// options.
		info.bitmapOptions.requestCancelDecode();
	}

	@Override
	protected BitmapLoadInfo onProcessRequestCreateOptions() {
		BitmapLoadInfo info = new BitmapLoadInfo();
		info.bitmapOptions = new BitmapFactory.Options();
		return info;
	}

	@Override
	protected Descriptor<Bitmap> processRequest(ImageRequest request,
			BitmapLoadInfo info) throws Exception {

		Descriptor<Bitmap> data = null;

		// A redownload skips the cache lookup so the expired file is replaced from the network.
		if (Boolean.valueOf(request.getAttribute(ImageRequest.REDOWNLOADING_ATTRIBUTE))) {
            return download(request, info);
        }

		String cacheKey = request.getFileCacheKey();
        FileStorageEntry entry = null;
        final boolean prefetchOnlyRequest = Boolean.valueOf(request.getAttribute(ImageService.PREFETCH_ONLY_ATTRIBUTE));

		// The file cache is used only when ImageService has not flagged a memory-cache
		// revalidation, storage exists, an entry exists for the key, and its file is on disk; in
		// every other case the request is downloaded.
		if (!Boolean.TRUE.toString().equals(request.getAttribute(ImageRequest.IN_MEMORY_CACHE_ATTRIBUTE))
                && (fileStorage != null && ((entry = fileStorage.getEntry(cacheKey)) != null) && entry.getFileDescriptor().getValue()
				.exists())) {
			Descriptor<File> descriptor = entry.getFileDescriptor();
            Bitmap bitmap = null;
            // A request that wants permanent caching promotes an existing non-permanent entry.
            if (request.isPermanentCache() && !entry.isPermanent()) {
                fileStorage.changePermanentStatus(request.getFileCacheKey(), true);
            }

            if (!prefetchOnlyRequest){
                FileInputStream stream = new FileInputStream(
                        descriptor.getValue());
                try {
                    fileStorage.acquireFileLock(cacheKey);
                    try {
                        if (request.shouldScaleImage()) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(stream, null, opts);
                            info.bitmapOptions.inSampleSize = calculateSampleSize(request, opts);
                            // The bounds pass used up the stream, so the channel is rewound to
                            // reuse the same FileInputStream for the full decode.
                            stream.getChannel().position(0);
                        }

                        applyQualityOptions(request, info.bitmapOptions);

                        bitmap = BitmapFactory.decodeStream(stream, null,
                                info.bitmapOptions);
                    } finally {
                        fileStorage.releaseFileLock(cacheKey);
                    }

                } finally {
                    stream.close();
                }
                if (bitmap == null) {
                    throw new IllegalArgumentException("Could not decode: url");
                }
            }
			// For a prefetch the value is null, but the descriptor still carries the file headers
			// and modification time.
			DescriptorBuilder<Bitmap> builder = new DescriptorBuilder<Bitmap>(bitmap);
			builder.addHeaders(descriptor);
			builder.addHeader(ImageRequest.HEADER_LOCAL_FILE_TIME,
					String.valueOf(descriptor.getValue().lastModified()));
            data = builder.build();

            if (!prefetchOnlyRequest && data.getValue() != null) {
				memoryCache.put(request.getCacheUrl(), request.getSizeKey(), data);
			}

            // An expired file still yields its bitmap now. The expired attribute makes
            // ImageService.onProcessRequestFinished queue a redownload, unless the request asks
            // never to check expiry.
            if (isFileCacheExpired(descriptor, request)
                    && !Boolean.valueOf(request
                    .getAttribute(ImageRequest.ATT_NEVER_CHECK_FILE_CACHE_EXPIRE_TIME))) {
                request.setAttribute(ImageRequest.CACHE_EXPIRED_ATTRIBUTE,
                        Boolean.TRUE.toString());
            }
        } else {
            data = download(request, info);
        }
		return data;
	}

    private int calculateSampleSize(ImageRequest request, BitmapFactory.Options options) {
        // A sample size of 1 means no subsampling.
        return request.shouldScaleImage() ? SizeCalculator
                .calculateInSampleSize(request.getMaxWidth(),
                        request.getMaxHeight(),
                        request.getTargetWidth(),
                        request.getTargetHeight(),
                        options.outWidth, options.outHeight) : 1;
    }

    private boolean isFileCacheExpired(Descriptor<File> descriptor, ImageRequest request) {
        return DescriptorUtil.isFileCacheExpired(descriptor, request);
    }

    private void applyQualityOptions(ImageRequest request, BitmapFactory.Options options) {
        ImageQuality quality = request.getQuality();
        if (quality == null) {
            return;
        }

        // Medium and Low both decode to RGB_565 with dithering, at 2 bytes per pixel instead of 4
        // for ARGB_8888. Any other quality uses ARGB_8888, and a null quality leaves the options
        // untouched.
        switch (quality) {
            case Medium:
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
            case Low:
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
            default:
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                break;
        }
    }

    private Bitmap scaleBitmap(ImageRequest request, Bitmap bitmap, BitmapFactory.Options info) {
        Rect size = SizeCalculator
                .calculateImageSize(request.getMaxWidth(),
                        request.getMaxHeight(),
                        request.getTargetWidth(),
                        request.getTargetHeight(),
                        info.outWidth, info.outHeight);

        // The bitmap is scaled only when both dimensions shrink: 800x600 becomes 400x300, but a
        // computed 400x600 keeps the original.
        if (size.width() < info.outWidth && size.height() < info.outHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    size.width(), size.height(), true);
        }

        return bitmap;
    }
}
