/*
 * Binds MessageDialogFragment's description text, both buttons and the divider to views in the
 * layout, and routes each button's clicks to the fragment's handlers. The base binding runs first,
 * so its fields are set before these. Each required lookup throws, naming the field, if the layout
 * lacks the view. Unbind nulls the fragment's fields, detaches both click listeners, then unbinds
 * the base; a second call throws.
 */
package plus.spar.si.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public class MessageDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding
{
	private MessageDialogFragment target;

	/**
	 * Kept so unbind can remove the click listener; the fragment field holds the same view cast to
	 * SparButton.
	 */
	private View positiveButtonView;

	private View negativeButtonView;

	@UiThread
	public MessageDialogFragment_ViewBinding(final MessageDialogFragment target, View source)
	{
		super(target, source);
		this.target = target;

		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.dialog_description, "field 'tvDescription'",
				TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_positive, "field 'btnPositive' and method 'onPositiveButtonClicked'");
		target.btnPositive = Utils.castView(view, R.id.btn_positive, "field 'btnPositive'", SparButton.class);
		positiveButtonView = view;
		// The debouncing listener ignores a second tap arriving right after the first, so one
		// quick double tap finishes the dialog once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onPositiveButtonClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_negative, "field 'btnNegative' and method 'onNegativeButtonClicked'");
		target.btnNegative = Utils.castView(view, R.id.btn_negative, "field 'btnNegative'", SparButton.class);
		negativeButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onNegativeButtonClicked();
			}
		});
		target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
	}

	@Override
	public void unbind()
	{
		MessageDialogFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvDescription = null;
		target.btnPositive = null;
		target.btnNegative = null;
		target.btnDivider = null;

		// Removing the listeners stops late clicks from calling into a fragment whose fields are
		// already null.
		positiveButtonView.setOnClickListener(null);
		positiveButtonView = null;
		negativeButtonView.setOnClickListener(null);
		negativeButtonView = null;

		super.unbind();
	}
}
