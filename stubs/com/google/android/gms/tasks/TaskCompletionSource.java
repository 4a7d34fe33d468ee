// Stand-in for the Google Play services Tasks API: the producer side of a Task; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(@NonNull Exception e) {
        task.complete(null, e);
    }

    private static final class TaskImpl<T> extends Task<T> {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private T result;
        private Exception exception;

        synchronized void complete(T value, Exception e) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            for (Runnable r : pending) main.post(r);
            pending.clear();
        }

        private synchronized Task<T> add(Runnable r) {
            if (complete) main.post(r);
            else pending.add(r);
            return this;
        }

        @Override public synchronized boolean isComplete() { return complete; }

        @Override public synchronized boolean isSuccessful() { return complete && exception == null; }

        // Nothing here cancels a task.
        @Override public boolean isCanceled() { return false; }

        @Override public synchronized Exception getException() { return exception; }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            // This throws a plain RuntimeException, while the Play services Task throws
            // RuntimeExecutionException, a subclass of it.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @NonNull @Override
        public Task<T> addOnCompleteListener(@NonNull OnCompleteListener<T> listener) {
            return add(() -> listener.onComplete(this));
        }

        @NonNull @Override
        public Task<T> addOnSuccessListener(@NonNull OnSuccessListener<? super T> listener) {
            return add(() -> { if (isSuccessful()) listener.onSuccess(result); });
        }

        @NonNull @Override
        public Task<T> addOnFailureListener(@NonNull OnFailureListener listener) {
            return add(() -> { if (exception != null) listener.onFailure(exception); });
        }

        @NonNull @Override
        public Task<T> addOnCanceledListener(@NonNull OnCanceledListener listener) {
            // The listener is dropped and never called, while the Play services Task keeps it and
            // calls it if the task is canceled.
            return this;
        }
    }
}
