package si.garratia.inuit.android.serverapi;

import java.io.InputStream;

/**
 * A body with no bytes, saved to the disk cache for a task that returned no data.
 */
class EmptyInputStream extends InputStream {
    @Override
    public int read() {
        return -1;
    }
}
