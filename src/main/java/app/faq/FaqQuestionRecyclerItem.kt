/*
 * Shows one FAQ question as an expandable row whose open or closed state lives in FaqPresenter,
 * not in the item or holder. On bind the holder fills in the question and HTML answer, then asks
 * presenter.isSelected whether to show a minus icon with the answer visible or a plus icon with it
 * gone. A tap only calls presenter.toggleSelected; the holder does not redraw itself, so the new
 * state appears on the next bind.
 */
package app.faq

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.ui.binding.FaqItemBinding
import hu.spar.mobile.R
import plus.spar.si.api.faq.FaqQuestion
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = FaqQuestionRecyclerItem.FaqQuestionViewHolder::class, layout = R.layout.item_faq_question)
class FaqQuestionRecyclerItem(private val question: FaqQuestion, private val presenter: FaqPresenter) :
    AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as FaqQuestionViewHolder).bindQuestion(question, presenter)
    }

    /**
     * Lets callers match this row against a question id.
     */
    fun getQuestionId(): String? {
        return question.id
    }

    class FaqQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = FaqItemBinding.bind(itemView)

        private fun onQuestionClicked(presenter: FaqPresenter, question: FaqQuestion, view: View) {
            presenter.toggleSelected(question.id)
        }

        private fun updateToggle(presenter: FaqPresenter, question: FaqQuestion) {
            if (presenter.isSelected(question.id)) {
                binding.icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_minus))
                binding.answerText.visibility = View.VISIBLE
            } else {
                binding.icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_plus))
                binding.answerText.visibility = View.GONE
            }
        }

        fun bindQuestion(question: FaqQuestion, presenter: FaqPresenter) {
            binding.apply {
                questionText.text = question.question
                // The answer is filled in even while collapsed, so expanding needs only a
                // visibility change.
                ViewUtils.setHtmlText(answerText, question.answer)
                updateToggle(presenter, question)
                // The listener is replaced on every bind so a recycled holder toggles the question
                // it shows now, not one it showed before.
                root.setOnClickListener { view: View ->
                    onQuestionClicked(presenter, question, view)
                }
            }
        }
    }
}
