/*
 * Lets section models share one nullable integer order value.
 */
package plus.spar.si.api.myspar

interface MySparOrder {
    val order: Int?
}
