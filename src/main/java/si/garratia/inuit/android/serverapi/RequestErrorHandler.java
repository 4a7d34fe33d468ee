package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Turns a response that is not 2xx into the exception the task fails with.
 */
public interface RequestErrorHandler {
    void onRequestException(Task<?> task, int statusCode, Map<String, List<String>> headers,
                            @Nullable InputStream requestData) throws Throwable;
}
