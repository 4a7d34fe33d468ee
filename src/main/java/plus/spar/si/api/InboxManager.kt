/*
 * Wraps an optional inbox listener so that failures and results reach it unchanged. After a
 * success whose result has no exception, the wrapper can also post InboxUpdated on the default
 * EventBus. A new wrapper is built on each call, and a null listener still allows the event to be
 * posted. A null result also counts as error-free here.
 */
package plus.spar.si.api

import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.event.InboxUpdated
import plus.spar.si.api.myspar.MySparInboxResponse
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener

object InboxManager {
    fun setProxyListener(listener: TaskListener<MySparInboxResponse>?, postEvent: Boolean): TaskListener<MySparInboxResponse> {
        return object : TaskListener<MySparInboxResponse> {
            override fun onFailed(error: Throwable) {
                listener?.onFailed(error)
            }

            override fun onSuccess(result: Result<MySparInboxResponse>?) {
                listener?.onSuccess(result)

                if (postEvent && result?.exception == null) {
                    EventBus.getDefault().post(InboxUpdated())
                }
            }
        }
    }
}
