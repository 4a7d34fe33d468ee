package plus.spar.si.ui.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import app.mvp.LoadingView;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.BarcodeType;

import si.garratia.inuit.android.io.GroupCache;
import si.garratia.inuit.android.io.ImageRequestListener;
import si.garratia.inuit.android.io.ImageServiceManager;
import si.garratia.inuit.android.ui.InovaImageView;
import si.garratia.inuit.android.util.Descriptor;

/**
 * Image view that renders a barcode bitmap in the background instead of loading an image. Results
 * are kept in the shared memory cache.
 */
public class BarCodeImageView extends InovaImageView {

    private BarcodeType barCodeType;
    private final GroupCache<Descriptor<Bitmap>> bitmapCache;
    private BarCodeGenerator renderTask;
    private String content; // current barcode image to render
    private boolean portrait;
    @Nullable
    private LoadingView loadingListener;

    public BarCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapCache = ImageServiceManager.getInstance(getContext()).getMemoryCache();
    }

    @Nullable
    private Bitmap getCachedBitmap(String cacheKey) {
        // The fixed group name keeps these entries apart from other images in the shared memory
        // cache.
        Descriptor<Bitmap> descriptor = bitmapCache.get("plus.spar.si.ui.controls.BarCodeImageView", cacheKey);
        return descriptor != null ? descriptor.getValue() : null;
    }

    /**
     * Type, content and measured size are all part of the key, so the same code at another size
     * renders anew. Example: content "123" at 300x200 gives "<type value>_123_300x200". Null
     * content appears as "null".
     */
    private String buildCacheKey(@Nullable String barCodeContent) {
        return barCodeType.getValue() + "_" +
                barCodeContent + "_" + getMeasuredWidth() + "x" + getMeasuredHeight();
    }

    private void putCachedBitmap(String cacheKey, Bitmap bitmap) {
        bitmapCache.put("plus.spar.si.ui.controls.BarCodeImageView", cacheKey, new Descriptor<>(bitmap));
    }

    /**
     * Shows this image as an barcode image.
     *
     * @param barCode the barcode content to generate
     * @param barcodeType the barcode type, defines generation method
     * @param loadingView the loading listener to inform on loading process
     * @param isPortrait whether the barcode has to be rotated for landscape or not; should be always false for QR Codes
     */
    public void setBarCode(String barCode, BarcodeType barcodeType, @Nullable LoadingView loadingView, boolean isPortrait) {

        // cache render parameters
        this.content = barCode;
        this.barCodeType = barcodeType;
        this.loadingListener = loadingView;
        this.portrait = isPortrait;

        if(loadingListener != null) {
            // Loading is shown before load starts. Both the cache-hit path and the render callback
            // in makeRequest hide it again.
            loadingListener.showLoading();
        }

        // execute rendering
        load(content);
    }

    /**
     * ImageView methods
     */
    @Override
    protected void makeRequest(@Nullable String url, int pixelWidth, int pixelHeight, ImageRequestListener listener) {
        // A request is skipped only when both dimensions are negative.
        if (pixelWidth >= 0 || pixelHeight >= 0) {
            // cancel last image render job
            if(this.renderTask != null) {
                this.renderTask.cancel(true);
            }

            // check in cache first
            final String cacheKey = buildCacheKey(url);
            Bitmap cachedBitmap = getCachedBitmap(cacheKey);
            if (cachedBitmap != null) {
                // if image is available in cache show it
                setImageBitmap(cachedBitmap);

                // the image is already loaded in the cache, so show the result as success
                if (loadingListener != null) {
                    // On a cache hit nothing is rendered, so loading must be ended here.
                    loadingListener.hideLoading();
                }
            } else {
                // otherwise create the image
                renderTask = new BarCodeGenerator() {
                    @Override
                    protected void onPostExecute(@Nullable Bitmap bitmap) {
                        // notify loading is finished
                        if (loadingListener != null) {
                            loadingListener.hideLoading();
                        }

                        // show the generated image
                        if (bitmap != null) {
                            // keep bitmap in cache
                            putCachedBitmap(cacheKey, bitmap);

                            BarCodeImageView.this.setImageBitmap(bitmap);

                            // animate in
                            BarCodeImageView.this.startAnimation(AnimationUtils.loadAnimation(BarCodeImageView.this.getContext(), R.anim.bar_code_scanner_fade_in));
                        } else {
                            if (loadingListener != null) {
                                // A failed render is reported but not cached, so the next request
                                // tries again.
                                loadingListener.showError(new Exception("generating bar code failed"), false);
                            }
                        }

                        // Cleared so a later cancel, for example on detach, does not target a
                        // finished task.
                        renderTask = null;
                    }
                };
                renderTask.execute(new BarCodeGenerator.GenerateRequest(pixelWidth, pixelHeight, barCodeType, content, portrait, 0));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // clean render jobs if this bar code view is detached
        if(this.renderTask != null) {
            // Cancelled on detach so a pending render does not update a view that is no longer
            // attached.
            this.renderTask.cancel(true);
            this.renderTask = null;
        }
    }

}
