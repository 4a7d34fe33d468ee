/*
 * Parsed response data, stored in a MemoryCache, with the size of the response it came from and
 * its creation time, all fixed at construction.
 */
package si.garratia.inuit.android.serverapi;

public class MemoryCacheEntry<T> {
    private final T data;
    private final long responseSize;
    private final long createdTime;

    public MemoryCacheEntry(T data, long responseSize, long createdTime) {
        this.data = data;
        this.responseSize = responseSize;
        this.createdTime = createdTime;
    }

    public T getData() {
        return data;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
