/*
 * Gives mutual exclusion per key: acquire blocks while another thread holds the same key, and
 * release lets the next waiter in. Each key in use maps to an entry with a fair one-permit
 * semaphore and a count of threads that hold or wait on it. The entry is created on the first
 * acquire and dropped when the count returns to zero. Each acquire must be matched by a release of
 * the same key.
 */
package si.garratia.inuit.android.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class LockMap<T> {

    private Map<T, LockEntry> locks = new HashMap<T, LockEntry>();

    public void acquire(T key) throws InterruptedException {
        LockEntry entry;
        synchronized (locks) {
            entry = locks.get(key);
            if (entry == null) {
                entry = new LockEntry();
                locks.put(key, entry);
            }
            // The count is raised inside the map lock before waiting, so a concurrent release
            // cannot remove an entry this thread is about to wait on.
            entry.increment();
        }
        // Waiting happens outside the map lock, so a thread blocked on one key does not stop other
        // keys from being acquired or released.
        entry.acquirePermit();
    }

    public void release(T key) {
        LockEntry entry;
        synchronized (locks) {
            entry = locks.get(key);
            if (entry == null) {
                throw new IllegalStateException("The lock was never acquired. "
                        + "Dev error? " + "Key: " + key);
            }

            if (entry.decrement() == 0) {
                locks.remove(key);
            }
        }
        entry.releasePermit();
    }

    private static class LockEntry {
        private int count = 0;
        private Semaphore semaphore;

        public LockEntry() {
            semaphore = new Semaphore(1, true);
        }

        public void increment() {
            count++;
        }

        public void releasePermit() {
            semaphore.release();
        }

        public void acquirePermit() throws InterruptedException {
            semaphore.acquire();
        }

        public int decrement() {
            return --count;
        }
    }
}
