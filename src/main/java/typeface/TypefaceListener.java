/*
 * Callback through which applyFromAttributes delivers the typeface it resolved.
 */
package typeface;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

public interface TypefaceListener {
    void onTypefaceLoaded(@NonNull Typeface typeface);
}
