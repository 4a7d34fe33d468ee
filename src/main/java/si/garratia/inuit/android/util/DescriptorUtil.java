package si.garratia.inuit.android.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import si.garratia.inuit.android.io.ImageRequest;

/**
 * Decides whether cached data has expired, from the HTTP caching headers kept in its descriptor
 * (Cache-Control, Expires, Date) and the time the local copy was written. A request's own cache
 * expiration time (in ms, counted from that local time) takes precedence over the headers.
 * Data without any caching information never expires.
 */
public class DescriptorUtil {

    private static final String[] DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", // RFC 1123
            "EEEE, dd-MMM-yy HH:mm:ss zzz", // RFC 1036
            "EEE MMM d HH:mm:ss yyyy" // ANSI C asctime()
    };

    /**
     * The bitmap's local time is its {@link ImageRequest#HEADER_LOCAL_FILE_TIME} header.
     */
    public static boolean isBitmapCacheExpired(Descriptor<Bitmap> data, ImageRequest request) {
        long localTime = parseLong(data.getHeader(ImageRequest.HEADER_LOCAL_FILE_TIME));
        return isExpired(data, localTime, request.getCacheExpirationTime());
    }

    /**
     * The file's local time is its last modification time.
     */
    public static boolean isFileCacheExpired(Descriptor<File> descriptor, ImageRequest request) {
        File file = descriptor.getValue();
        long localTime = file != null ? file.lastModified() : 0;
        return isExpired(descriptor, localTime, request.getCacheExpirationTime());
    }

    private static boolean isExpired(Descriptor<?> descriptor, long localTime, Long expirationTime) {
        long now = System.currentTimeMillis();
        Long date = parseDate(descriptor.getHeader("Date"));
        // Without a local time, the age is counted from the server's Date header.
        long receivedTime = localTime > 0 ? localTime : (date != null ? date : 0);

        if (expirationTime != null) {
            return now - receivedTime > expirationTime;
        }

        String cacheControl = descriptor.getHeader("Cache-Control");
        if (!TextUtils.isEmpty(cacheControl)) {
            String[] directives = cacheControl.toLowerCase(Locale.US).split(",");
            if (RequestUtil.headerContains(directives, "no-cache")
                    || RequestUtil.headerContains(directives, "no-store")) {
                return true;
            }
            String maxAge = RequestUtil.findHeaderValue(directives, "max-age");
            if (maxAge != null) {
                long maxAgeSeconds = parseLong(maxAge.replace("\"", ""));
                return now - receivedTime > maxAgeSeconds * 1000;
            }
        }

        String expiresHeader = descriptor.getHeader("Expires");
        if (expiresHeader != null) {
            Long expires = parseDate(expiresHeader);
            if (expires == null) {
                // An invalid date, such as "0", means already expired.
                return true;
            }
            if (date != null) {
                // The freshness lifetime is taken from the server's clock only.
                return now - receivedTime > expires - date;
            }
            return now > expires;
        }

        return false;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Long parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = dateFormat.parse(value.trim());
                return date.getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
