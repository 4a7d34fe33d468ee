/*
 * Ties each clear method to an endpoint string, and REGISTRATION reuses the registration task's
 * endpoint.
 */
package plus.spar.si.ui.myspar.supershop

import plus.spar.si.api.supershop.RegisterSSTask

enum class SSClearMethod(val value: String) {
    REGISTRATION(RegisterSSTask.SS_REGISTRATION_ENDPOINT)
}
