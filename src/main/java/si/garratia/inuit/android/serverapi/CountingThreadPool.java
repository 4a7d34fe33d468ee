/*
 * Thread pool that counts the tasks running at this moment and wraps each submitted runnable in a
 * PrioritizedFutureTask so a priority queue can order it. The count rises in beforeExecute and
 * falls in afterExecute on the worker thread, and PriorityTaskQueue reads it to decide whether to
 * queue a task or let the pool add a thread.
 */
package si.garratia.inuit.android.serverapi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class CountingThreadPool extends ThreadPoolExecutor {

    private AtomicInteger activeCount = new AtomicInteger(0);

    CountingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue){
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    int activeTaskCount() {
        return activeCount.get();
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        // ThreadPoolExecutor calls afterExecute even when the task threw, so the count stays
        // balanced.
        activeCount.decrementAndGet();
        super.afterExecute(runnable, throwable);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        activeCount.incrementAndGet();
        super.beforeExecute(t, r);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Only submit paths go through newTaskFor; the runnable must be an ApiTaskRunnable,
        // because PrioritizedFutureTask casts it when comparing.
        return new PrioritizedFutureTask<>(runnable, value);
    }
}
