/*
 * Works out image sizes for decoding and scaling from three size pairs: a maximum, a target and
 * the original. prefferedSize decides which pair applies, returning 0 for the maximum, 1 for the
 * target and -1 for neither. calculateImageSize scales the original to fit inside the maximum or
 * to cover the target, keeping its aspect ratio. calculateInSampleSize uses the same choice to
 * pick a power-of-two sampling factor.
 */
package si.garratia.inuit.android.util;

import android.graphics.Rect;
import android.util.Log;

public class SizeCalculator {

    private static final String TAG = "SizeCalculator";
    private static final boolean ENABLE_LOGGING = true;

    /**
     * Calculates rectangle size that doesn't exceed max size and is closest to
     * target size
     *
     * @return rectangle size that can be used for example
     * in decode and scale image operations
     */
    public static Rect calculateImageSize(int maxWidth, int maxHeight, int targetWidth, int
            targetHeight, int origWidth, int origHeight) {

        int prefferedSize = prefferedSize(maxWidth, maxHeight, targetWidth, targetHeight);
        boolean maxPrefered = (prefferedSize == 0);
        boolean targetPrefered = (prefferedSize == 1);

        int fw = maxPrefered ? maxWidth : targetPrefered ? targetWidth : origWidth;
        int fh = maxPrefered ? maxHeight : targetPrefered ? targetHeight : origHeight;

        double k1 = (double) fw / origWidth;
        double k2 = (double) fh / origHeight;
        // A zero bound in one dimension takes its ratio from the other: max 0x600 with original
        // 1200x1200 gives k 0.5 and a size of 600x600.
        if (k1 == 0) {
            k1 = k2;
        }
        if (k2 == 0) {
            k2 = k1;
        }
        // The smaller ratio fits inside the maximum, the larger covers the target, and -1 keeps
        // the original size. Max 800x600 with original 1600x1000 gives ratios 0.5 and 0.6, so
        // 800x500. Target 100x100 with original 400x200 gives 0.25 and 0.5, so 200x100.
        double k = maxPrefered ? Math.min(k1, k2) : targetPrefered ? Math.max(k1, k2) : 1;
        int width = (int) (origWidth * k);
        int height = (int) (origHeight * k);

        if (ENABLE_LOGGING) {
            Log.d(TAG, "max size: " + maxWidth + ", " + maxHeight + ", target size: " + targetWidth + ", " +
                    targetHeight + " new: " + width + ", " + height + ", orig size: " + origWidth +
                    ", " + origHeight);
        }

        return new Rect(0, 0, width, height);
    }

    public static int calculateInSampleSize(int maxWidth, int maxHeight, int targetWidth, int
            targetHeight, int origWidth, int origHeight) {

        int prefferedSize = prefferedSize(maxWidth, maxHeight, targetWidth, targetHeight);
        boolean maxPrefered = (prefferedSize == 0);
        boolean targetPrefered = (prefferedSize == 1);

        int mw = maxPrefered ? maxWidth : targetPrefered ? targetWidth : 0;
        int mh = maxPrefered ? maxHeight : targetPrefered ? targetHeight : 0;

        // Without an applicable bound or a known original size, no sampling is done.
        if (mw == 0 && mh == 0) {
            return 1;
        } else if (origWidth == 0 || origHeight == 0) {
            return 1;
        }

        // here mw or mh can be 0, but not both
        int power = 1;
        if (maxPrefered) {
            // Doubles while halving again would keep either dimension at or above its nonzero
            // maximum: original 4000x3000 with max 1000x1000 halves to 2000 and then 1000 wide, so
            // the factor ends at 4.
            while (((origWidth / power) / 2 >= mw && mw > 0) ||
                    ((origHeight / power) / 2 >= mh && mh > 0)) {
                power *= 2;
            }
        } else {
            // Doubles only while both halved dimensions stay at least the target, so the sampled
            // image still covers it: original 4000x3000 with target 500x500 stops at 4, because
            // the next step would give a height of 375.
            while (((origWidth / power) / 2 >= mw) && ((origHeight / power) / 2 >= mh)) {
                power *= 2;
            }
        }

        if (ENABLE_LOGGING && power > 1) {
            Log.d(TAG, "calculateInSampleMaxSize power: " + power + ", isMaxPreffered: " +
                    maxPrefered);
        }

        return power;
    }

    public static int prefferedSize(int maxWidth, int maxHeight, int targetWidth, int targetHeight) {
        // 0 when some maximum is set and the target is unset or larger than the maximum in either
        // dimension; 1 when some target is set and the maximum is unset or at least the target in
        // either dimension; -1 otherwise, for example when all four are zero.
        if ((maxWidth > 0 || maxHeight > 0) && ((targetWidth == 0) && (targetHeight == 0) ||
                targetWidth > maxWidth || targetHeight > maxHeight)) {
            return 0;
        } else if ((targetWidth > 0 || targetHeight > 0) && ((maxWidth == 0) && (maxHeight == 0) ||
                maxWidth >= targetWidth || maxHeight >= targetHeight)) {
            return 1;
        } else {
            return -1;
        }
    }
}
