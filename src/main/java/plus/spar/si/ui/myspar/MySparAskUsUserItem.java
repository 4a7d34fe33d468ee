/*
 * A list row for a question the user sent. On bind it fills in initials and shows a receipt row
 * only when the feedback carries a receipt id. Tapping that receipt row opens the receipt details
 * screen. The initials come from the signed-in user's name and surname, or from the feedback
 * item's own name when nobody is signed in.
 */
package plus.spar.si.ui.myspar;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = MySparAskUsUserItem.UserHolder.class, layout = R.layout.item_my_spar_ask_us_user_question)
class MySparAskUsUserItem extends MySparAskUsBaseItem {

	MySparAskUsUserItem(FeedbackItem item) {
		super(item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		final UserHolder userHolder = (UserHolder) holder;
		SparUser user = DataManager.getInstance().getSignedInUser();
		userHolder.bindReceipt(getFeedbackItem().getReceiptId());
		// The fallback to the feedback's name covers the case where getSignedInUser returns null.
		userHolder.setInitials(user != null ? FormatUtils.makeInitials(user.getName(), user.getSurname()) : FormatUtils.initialsOf(getFeedbackItem().getName()));
	}

	public static class UserHolder extends Holder {

		@BindView(R.id.tv_full_name_initials)
		SparTextView tvInitials;
		@BindView(R.id.receipt_divider)
		View divider;
		@BindView(R.id.cl_receipt)
		View receiptContainer;

		public UserHolder(View itemView) {
			super(itemView);
		}

		public void setInitials(String initials) {
			tvInitials.setText(initials);
		}

		public void bindReceipt(final String receiptId) {
			// A null or empty id hides both the divider and the receipt container.
			boolean visible = !TextUtils.isEmpty(receiptId);
			ViewUtils.setVisibleOrGone(visible, divider, receiptContainer);

			// The listener stays null for rows without a receipt, so a recycled holder cannot keep
			// the click handler of an earlier row.
			View.OnClickListener listener = null;
			if (visible) {
				listener = new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(View view) {
						// The cast needs the container's context to be a MainActivity, otherwise
						// it throws ClassCastException. The id used is the one captured at bind
						// time.
						ScreenNavigator.openReceiptDetails((MainActivity) receiptContainer.getContext(), null, receiptId, null);
					}
				};
			}
			receiptContainer.setOnClickListener(listener);
		}
	}
}
