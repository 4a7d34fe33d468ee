/*
 * Lists five CDC callback kinds, from login and registration to account editing.
 */
package plus.spar.si.auth.cdc

enum class CdcCallbackType {
  LOGIN,
  REGISTER,
  JWT,
  GETACCOUNT,
  EDIT_ACCOUNT
}
