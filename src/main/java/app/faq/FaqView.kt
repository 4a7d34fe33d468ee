package app.faq

import app.mvp.DataView
import plus.spar.si.api.faq.FaqResponse

interface FaqView : DataView<FaqResponse> {
    /**
     * Asks the view to show the question with this id.
     */
    fun openQuestion(id: String)
}
