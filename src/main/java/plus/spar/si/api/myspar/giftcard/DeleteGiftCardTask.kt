package plus.spar.si.api.myspar.giftcard

import plus.spar.si.api.BaseDeleteTask

/**
 * Deletes one gift card of the signed-in user by its serial number.
 */
class DeleteGiftCardTask(private val serialNumber: String?) : BaseDeleteTask<Void>(Void::class.java) {

    override fun createUrl(): String {
        return createEndpointUrl("Profile/giftcard/${serialNumber}")
    }
}
