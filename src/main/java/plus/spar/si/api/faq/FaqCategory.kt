/*
 * Named FAQ group whose nullable question list GetFaqTask filters after parsing.
 */
package plus.spar.si.api.faq

data class FaqCategory(
    var name: String?,
    var items: List<FaqQuestion>?
)
