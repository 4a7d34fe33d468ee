/*
 * Lazily loads each app font from its font resource and keeps it in a static field for reuse. Each
 * accessor checks its field, calls ResourcesCompat.getFont with the given context only while the
 * field is null, stores the result and returns it. TypefaceApplier maps its indexes onto these
 * accessors.
 */
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import hu.spar.mobile.R;

public class TypefaceCache {

    /**
     * Each field stays null until its accessor first runs, then holds that typeface for the life
     * of the class; later calls ignore the context they pass.
     */
    private static Typeface robotoThinFont;
    private static Typeface robotoThinItalicFont;
    private static Typeface robotoLightFont;
    private static Typeface robotoLightItalicFont;
    private static Typeface robotoRegularFont;
    private static Typeface robotoRegularItalicFont;
    private static Typeface robotoMediumFont;
    private static Typeface robotoMediumItalicFont;
    private static Typeface robotoBoldFont;
    private static Typeface robotoBoldItalicFont;
    private static Typeface robotoBlackFont;
    private static Typeface robotoBlackItalicFont;
    private static Typeface gilroyRegularFont;
    private static Typeface gilroyBoldFont;
    private static Typeface montserratExtraBoldFont;

    /**
     * Served for TypefaceApplier index 13.
     */
    public static Typeface gilroyBold(Context context) {
        // If getFont gives null, the field stays null and the next call tries the load again;
        // every accessor here behaves the same way.
        if (null == gilroyBoldFont) {
            gilroyBoldFont = ResourcesCompat.getFont(context, R.font.gilroy_bold);
        }
        return gilroyBoldFont;
    }

    /**
     * Served for TypefaceApplier index 12.
     */
    public static Typeface gilroyRegular(Context context) {
        if (null == gilroyRegularFont) {
            gilroyRegularFont = ResourcesCompat.getFont(context, R.font.gilroy_regular);
        }
        return gilroyRegularFont;
    }

    /**
     * Served for index 14, the highest valid TypefaceApplier index.
     */
    public static Typeface montserratExtraBold(Context context) {
        if (null == montserratExtraBoldFont) {
            montserratExtraBoldFont = ResourcesCompat.getFont(context, R.font.montserrat_extra_bold);
        }
        return montserratExtraBoldFont;
    }

    /**
     * Served for TypefaceApplier index 10.
     */
    public static Typeface robotoBlack(Context context) {
        if (null == robotoBlackFont) {
            robotoBlackFont = ResourcesCompat.getFont(context, R.font.roboto_black);
        }
        return robotoBlackFont;
    }

    /**
     * Served for TypefaceApplier index 11.
     */
    public static Typeface robotoBlackItalic(Context context) {
        if (null == robotoBlackItalicFont) {
            robotoBlackItalicFont = ResourcesCompat.getFont(context, R.font.roboto_black_italic);
        }
        return robotoBlackItalicFont;
    }

    /**
     * Served for TypefaceApplier index 8.
     */
    public static Typeface robotoBold(Context context) {
        if (null == robotoBoldFont) {
            robotoBoldFont = ResourcesCompat.getFont(context, R.font.roboto_bold);
        }
        return robotoBoldFont;
    }

    /**
     * Served for TypefaceApplier index 9.
     */
    public static Typeface robotoBoldItalic(Context context) {
        if (null == robotoBoldItalicFont) {
            robotoBoldItalicFont = ResourcesCompat.getFont(context, R.font.roboto_bold_italic);
        }
        return robotoBoldItalicFont;
    }

    /**
     * Served for TypefaceApplier index 2.
     */
    public static Typeface robotoLight(Context context) {
        if (null == robotoLightFont) {
            robotoLightFont = ResourcesCompat.getFont(context, R.font.roboto_light);
        }
        return robotoLightFont;
    }

    /**
     * Served for TypefaceApplier index 3.
     */
    public static Typeface robotoLightItalic(Context context) {
        if (null == robotoLightItalicFont) {
            robotoLightItalicFont = ResourcesCompat.getFont(context, R.font.roboto_light_italic);
        }
        return robotoLightItalicFont;
    }

    /**
     * Served for TypefaceApplier index 6.
     */
    public static Typeface robotoMedium(Context context) {
        if (null == robotoMediumFont) {
            robotoMediumFont = ResourcesCompat.getFont(context, R.font.roboto_medium);
        }
        return robotoMediumFont;
    }

    /**
     * Served for TypefaceApplier index 7.
     */
    public static Typeface robotoMediumItalic(Context context) {
        if (null == robotoMediumItalicFont) {
            robotoMediumItalicFont = ResourcesCompat.getFont(context, R.font.roboto_medium_italic);
        }
        return robotoMediumItalicFont;
    }

    /**
     * Served for index 4, which is also the default when the sparTypeface attribute is unset.
     */
    public static Typeface robotoRegular(Context context) {
        if (null == robotoRegularFont) {
            robotoRegularFont = ResourcesCompat.getFont(context, R.font.roboto_regular);
        }
        return robotoRegularFont;
    }

    /**
     * Served for TypefaceApplier index 5.
     */
    public static Typeface robotoRegularItalic(Context context) {
        if (null == robotoRegularItalicFont) {
            robotoRegularItalicFont = ResourcesCompat.getFont(context, R.font.roboto_regular_italic);
        }
        return robotoRegularItalicFont;
    }

    /**
     * Served for index 0, the lowest valid TypefaceApplier index.
     */
    public static Typeface robotoThin(Context context) {
        if (null == robotoThinFont) {
            robotoThinFont = ResourcesCompat.getFont(context, R.font.roboto_thin);
        }
        return robotoThinFont;
    }

    /**
     * Served for TypefaceApplier index 1.
     */
    public static Typeface robotoThinItalic(Context context) {
        if (null == robotoThinItalicFont) {
            robotoThinItalicFont = ResourcesCompat.getFont(context, R.font.roboto_thin_italic);
        }
        return robotoThinItalicFont;
    }
}
