/*
 * For tasks that expect a response body but failed, turns off the cache retry and reports
 * NoContentException.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

public class ApiNoTaskResultDataHandler implements NoTaskResultDataHandler {

    @Override
    public void onNoTaskResultData(Task<?> task, @Nullable Throwable failure) throws Throwable {
        if (task.getResponseClass() != Void.class && failure != null) {

            task.setRetryCacheOnFail(false);
            throw new NoContentException();
        }
    }
}
