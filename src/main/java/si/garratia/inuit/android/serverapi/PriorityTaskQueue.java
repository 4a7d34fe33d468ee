/*
 * Priority queue whose offer refuses a task when no thread is idle and the pool can still grow,
 * which makes ThreadPoolExecutor start a new thread instead of queueing. With an idle thread, or
 * with the pool at its maximum, the task is queued by priority.
 */
package si.garratia.inuit.android.serverapi;

import java.util.concurrent.PriorityBlockingQueue;

class PriorityTaskQueue extends PriorityBlockingQueue <Runnable> {

    private static final long serialVersionUID = 1L;
    private CountingThreadPool pool;

    PriorityTaskQueue(int cap) {
        super(cap);
    }

    void setPool(CountingThreadPool threadPool) {
        pool = threadPool;
    }

    @Override
    public boolean offer(Runnable r) {
        // Before setPool it behaves as a plain priority queue.
        if (pool == null) {
            return super.offer(r);
        }

        int activeCount = pool.activeTaskCount();
        int poolCount = pool.getPoolSize();

        if (poolCount > activeCount) {
            return super.offer(r);
        } else if (poolCount < pool.getMaximumPoolSize()) {
            // ThreadPoolExecutor treats false as a cue to add a worker; with 2 threads, 2 active
            // and a maximum of 4, a third thread starts.
            return false;
        } else {
            return super.offer(r);
        }
    }
}
