package plus.spar.si.ui.utils;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import plus.spar.si.AppLogger;

/**
 * Runs at most one operation at a time. The executor gets the next operation only after
 * finishCurrent clears the current one.
 */
public class OperationQueue<T extends OperationQueue.Operation> {

    private final OperationExecutor<T> executor;
    private ArrayList<T> operations;
    private T current;

    public OperationQueue(OperationExecutor<T> executor) {
        this.executor = executor;
    }

    /**
     * Does nothing while an operation is running. The head is made current before execute, so an
     * add from inside execute only queues.
     */
    private void executeNext() {
        if (current == null) {
            if (!operations.isEmpty()) {
                current = operations.remove(0);
                executor.execute(current);
                AppLogger.logInfo("OperationQueue execute next operation");
            } else {
                AppLogger.logInfo("OperationQueue queue is empty");
            }
        }
    }

    /**
     * Drops queued operations only. The running one stays current until finishCurrent.
     */
    public void clear() {
        operations.clear();
    }

    public void add(T operation) {
        operations.add(operation);
        executeNext();
    }

    public T peek() {
        return current;
    }

    public boolean isEmpty() {
        return operations.isEmpty();
    }

    /**
     * Matches with Operation.compare and checks the running operation as well as the queued ones.
     */
    public boolean contains(T operation) {
        if (current != null && current.compare(operation)) {
            return true;
        }

        for (T item : this.operations) {
            if (item.compare(operation)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must run before enqueue, clear, isEmpty or contains, because operations is null until here.
     * With no saved list the queue starts empty. A restored current operation is not executed
     * again; the queue waits for finishCurrent.
     */
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.operations = savedInstanceState.getParcelableArrayList("OperationQueue.operationQueue");
            this.current = savedInstanceState.getParcelable("OperationQueue.pendingOperation");
        }

        if (this.operations == null) {
            this.operations = new ArrayList<>();
        }
    }

    public void finishCurrent() {
        AppLogger.logInfo("OperationQueue operation finished, execute next operation");
        current = null;
        executeNext();
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("OperationQueue.operationQueue", operations);
        outState.putParcelable("OperationQueue.pendingOperation", current);
    }

    public interface OperationExecutor<T> {
        void execute(T operation);
    }

    public interface Operation extends Parcelable {
        boolean compare(Operation other);
    }

}
