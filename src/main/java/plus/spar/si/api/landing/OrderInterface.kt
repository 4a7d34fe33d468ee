/*
 * Shared contract for items that expose a nullable home ordering position.
 */
package plus.spar.si.api.landing

interface OrderInterface {
    val homeOrder: Int?
}
