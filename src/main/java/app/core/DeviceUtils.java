/*
 * Static helpers that read device and app facts through the SparApplication instance: version
 * name, a persisted device id, screen size, UI mode, NFC, permissions, language and the tablet
 * flag. There is also an image memory-cache lookup and an HTTP date parser. Each call queries the
 * system afresh; only getDeviceId keeps state, through SettingsManager.
 */
package app.core;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import plus.spar.si.SparApplication;
import plus.spar.si.api.SettingsManager;

import si.garratia.inuit.android.io.ImageServiceManager;
import si.garratia.inuit.android.util.Descriptor;

@SuppressWarnings({"UnusedParameters", "unused"})
public class DeviceUtils {

    public static void init() {
    }

    public static void release() {
    }

    public static String getAppVersionName() {
        try {
            Context context = SparApplication.getInstance();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionWithFlavor() {

        String versionFlavor = "";
        if(!TextUtils.isEmpty("")) {
            versionFlavor = String.format(".%s-%s",
                    1268,
                    "");
        }

        // When the version name is empty, the result is only the flavor suffix resource.
        return getAppVersionName()
                + versionFlavor
                + SparApplication.getInstance().getString(R.string.flavor_suffix);
    }

    // Builds the size key; for example, width 300 and height 200 give tW=0_tH=0_mW=300_mH=200.
    public static String getImageSizeQuery(int width, int height) {
        return "tW=0_tH=0_mW=" + width + "_mH=" + height;
    }

    // Consults only the in-memory image cache, keyed by url and size query. A null size query or a
    // cache miss returns null without loading anything.
    public static Bitmap getCachedBitmap(Context context, String url, String sizeQuery) {
        if (sizeQuery == null) {
            return null;
        }
        ImageServiceManager imageServiceManager =
                ImageServiceManager.getInstance(context);
        Descriptor<Bitmap> descriptor = imageServiceManager.getMemoryCache()
                .get(url, sizeQuery);
        if (descriptor != null) {
            return descriptor.getValue();
        } else {
            return null;
        }
    }

    // Returns the stored id when present. Otherwise it reads ANDROID_ID, swaps in a random UUID if
    // that is empty or one of the two values listed below, and stores the chosen id so later calls
    // return the same value.
    public static String getDeviceId() {
        String id = SettingsManager.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            Application context = SparApplication.getInstance();
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (android.text.TextUtils.isEmpty(id) ||
                    "dead00beef".equals(id) || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString();
            }
            SettingsManager.setDeviceId(id);
        }
        return id;
    }

    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) SparApplication.getInstance().
                getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    // Maps the current UI mode type to a lowercase label. The default branch, which takes normal
    // mode and any unlisted value, tells phone from tablet by the is_tablet resource.
    public static String getDeviceType() {
        UiModeManager uiModeManager = (UiModeManager) SparApplication.getInstance().
                getSystemService(Context.UI_MODE_SERVICE);
        switch (uiModeManager.getCurrentModeType()) {
            default:
                return isTablet() ? "tablet" : "phone";
            case Configuration.UI_MODE_TYPE_UNDEFINED:
                return "undefined";
            case Configuration.UI_MODE_TYPE_VR_HEADSET:
                return "vrheadset";
            case Configuration.UI_MODE_TYPE_WATCH:
                return "watch";
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return "television";
            case Configuration.UI_MODE_TYPE_DESK:
                return "desk";
            case Configuration.UI_MODE_TYPE_CAR:
                return "car";
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                return "appliance";
        }
    }

    // Returns null when the device has no NFC hardware, which hasNfc relies on.
    public static NfcAdapter getNfcAdapter() {
        NfcManager manager = (NfcManager)
                SparApplication.getInstance().getSystemService(Context.NFC_SERVICE);
        return manager.getDefaultAdapter();
    }

    // Reads the system-wide configuration, so an app-level locale override does not change the
    // language code returned.
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static boolean isDebug() {
        return false;
    }

    public static Boolean hasNfc() {
        return getNfcAdapter() != null;
    }

    /** @param permission See definitions starting with "permission." in {@link android.Manifest} */
    public static boolean hasPermission(String permission) {
        Context context = SparApplication.getInstance().getApplicationContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isTablet() {
        return SparApplication.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    // Parses the weekday, day, month name, year, time and zone layout used in HTTP date headers.
    // The English locale keeps day and month names parseable on any device language. A string that
    // does not parse is logged and gives null.
    public static Date parseHttpDate(String dateString) {
        SimpleDateFormat df = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Treats any exception from CookieManager.getInstance as meaning the cookie manager is
    // unavailable.
    public static boolean isCookieManagerAvailable() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
