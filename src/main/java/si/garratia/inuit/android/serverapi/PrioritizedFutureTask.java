/*
 * Future that orders itself in a priority queue by the ApiTaskRunnable it wraps. A greater
 * TaskPriority sorts first because the priority comparison is negated, and ties go to the earlier
 * creation time, so equal-priority tasks run in submission order.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.NonNull;

import java.util.concurrent.FutureTask;

class PrioritizedFutureTask<V> extends FutureTask<V> implements Comparable<PrioritizedFutureTask> {

    private final Runnable task;

    PrioritizedFutureTask(Runnable runnable, V result) {
        super(runnable, result);
        task = runnable;
    }

    @Override
    public int compareTo(@NonNull PrioritizedFutureTask prioritizedFutureTask) {
        // Any other runnable type throws ClassCastException here.
        ApiTaskRunnable thisTask = (ApiTaskRunnable) task;
        ApiTaskRunnable otherTask = (ApiTaskRunnable) prioritizedFutureTask.task;

        int priorityDiff = thisTask.getPriority().compareTo(otherTask.getPriority());
        if (priorityDiff == 0) {
            long thisTime = thisTask.getCreationTime();
            long otherTime = otherTask.getCreationTime();
            // Creation stamps 100 and 250 give -1, so the task created first is taken first.
            if (thisTime < otherTime) {
                return -1;
            } else if (thisTime > otherTime) {
                return 1;
            } else{
                return 0;
            }
        }

        // A priorityDiff of 1 becomes -1, putting this task ahead.
        return -1 * priorityDiff;
    }
}
