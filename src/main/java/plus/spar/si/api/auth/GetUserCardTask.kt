/*
 * Fetches profile card details, with a max cache time of zero.
 */
package plus.spar.si.api.auth

import plus.spar.si.api.BaseGetTask

class GetUserCardTask : BaseGetTask<UserCardResponse>(UserCardResponse::class.java) {

    init {
        setMaxCacheTimeMs(0)
    }

    override fun createUrl(): String {
        return createEndpointUrl("Profile/card/details")
    }
}
