/*
 * Mutable holder that pairs a coupon's subtype and state with its loading flag.
 */
package plus.spar.si.api.myspar.activatable

import plus.spar.si.api.catalog.CouponStateType
import plus.spar.si.api.catalog.CouponSubtype

data class ActivatableCouponData(
  var subtype: CouponSubtype,
  var isLoading: Boolean,
  var stateType: CouponStateType
)
