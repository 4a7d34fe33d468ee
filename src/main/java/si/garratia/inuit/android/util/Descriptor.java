package si.garratia.inuit.android.util;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A value together with the headers that describe it (HTTP response headers and the loader's
 * own). Header names are matched without regard to case.
 */
public class Descriptor<T> {
    private final T value;
    private final Map<String, String> headers;

    public Descriptor(T value) {
        this(value, null);
    }

    Descriptor(T value, Map<String, String> headers) {
        this.value = value;
        this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public T getValue() {
        return value;
    }

    /**
     * Returns the header's value or null if there is no such header.
     */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public String toString() {
        return "Descriptor[value: " + value + ", headers: " + headers + "]";
    }
}
