package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

/**
 * A task's data with the size and creation time of the response it came from, and the failure
 * that made it come from the cache, if any.
 */
public class Result<T> {
    private final T data;
    private final long size;
    private final long createdTime;
    private final Throwable exception;

    public Result(T data, long size, long createdTime, @Nullable Throwable exception) {
        this.data = data;
        this.size = size;
        this.createdTime = createdTime;
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    @Nullable
    public Throwable getException() {
        return exception;
    }
}
