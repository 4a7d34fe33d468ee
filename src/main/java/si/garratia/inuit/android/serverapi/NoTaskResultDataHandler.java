package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

/**
 * Told when a task ended with no data; may throw to turn that into a failure.
 */
public interface NoTaskResultDataHandler {
    void onNoTaskResultData(Task<?> task, @Nullable Throwable failure) throws Throwable;
}
