/*
 * Shows a gift-card introduction screen whose done button closes it the same way as the back key.
 * Both paths end in onBackPressed, which swaps in a fade for the closing transition.
 */
package plus.spar.si.ui.ftu;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.spar.mobile.R;

import app.mvp.ToolbarActivity;

public class FtuGiftCardActivity extends ToolbarActivity
{
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called after super.onBackPressed has started finishing, so the fade applies to this
		// close.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ftu_gift_card);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.btn_done)
	public void onFinishClick()
	{
		onBackPressed();
	}
}
