package si.garratia.inuit.android.io;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.DescriptorBuilder;

/**
 * Memory cache for Bitmaps. This cache will supply bitmaps that are already on heap.
 * It is sizeable, so it will be good enough also when there are many images on the screen.
 * <p>
 * This extended object also enables to recreate bitmaps if they were already removed from
 * Lru cache but still on heap (typical example of this is scrolling content view up
 * and down).
 * 
 */
public class ImageMemoryCache extends LruCache<String, Descriptor<Bitmap>> implements Cache<String, Descriptor<Bitmap>> {

    private static final String TAG = "ImageMemoryCache";
    private static final boolean ENABLE_LOGS = true;

    private Map<String, Descriptor<WeakReference<Bitmap>>> recycledBitmaps =
        new HashMap<String, Descriptor<WeakReference<Bitmap>>>();

    public ImageMemoryCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Assumes 4 bytes per pixel, so 100x50 counts as 20000. sizeOf uses this, which makes maxSize
     * a byte budget.
     */
    private int bitmapSize(Bitmap bitmap) {
        if (bitmap != null) {
            // 4 BYTES are used for single pixel
            return bitmap.getWidth() * bitmap.getHeight() * 4;
        }

        return 0;
    }

    /**
     * Returns the size of current cache size.
     * <p>
     * This method by default returns {@link #size()}, but subclasses should override this
     * to enable the correct size of objects in cache.
     */
    @Override
    public synchronized int cacheSize() {
        // Adds the bytes of evicted bitmaps that are still reachable to size(), and prunes
        // collected references as it goes.
        Iterator<Map.Entry<String, Descriptor<WeakReference<Bitmap>>>> iterator;
        iterator = recycledBitmaps.entrySet().iterator();

        int sum = 0;

        while (iterator.hasNext()) {
            WeakReference<Bitmap> bitmapRef = iterator.next().getValue().getValue();
            Bitmap bitmap = bitmapRef.get();

            if (bitmap == null) {
                iterator.remove();
                continue;
            }

            sum += bitmapSize(bitmap);
        }

        return size() + sum;
    }

    private synchronized void purgeCollectedRefs() {
        Iterator<Map.Entry<String, Descriptor<WeakReference<Bitmap>>>> iterator;
        iterator = this.recycledBitmaps.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Descriptor<WeakReference<Bitmap>>> element;
            element = iterator.next();
            WeakReference<Bitmap> reference = element.getValue().getValue();

            if (reference.get() == null) {
                if (ENABLE_LOGS) {
                    Log.d(TAG, "Image " + element.getKey() + " was garbage collected");
                }

                iterator.remove();
                continue;
            }
        }
    }

    @Override
    protected synchronized Descriptor<Bitmap> create(String key) {
        // LruCache calls this on a miss, and a non-null result is inserted. An evicted bitmap
        // still on the heap comes back with its original headers and leaves recycledBitmaps.
        purgeCollectedRefs();

        Descriptor<WeakReference<Bitmap>> bitmapRef = this.recycledBitmaps.remove(key);

        // Get reference
        Bitmap recycledBitmap = bitmapRef == null ? null : bitmapRef.getValue().get();

        if (recycledBitmap != null) {
            if (ENABLE_LOGS) {
                Log.d(TAG, "Resurrected image for " + key);
            }

            DescriptorBuilder<Bitmap> builder = new DescriptorBuilder<Bitmap>(recycledBitmap);
            builder.addHeaders(bitmapRef);
            return builder.build();
        }

        return super.create(key);
    }

    @Override
    protected synchronized void entryRemoved(boolean evicted, String key,
            Descriptor<Bitmap> oldValue, Descriptor<Bitmap> newValue) {

        // Only evictions are remembered; an explicit removal or replacement leaves recycledBitmaps
        // unchanged. The weak reference lets the garbage collector reclaim the bitmap.
        if (evicted) {
            Bitmap bitmap = oldValue.getValue();

            if (bitmap != null) {
                // Recycle only if reference is still in memory
                DescriptorBuilder<WeakReference<Bitmap>> refBuilder;
                refBuilder = new DescriptorBuilder<WeakReference<Bitmap>>();
                refBuilder.addHeaders(oldValue);
                refBuilder.setValue(new WeakReference<Bitmap>(bitmap));

                this.recycledBitmaps.put(key, refBuilder.build());

            } else {
                this.recycledBitmaps.remove(key);
            }
        }
    }

    @Override
    protected int sizeOf(String key, Descriptor<Bitmap> value) {
        return bitmapSize(value.getValue());
    }

}
