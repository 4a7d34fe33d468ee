/*
 * Shows a loaded image tilted by a configurable angle with a drop shadow, on top of the inherited
 * image loading. Loading waits for the first measure to supply a size key. After that, each plain
 * BitmapDrawable passed to setImageDrawable is redrawn off the main thread by RotationTask, cached
 * under the URL plus view size, and set again wrapped in RotatedBitmapDrawable, so the second pass
 * displays it instead of rotating it again. While a request starts, fails or has no URL, a rotated
 * placeholder is shown, and uncached images crossfade in from it.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.core.DeviceUtils;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.AppLogger;
import plus.spar.si.BackgroundTask;

import si.garratia.inuit.android.io.GroupCache;
import si.garratia.inuit.android.io.ImageRequest;
import si.garratia.inuit.android.io.ImageRequestListener;
import si.garratia.inuit.android.io.ImageServiceManager;
import si.garratia.inuit.android.ui.InovaImageView;
import si.garratia.inuit.android.util.Descriptor;

/**
 * A modified version of {@link InovaImageView} which has support for rotating the image at an arbitrary angle.
 */
public class RotatedImageView extends InovaImageView {
    /**
     * Null until the first onMeasureEx; while it is null and crossfade is enabled, load only
     * records the URL.
     */
    private String sizeKey;
    /**
     * The image URL if any.
     */
    private String imageUrl, defaultKey;
    /**
     * The rotation in degrees.
     */
    private int rotation, shadowSize;
    /**
     * notCached starts true and is recomputed by each load that reaches the inherited loader;
     * setImageDrawable uses it with the two other flags to decide whether to crossfade.
     */
    private boolean centerContent, crossfadeEnabled, notCached;
    /**
     * Set by loadRotatedPlaceholder so the rotated placeholder is set directly rather than
     * crossfaded; cleared whenever a rotated drawable is set directly.
     */
    private boolean showingPlaceholder;
    /**
     * A cache of rotated bitmaps.
     */
    private final GroupCache<Descriptor<Bitmap>> bitmapCache;
    /**
     * The one pending rotation; it is cancelled before a newer rotation starts and on detach.
     */
    private RotationTask rotationTask;

    public RotatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapCache = ImageServiceManager.getInstance(getContext()).getMemoryCache();
        // Defaults that readAttributes may override from XML; shadowSize stays 0 when attrs is
        // null.
        rotation = -8;
        centerContent = true;
        crossfadeEnabled = true;
        notCached = true;
        showingPlaceholder = false;

