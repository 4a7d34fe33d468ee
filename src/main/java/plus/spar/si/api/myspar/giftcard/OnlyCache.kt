/*
 * Declares an empty class with no members or state.
 */
package plus.spar.si.api.myspar.giftcard

class OnlyCache
