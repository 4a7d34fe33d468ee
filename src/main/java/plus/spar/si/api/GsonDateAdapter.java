/*
 * Gson adapter that writes dates as UTC timestamps with milliseconds and reads either the
 * millisecond form or the whole-second form. Both methods are synchronized because the two
 * SimpleDateFormat instances keep mutable parsing state and are shared across calls.
 */
package plus.spar.si.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import plus.spar.si.AppLogger;

public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
  private final SimpleDateFormat dateFormat;
  private final SimpleDateFormat dateFormatShort;
  public static final String ISO_8601_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
  public static final String ISO_8601_FORMAT_STRING_SHORT = "yyyy-MM-dd'T'HH:mm:ssZ";

  public GsonDateAdapter() {
    dateFormat = new SimpleDateFormat(ISO_8601_FORMAT_STRING, Locale.ENGLISH);
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    dateFormatShort = new SimpleDateFormat(ISO_8601_FORMAT_STRING_SHORT, Locale.ENGLISH);
    dateFormatShort.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  @Override
  public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext
      context) {
    return new JsonPrimitive(dateFormat.format(src));
  }

  @Override
  public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {

    String value = json.getAsString();
    // A null string maps to the epoch, Date(0), instead of failing.
    if (value == null) {
      return new Date(0);
    }

    // The Z pattern letter expects a numeric offset, so a trailing literal Z becomes +0000; for
    // example a value ending ":05Z" ends ":05+0000".
    value = value.replaceAll("Z$", "+0000");

    try {
      // Any dot in the string selects the millisecond format; without one the whole-second format
      // is used.
      SimpleDateFormat dateFormat = value.contains(".") ?
          this.dateFormat :
          dateFormatShort;

      return dateFormat.parse(value);
    } catch (ParseException e) {
      AppLogger.logDebug("GSON - deserialize Date failed - invalid format: " + value);
      // Unparseable values are logged and become the epoch, so callers get a date rather than an
      // exception.
      return new Date(0);
    }
  }
}
