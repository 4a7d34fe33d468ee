/*
 * Holds an optional greeting text, null by default, compared by value.
 */
package plus.spar.si.api.landing

data class TailormadeGreeting(
    val text: String? = null,
)
