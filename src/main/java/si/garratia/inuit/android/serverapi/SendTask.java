/*
 * Adds the request method and an optional body to Task's connection setup; subclasses supply the
 * method, body and content type.
 */
package si.garratia.inuit.android.serverapi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * A task that sends a body (or none) with its request method.
 */
public abstract class SendTask<T> extends Task<T> {
    public SendTask(Class<T> responseClass) {
        super(responseClass);
    }

    protected abstract String getRequestMethod();

    protected abstract String getBody();

    protected abstract String getContentType();

    @Override
    protected void setupUrlConnection(HttpURLConnection conn) throws Exception {
        super.setupUrlConnection(conn);
        conn.setRequestMethod(getRequestMethod());
        String body = getBody();
        // A null body sends no content and sets no Content-Type; only the method changes.
        if (body != null) {
            // The length counts UTF-8 bytes, not characters: "é" is one char but two bytes, and
            // fixed-length mode needs the byte count before writing.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", getContentType());
            conn.setFixedLengthStreamingMode(bytes.length);
            // The body is written during setup; try-with-resources closes the stream even if the
            // write fails.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
        }
    }
}
