/*
 * Binds one feedback entry into a list row. onBindViewHolder casts the holder to Holder, whose
 * views are bound in its constructor. It then writes the entry's creation time as a formatted date
 * with time, followed by its message text. Subclasses share this binding and reach the entry
 * through getFeedbackItem.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Date;

import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;

/**
 * Abstract base feedback item, for both user messages and replies
 */
abstract class MySparAskUsBaseItem extends AnnotationRecyclerItem {
    private FeedbackItem feedbackItem;

    MySparAskUsBaseItem(FeedbackItem item) {
        feedbackItem = item;
    }

    protected FeedbackItem getFeedbackItem() {
        return feedbackItem;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the adapter to create a Holder, or a subclass of it, for this item.
        Holder h = (Holder) holder;
        h.bindDate(holder.itemView.getContext(), feedbackItem.getCreated());
        h.bindMessage(feedbackItem.getMessage());
    }


    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_date) SparTextView tvDate;
        @BindView(R.id.tv_message) SparTextView tvMessage;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindDate(Context context, Date date) {
            tvDate.setText(FormatUtils.formatDateWithTime(context, date));
        }

        public void bindMessage(String message) {
            // TextUtils.isEmpty covers both null and an empty message, and either one hides the
            // text view instead of leaving a blank line.
            ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(message), tvMessage);
            tvMessage.setText(message);
        }
    }
}
