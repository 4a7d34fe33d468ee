/*
 * Fetches the FAQ endpoint through BaseGetTask, then removes unusable questions and categories
 * from the parsed FaqResponse.
 */
package plus.spar.si.api.faq

import java.io.InputStream
import plus.spar.si.api.BaseGetTask

class GetFaqTask : BaseGetTask<FaqResponse>(FaqResponse::class.java) {

    override fun createUrl(): String {
        return createEndpointUrl("Faq")
    }

    override fun parse(stream: InputStream?): FaqResponse {
        return super.parse(stream).apply {
            this.categories = this.categories ?: emptyList()
            this.categories = this.categories?.mapNotNull { category ->
                FaqCategory(
                    category.name,
                    category.items?.mapNotNull { question ->
                        question.apply {
                            // The id is a hash of the question text followed by the answer text,
                            // so identical pairs get identical ids; a null text is concatenated as
                            // the word null.
                            this.id = (this.question.plus(this.answer)).hashCode().toString()
                        }.takeUnless {
                            // Questions with a blank question or answer are dropped, and so are
                            // categories left without a name or without items.
                            it.question.isNullOrBlank() || it.answer.isNullOrBlank()
                        }
                    }
                ).takeUnless {
                    it.name.isNullOrBlank() || it.items.isNullOrEmpty()
                }
            }
        }
    }
}
