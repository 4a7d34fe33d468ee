package si.garratia.inuit.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import si.garratia.inuit.android.io.ImageHelper;
import si.garratia.inuit.android.io.ImageRequest;
import si.garratia.inuit.android.io.ImageRequestListener;

/**
 * ImageView that loads its image from a URL through the ImageService. The request is made once
 * the view has been measured, with the measured size as the maximum bitmap size.
 */
public class InovaImageView extends ImageView {

    private String url;
    private boolean measured;
    private boolean requestPending;
    @Nullable
    private ImageRequestListener listener;

    public InovaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InovaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets an extra listener that is added to every request this view makes.
     */
    public void setListener(@Nullable ImageRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the image at the URL; an empty URL shows the empty resource. Before the first
     * measure the request waits for {@link #onMeasureEx(int, int)}.
     */
    public void load(@Nullable String url) {
        this.url = url;
        if (measured) {
            request(getMeasuredWidth(), getMeasuredHeight());
        } else {
            requestPending = true;
        }
    }

    private void request(int width, int height) {
        requestPending = false;
        makeRequest(url, width, height, listener);
    }

    /**
     * Makes the image request for the URL, limiting the decoded bitmap to the given size (0
     * means no limit).
     */
    protected void makeRequest(@Nullable String url, int pixelWidth, int pixelHeight, ImageRequestListener listener) {
        if (TextUtils.isEmpty(url)) {
            ImageHelper.cancelImageRequest(this);
            setImageResource(getEmptyResourceId());
            return;
        }

        ImageRequest request = ImageHelper.onImageView(this, url);
        request.setMaxSize(Math.max(pixelWidth, 0), Math.max(pixelHeight, 0));
        request.setLoadingResourceId(getLoadingResourceId());
        request.setErrorResourceId(getErrorResourceId());
        if (listener != null) {
            request.addImageLoadListener(listener);
        }
        request.load();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        onMeasureEx(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Called after every measure with the measured size; makes the request that waited for it.
     */
    protected void onMeasureEx(int width, int height) {
        measured = true;
        if (requestPending) {
            request(width, height);
        }
    }

    protected int getEmptyResourceId() {
        return 0;
    }

    protected int getErrorResourceId() {
        return 0;
    }

    protected int getLoadingResourceId() {
        return 0;
    }
}
