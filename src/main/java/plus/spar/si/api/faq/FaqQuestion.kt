/*
 * One question and answer pair; GetFaqTask overwrites id with a hash of both texts.
 */
package plus.spar.si.api.faq

data class FaqQuestion(
        var id: String?,
        var question: String?,
        var answer: String?
)