        readAttributes(context, attrs, 0, 0);
    }

    /**
     * @return The cached bitmap, if any (rotated).
     */
    private Bitmap getCachedBitmap(String cacheKey) {
        // Reads through DeviceUtils under the same group name that putCachedBitmap writes with;
        // keys are defaultKey or the URL plus size.
        return DeviceUtils.getCachedBitmap(getContext(), "plus.spar.si.ui.controls.RotatedImageView", cacheKey);
    }

    private void loadRotatedPlaceholder() {
        // Cancelling first stops an older rotation from replacing the placeholder.
        if (rotationTask != null) {
            rotationTask.cancel(true);
            rotationTask = null;
        }
        showingPlaceholder = true;
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // The key is fixed by the size at the first placeholder call, e.g. a 200x300 view gives
        // default200x300; later size changes keep it.
        if (defaultKey == null || defaultKey.isEmpty()) {
            updateDefaultKey(viewWidth, viewHeight);
        }

        Bitmap rotatedBitmap = getCachedBitmap(defaultKey);
        if (rotatedBitmap != null) {
            setImageDrawable(new RotatedBitmapDrawable(getResources(), rotatedBitmap));
        } else {
            Bitmap placeholderBitmap = ViewUtils.drawableToBitmap(getResources(), R.drawable.ic_catalog_default);
            // If the resource cannot be turned into a bitmap, nothing is shown or started.
            if (placeholderBitmap != null) {
                rotationTask = new RotationTask(defaultKey, placeholderBitmap, rotation, shadowSize, viewWidth, viewHeight, centerContent, null);
                rotationTask.execute();
            }
        }
    }

    /**
     * Puts the bitmap into the bitmap memory cache.
     */
    private void putCachedBitmap(String cacheKey, Bitmap bitmap) {
        bitmapCache.put("plus.spar.si.ui.controls.RotatedImageView", cacheKey, new Descriptor<>(bitmap));
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.RotatedImageView, defStyleAttr, defStyleRes
            );
            try {
                rotation = ta.getInteger(R.styleable.RotatedImageView_rotationDegrees, rotation);
                // Falls back to 4dp in pixels when the attribute is absent.
                shadowSize = ta.getDimensionPixelSize(R.styleable.RotatedImageView_shadowSize, ViewUtils.dpToPx(4));
                centerContent = ta.getBoolean(R.styleable.RotatedImageView_centerContent, centerContent);
                crossfadeEnabled = ta.getBoolean(R.styleable.RotatedImageView_crossfadeEnabled, true);
            } finally {
                ta.recycle();
            }
        }

        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Both a starting and a failed request show the rotated placeholder; rotation of the real
        // image is driven by setImageDrawable, not onImageLoaded.
        setListener(new ImageRequestListener() {
            @Override
            public void onImageLoadingStarted(ImageRequest request) {
                loadRotatedPlaceholder();
            }

            @Override
            public void onImageLoaded(ImageRequest request, Descriptor<Bitmap> bitmap) {
            }

            @Override
            public boolean onLowMemory(ImageRequest request) {
                return false;
            }

            @Override
            public void onImageLoadFailed(ImageRequest request, Throwable error) {
                loadRotatedPlaceholder();
            }
        });
    }

    @Override
    public void load(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        // onMeasureEx calls load again with the stored URL once the size is known; with crossfade
        // off, loading goes ahead even without a size key.
        if (sizeKey == null && crossfadeEnabled) {
            // wait for onMeasureEx() (post-measure) before calculating hash key
            return;
        }
        // A cache miss for the unrotated image at this size marks it as freshly downloaded, which
        // enables the crossfade.
        notCached = DeviceUtils.getCachedBitmap(getContext(), imageUrl, sizeKey) == null;
        super.load(imageUrl);
    }

    /**
     * Makes the asynchronous request and loads the image asynchronously. If <code>imageUrl</code> is empty, the rotated placeholder is shown instead.
     */
    @Override
    protected void makeRequest(@Nullable String imageUrl, int reqWidth, int reqHeight, ImageRequestListener requestListener) {
        // isEmpty covers null too, so no request is made for a missing URL.
        if (TextUtils.isEmpty(imageUrl)) {
            loadRotatedPlaceholder();
        } else {
            super.makeRequest(imageUrl, reqWidth, reqHeight, requestListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationTask != null) {
            rotationTask.cancel(true);
            rotationTask = null;
        }
    }

    @Override
    protected void onMeasureEx(int measuredWidth, int measuredHeight) {
        super.onMeasureEx(measuredWidth, measuredHeight);
        // Only the first measure sets the key and replays the stored URL.
        if (sizeKey == null) {
            sizeKey = DeviceUtils.getImageSizeQuery(getMeasuredWidth(), getMeasuredHeight());
            load(imageUrl);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // This test must come before the BitmapDrawable one because RotatedBitmapDrawable is a
        // subclass; this branch shows an already rotated bitmap, the next one rotates a plain
        // bitmap.
        if (drawable instanceof RotatedBitmapDrawable) {
            if (crossfadeEnabled && notCached && !showingPlaceholder) {
                // Two-frame animation from the cached rotated placeholder to the new drawable,
                // built by ViewUtils.createFrameAnimation.
                super.setImageDrawable(ViewUtils.createFrameAnimation(new Drawable[]{
                        new RotatedBitmapDrawable(getResources(), getCachedBitmap(defaultKey)),
                        drawable
                        }, 500, 150, true));
            } else {
                super.setImageDrawable(drawable);
                showingPlaceholder = false;
            }
        } else if (drawable instanceof BitmapDrawable) {
            if (rotationTask != null) {
                rotationTask.cancel(true);
                rotationTask = null;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                int viewWidth = getMeasuredWidth();
                int viewHeight = getMeasuredHeight();

                // E.g. imageUrl a.png in a 200x300 view gives a.png200x300.
                String key = imageUrl + viewWidth + "x" + viewHeight;
                Bitmap rotatedBitmap = getCachedBitmap(key);
                if (rotatedBitmap != null) {
                    // Recursion lands in the RotatedBitmapDrawable branch above.
                    setImageDrawable(new RotatedBitmapDrawable(getResources(), rotatedBitmap));
                } else {
                    rotationTask = new RotationTask(key, bitmap, rotation, shadowSize, viewWidth, viewHeight, centerContent, null);
                    rotationTask.execute();
                }
            }
        } else {
            // Null and non-bitmap drawables are shown unchanged.
            super.setImageDrawable(drawable);
        }
    }


    private void updateDefaultKey(int viewWidth, int viewHeight) {
        defaultKey = "default" + viewWidth + "x" + viewHeight;
    }


    private class RotationTask extends BackgroundTask<Void, Bitmap> {
        private final int rotationDegrees;
        private final int shadowSize;
        private final Bitmap sourceBitmap;
        private final String cacheKey;
        private final int maxWidth;
        private final int maxHeight;
        private boolean limitedByHeight;

        public RotationTask(String cacheKey, Bitmap sourceBitmap, int rotationDegrees, int shadowSize, int maxWidth, int maxHeight, boolean centerInView, MarkerInterface listener) {
            this.cacheKey = cacheKey;
            this.sourceBitmap = sourceBitmap;
            this.rotationDegrees = rotationDegrees;
            this.shadowSize = shadowSize;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            // Starts as centerContent and is forced true for width-limited bitmaps; when false no
            // vertical shift is applied.
            this.limitedByHeight = centerInView;
        }

        @Override
        protected Bitmap doInBackground(Void arg) {
            try {
                // E.g. shadowSize 12px at 3px per dp gives shadowOffset 9 and halfShadowOffset 4
                // by integer division.
                int shadowOffset = shadowSize - ViewUtils.dpToPx(1);
                int halfShadowOffset = shadowOffset / 2;
                int paintWidth;
                int paintHeight;
                Matrix rotationMatrix;
                Bitmap rotatedBitmap;

                rotationMatrix = new Matrix();
                // Rotation is about the origin, so the rotated rectangle can reach negative
                // coordinates, which the translation below offsets.
                rotationMatrix.postRotate(rotationDegrees);

                // Cross-multiplying avoids integer division: a 400x200 source in a 300x300 view
                // compares 120000 > 60000 and is painted 300x150; a 200x400 source compares 60000
                // < 120000 and is painted 150x300.
                if (sourceBitmap.getWidth() * maxHeight > maxWidth * sourceBitmap.getHeight()) {
                    // the bitmap is wider than the view's aspect ratio - scale it to the width
                    paintWidth = maxWidth;
                    paintHeight = (int) (paintWidth / ((double) sourceBitmap.getWidth() / sourceBitmap.getHeight()));
                    limitedByHeight = true;
                } else {
                    // the view's aspect ratio is wider than the bitmap - scale it to the height
                    paintHeight = maxHeight;
                    paintWidth = (int) (paintHeight * ((double) sourceBitmap.getWidth() / sourceBitmap.getHeight()));
                }

                Rect srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                RectF dstRectF = new RectF(0, 0, paintWidth, paintHeight);
                RectF rotatedRectF = new RectF();

                rotationMatrix.mapRect(rotatedRectF, dstRectF); // the rectangle surrounding the rotated image
                // Adds a shadowSize margin on each side, less halfShadowOffset in height; with the
                // numbers above, w x h bounds give a (w+24) x (h+20) bitmap.
                rotatedBitmap = Bitmap.createBitmap(Math.round(rotatedRectF.width()) + shadowSize * 2, Math.round(rotatedRectF.height()) + shadowSize * 2 -  halfShadowOffset, Bitmap.Config.ARGB_8888);
                rotatedBitmap.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(rotatedBitmap);
                float translateX = -rotatedRectF.left + shadowSize - shadowSize / 2 * 0,
                        translateY = limitedByHeight ? -rotatedRectF.top + shadowSize - shadowOffset + halfShadowOffset : 0;

                // Translating before concatenating the rotation means shapes are rotated first and
                // then shifted into the bitmap.
                canvas.translate(translateX, translateY);
                canvas.concat(rotationMatrix);

                Paint shadowPaint = new Paint();
                // A transparent fill leaves only the shadow layer visible, blurred by shadowSize
                // and moved down by shadowOffset.
                shadowPaint.setColor(Color.TRANSPARENT);
                shadowPaint.setShadowLayer(shadowSize, 0, shadowOffset, Color.argb(100, 0, 0, 0));
                canvas.drawRect(dstRectF.left, dstRectF.top, dstRectF.right, dstRectF.bottom - halfShadowOffset, shadowPaint);

                Paint bmpPaint = new Paint();
                bmpPaint.setAntiAlias(true);
                bmpPaint.setFilterBitmap(true);
                bmpPaint.setDither(true);
                canvas.drawBitmap(sourceBitmap, srcRect, dstRectF, bmpPaint);

                return rotatedBitmap;
            } catch (OutOfMemoryError e) {
                AppLogger.logDebugException("OutOfMemoryError when rotating bitmap", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap rotatedBitmap) {
            if (rotatedBitmap != null) {
                // Cached before display so later lookups under the same key can reuse it.
                putCachedBitmap(cacheKey, rotatedBitmap);
                RotatedImageView.this.setImageDrawable(new RotatedBitmapDrawable(getResources(), rotatedBitmap));
            }
            // A cancelled task leaves the field alone, since it may already hold a newer task.
            if (!isCanceled()) {
                rotationTask = null;
            }
        }
    }

    public void setRotationCallback(MarkerInterface markerInterface) {
    }

    /**
     * Marker telling setImageDrawable that the bitmap is already rotated.
     */
    private static class RotatedBitmapDrawable extends BitmapDrawable {
        public RotatedBitmapDrawable(Resources resources, Bitmap bitmap) {
            super(resources, bitmap);
        }
    }
}
