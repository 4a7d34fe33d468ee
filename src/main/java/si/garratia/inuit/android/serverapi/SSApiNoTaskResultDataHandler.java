/*
 * For tasks that expect a body and failed, turns off the cache retry and throws a failure. An
 * SSApiRequestException that is not a no-content case is rethrown unchanged, while a no-content
 * case or any other failure becomes SSNoContentException. Void tasks, or calls without a failure,
 * return normally.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

import plus.spar.si.SSNoContentException;
import plus.spar.si.api.SSApiRequestException;

public class SSApiNoTaskResultDataHandler implements NoTaskResultDataHandler {

    @Override
    public void onNoTaskResultData(Task<?> task, @Nullable Throwable failure) throws Throwable {
        if (task.getResponseClass() != Void.class && failure != null) {

            task.setRetryCacheOnFail(false);
            if (failure instanceof SSApiRequestException) {
                SSApiRequestException exception = (SSApiRequestException) failure;
                if (exception.isNoContent()) {
                    throw new SSNoContentException();
                } else {
                    throw failure;
                }
            } else {
                throw new SSNoContentException();
            }
        }
    }
}
