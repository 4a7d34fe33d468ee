/*
 * A list row for an answer in the ask-us thread. When it is built with a fragment, binding swaps
 * the date and message for the GDPR text and an accept button. A click on that button reports the
 * acceptance back to the fragment. When it is built without a fragment, the row shows the plain
 * date and message and has no click handler.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.LegalLinks;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.ui.controls.SparButton;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = MySparAskUsSparItem.SparHolder.class, layout = R.layout.item_my_spar_ask_us_spar_answer)
class MySparAskUsSparItem extends MySparAskUsBaseItem implements View.OnClickListener {

	/**
	 * May be null. A null fragment selects the plain answer layout in onBindViewHolder.
	 */
	private MySparAskUsFragment fragment;

	MySparAskUsSparItem(MySparAskUsFragment fragment, FeedbackItem item) {
		super(item);
		this.fragment = fragment;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		SparHolder sparHolder = (SparHolder) holder;
		// With a null fragment the button gets no listener, so onClick, which uses fragment
		// without a check, only runs when fragment is set.
		sparHolder.bindListener(fragment == null ? null : this);
	}

	@Override
	public void onClick(View view) {
		fragment.onGdprAccepted();
	}

	public static class SparHolder extends Holder {

		@BindView(R.id.tv_gdpr)
		TextView tvGdpr;
		@BindView(R.id.btn_accept)
		SparButton btnAccept;

		public SparHolder(View itemView) {
			super(itemView);
		}

		public void bindListener(View.OnClickListener listener) {
			// The listener is set on every bind, so a recycled holder drops any listener from an
			// earlier row.
			btnAccept.setOnClickListener(listener);
			boolean visible = listener != null;
			// The GDPR text is filled in even when it ends up hidden.
			tvGdpr.setText(LegalLinks.instance.gdprMessageText(tvGdpr.getContext()));

			// One flag drives both calls, so either the GDPR pair or the date and message pair
			// shows, never both. tvDate and tvMessage come from the base Holder.
			ViewUtils.setVisibleOrGone(visible, btnAccept, tvGdpr);
			ViewUtils.setVisibleOrGone(!visible, tvDate, tvMessage);
		}
	}
}
