package app.faq

import app.mvp.DataView
import plus.spar.si.api.faq.FaqResponse

interface FaqView : DataView<FaqResponse> {
    /**
     * Asks the view to redraw the row of the question with this id.
     */
    fun refreshQuestion(id: String)
}
