package si.garratia.inuit.android.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link Descriptor}. A header added later replaces one of the same name.
 */
public class DescriptorBuilder<T> {
    private T value;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public DescriptorBuilder() {
    }

    public DescriptorBuilder(T value) {
        this.value = value;
    }

    public DescriptorBuilder<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public DescriptorBuilder<T> addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /**
     * Copies all headers of another descriptor (not its value).
     */
    public DescriptorBuilder<T> addHeaders(Descriptor<?> descriptor) {
        if (descriptor != null) {
            headers.putAll(descriptor.getHeaders());
        }
        return this;
    }

    /**
     * Adds HTTP response headers; the status line (null name) is skipped and repeated headers
     * are joined with ", ".
     */
    public DescriptorBuilder<T> addHttpHeaders(Map<String, List<String>> httpHeaders) {
        if (httpHeaders != null) {
            for (Map.Entry<String, List<String>> e : httpHeaders.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    addHeader(e.getKey(), TextUtils.join(", ", e.getValue()));
                }
            }
        }
        return this;
    }

    public Descriptor<T> build() {
        return new Descriptor<>(value, headers);
    }
}
