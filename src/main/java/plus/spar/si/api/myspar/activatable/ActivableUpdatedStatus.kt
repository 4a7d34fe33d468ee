/*
 * Three outcome values that are passed with an activatable coupon update callback.
 */
package plus.spar.si.api.myspar.activatable

enum class ActivableUpdatedStatus{
    ERROR, SUCCESS, OTHER
}
