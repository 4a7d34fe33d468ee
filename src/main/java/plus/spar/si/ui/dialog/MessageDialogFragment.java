/*
 * Displays a message dialog built from fragment arguments (icon, title, description and up to two
 * buttons) and reports the clicked button to the hosting activity as its result. onCreate sets a
 * cancelled result and reads the arguments. onViewCreated fills in the views or hides them. A
 * button click replaces the result with RESULT_OK plus the clicked Button, then starts the close
 * animation. Without arguments the activity is finished at once.
 */
package plus.spar.si.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public class MessageDialogFragment extends BaseDialogFragment
{
	@BindView(R.id.dialog_description)
	TextView tvDescription;

	@BindView(R.id.btn_positive)
	SparButton btnPositive;

	@BindView(R.id.btn_negative)
	SparButton btnNegative;

	@BindView(R.id.btn_divider)
	View btnDivider;

	/**
	 * Zero, the value when the argument is absent, leaves the layout's icon unchanged, because
	 * only positive ids are applied.
	 */
	private int iconResId;
	private String title;
	private String description;

	/**
	 * Null when its argument is absent; a null button is hidden in onViewCreated, so its click
	 * handler is not reachable.
	 */
	private Button negativeButton;
	private Button positiveButton;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container)
	{
		return null;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_message_dialog, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Cancelled remains the result unless finishWithButton replaces it.
		getActivity().setResult(Activity.RESULT_CANCELED);

		Bundle arguments = getArguments();

		if (arguments != null)
		{
			iconResId = arguments.getInt("MessageDialogFragment.iconResId");
			title = arguments.getString("MessageDialogFragment.title");
			description = arguments.getString("MessageDialog.description");

			negativeButton = arguments.getParcelable("MessageDialog.buttonNeg");
			positiveButton = arguments.getParcelable("MessageDialog.buttonPos");
		}
		else
		{
			getActivity().finish();
		}
	}

	@OnClick(R.id.btn_positive)
	void onPositiveButtonClicked()
	{
		finishWithButton(positiveButton);
	}

	@OnClick(R.id.btn_negative)
	void onNegativeButtonClicked()
	{
		finishWithButton(negativeButton);
	}

	private void finishWithButton(Button clickedButton)
	{
		Activity activity = getActivity();
		Intent data = new Intent();
		// The clicked Button itself is returned under this key, so the caller can tell which
		// button closed the dialog.
		data.putExtra("MessageDialog.resButton", clickedButton);
		activity.setResult(Activity.RESULT_OK, data);

		startCloseAnimation();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		ImageView icon = view.findViewById(R.id.dialog_icon);

		// The icon is found with plain findViewById, not bound, so a layout without dialog_icon is
		// tolerated.
		if (icon != null && iconResId > 0)
		{
			icon.setImageResource(iconResId);
		}

		tvTitle.setText(title);
		tvDescription.setText(description);
		// A null or empty description hides the text view instead of leaving a blank gap.
		ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(description), tvDescription);

		if (positiveButton != null)
		{
			btnPositive.setText(positiveButton.getText());
		}
		else
		{
			btnPositive.setVisibility(View.GONE);
			// The divider sits between the two buttons, so it is hidden when either one is
			// missing. For example, a dialog with only a positive button shows no divider.
			btnDivider.setVisibility(View.GONE);
		}

		if (negativeButton != null)
		{
			btnNegative.setText(negativeButton.getText());
		}
		else
		{
			btnNegative.setVisibility(View.GONE);
			btnDivider.setVisibility(View.GONE);
		}
	}
}
