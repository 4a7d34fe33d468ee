/*
 * Resolves a typeface from an integer index, either given by the caller or read from the
 * sparTypeface styled attribute, through TypefaceCache. applyToMenu wraps each menu title in a
 * span using that typeface, and applyFromAttributes hands it to a TypefaceListener. Indexes 0 to
 * 14 are valid; anything else throws IllegalArgumentException.
 */
package typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

import hu.spar.mobile.R;

public class TypefaceApplier {

    public static void applyToMenu(Menu menu, Context context, int index) {
        // Every item gets the same index; on an empty menu the loop does nothing, and an invalid
        // index throws on the first item.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spannableString = new SpannableString(item.getTitle());
            // The span covers the whole title, from 0 to its length.
            spannableString.setSpan(
                    new TypefaceSpan(typefaceForIndex(context, index)),
                    0,
                    spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );

            item.setTitle(spannableString);
        }
    }

    public static void applyFromAttributes(TypefaceListener typefaceListener, Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SparTypefaceComponent,
                defStyleAttr,
                defStyleRes
        );

        // With no value set in attrs, the style or the theme, the default 4 selects robotoRegular.
        int typefaceAttr = styledAttrs.getInt(R.styleable.SparTypefaceComponent_sparTypeface, 4);

        // The index is already copied into an int, so the array can be recycled before the
        // callback runs.
        styledAttrs.recycle();

        // The listener is called synchronously, before this method returns.
        typefaceListener.onTypefaceLoaded(typefaceForIndex(context, typefaceAttr));
    }

    // Maps the typeface attribute value to the cached typeface
    private static Typeface typefaceForIndex(Context context, int index) {
        // For example, index 12 returns gilroyRegular, while 15 or -1 reaches the default branch.
        switch (index) {
            case 0:
                return TypefaceCache.robotoThin(context);
            case 1:
                return TypefaceCache.robotoThinItalic(context);
            case 2:
                return TypefaceCache.robotoLight(context);
            case 3:
                return TypefaceCache.robotoLightItalic(context);
            case 4:
                return TypefaceCache.robotoRegular(context);
            case 5:
                return TypefaceCache.robotoRegularItalic(context);
            case 6:
                return TypefaceCache.robotoMedium(context);
            case 7:
                return TypefaceCache.robotoMediumItalic(context);
            case 8:
                return TypefaceCache.robotoBold(context);
            case 9:
                return TypefaceCache.robotoBoldItalic(context);
            case 10:
                return TypefaceCache.robotoBlack(context);
            case 11:
                return TypefaceCache.robotoBlackItalic(context);
            case 12:
                return TypefaceCache.gilroyRegular(context);
            case 13:
                return TypefaceCache.gilroyBold(context);
            case 14:
                return TypefaceCache.montserratExtraBold(context);
            default:
                throw new IllegalArgumentException("invalid typeface value");
        }
    }
}
