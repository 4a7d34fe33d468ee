/*
 * Top-level FAQ payload; GetFaqTask replaces a null categories list with an empty one.
 */
package plus.spar.si.api.faq

data class FaqResponse(
        var categories: List<FaqCategory>?
)
