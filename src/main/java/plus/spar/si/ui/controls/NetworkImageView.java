/*
 * Loads images by URL. When placeholders are on, loading waits until the first measure supplies a
 * size query, and a freshly loaded uncached image fades in over the default image. load trims and
 * stores the URL and checks the bitmap cache for that URL and size. setImageDrawable then uses
 * notCached and pendingUrl to start the crossfade, and the Handler runs run() 350 ms later to
 * clear pendingUrl. While pendingUrl is set, other non-null drawables are dropped so the running
 * animation is not replaced.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.core.DeviceUtils;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.InovaImageView;

public class NetworkImageView extends InovaImageView implements Runnable {
  /**
   * 0 means no image was given in XML, and getDefaultImage then falls back to ic_default.
   */
  private int defaultResId = 0;
  private boolean showPlaceholder = true;

  private String url;
  private String sizeKey;
  /**
   * Starts true, so an image counts as uncached until load has checked the cache.
   */
  private boolean notCached = true;

  private String pendingUrl = null;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public NetworkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(context, attrs, 0, 0);
  }

  public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    readAttributes(context, attrs, defStyleAttr, 0);
  }

  private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView, defStyleAttr, defStyleRes);
      defaultResId = ta.getResourceId(R.styleable.NetworkImageView_defaultImage, 0);
      showPlaceholder = ta.getBoolean(R.styleable.NetworkImageView_showPlaceholder, true);

      // The attribute defaults to true, so the default image shows at once unless the XML turns it
      // off.
      if (ta.getBoolean(R.styleable.NetworkImageView_showDefaultImage, true)) {
        showEmptyImage();
      }

      ta.recycle();
    }
  }

  private void showEmptyImage() {
    setImageResource(getEmptyResourceId());
  }

  protected int getDefaultImage() {
    return defaultResId == 0 ? R.drawable.ic_default : defaultResId;
  }

  @Override
  protected int getEmptyResourceId() {
    return getDefaultImage();
  }

  @Override
  protected int getErrorResourceId() {
    return getDefaultImage();
  }

  @Override
  protected int getLoadingResourceId() {
    // The loading image is shown only for uncached images or when placeholders are off; in all
    // other cases 0 is returned.
    if (notCached || !showPlaceholder) {
      return getDefaultImage();
    }

    return 0;
  }

  @Override
  public void load(@Nullable String url) {
    if (url != null) {
      url = url.trim();
    }
    this.url = url;

    // wait until the view is measured so the size query is known
    if (sizeKey == null && showPlaceholder) {
      return;
    }

    notCached = DeviceUtils.getCachedBitmap(getContext(), url, sizeKey) == null;
    // A pending fade for a different URL is dropped, so the new image is not blocked until the old
    // animation's timer fires.
    if (pendingUrl != null && !pendingUrl.equals(url)) {
      pendingUrl = null;
    }

    super.load(url);
  }

  @Override
  protected void onMeasureEx(int width, int height) {
    super.onMeasureEx(width, height);

    // Only the first measure sets sizeKey and replays the load that load() deferred; later
    // measures keep that first size.
    if (sizeKey == null) {
      sizeKey = DeviceUtils.getImageSizeQuery(getMeasuredWidth(), getMeasuredHeight());
      load(url);
    }
  }

  @Override
  public void run() {
    // Runs 350 ms after a fade starts, which lets later drawables through again.
    pendingUrl = null;
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    if (showPlaceholder) {
      // A null drawable is always applied, even while a fade is pending.
      if (drawable == null) {
        super.setImageDrawable(drawable);
      } else if (notCached && pendingUrl == null) {
        pendingUrl = url;

        // animate from the default image to the freshly loaded one
        Drawable logoDrawable = ViewUtils.getCompatDrawable(getContext(), getDefaultImage());
        Drawable thumbnailDrawable = drawable;

        Drawable animationDrawable = ViewUtils.createFrameAnimation(
            new Drawable[] {logoDrawable, thumbnailDrawable},
            350,
            150,
            true
        );
        super.setImageDrawable(animationDrawable);
        handler.postDelayed(this, 350L);
      } else if (pendingUrl == null) {
        super.setImageDrawable(drawable);
      }
    } else {
      super.setImageDrawable(drawable);
    }
  }
}
