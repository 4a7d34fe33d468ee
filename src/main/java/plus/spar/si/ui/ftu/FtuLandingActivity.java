/*
 * Walks the user through a landing introduction held in a ViewFlipper. The next button logs the
 * second screen to analytics and advances one page; the finish button closes the screen with a
 * fade. The current page index is saved with the instance state and restored in onCreate after
 * binding.
 */
package plus.spar.si.ui.ftu;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import app.analytics2.AnalyticsDispatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.spar.mobile.R;

import app.mvp.ToolbarActivity;

import plus.spar.si.analytics.AnalyticsScreen;

public class FtuLandingActivity extends ToolbarActivity
{
	/**
	 * Bundle key under which the displayed page index is saved and restored.
	 */
	private static String displayedKey = "FtuLandingActivity.displayed";

	@BindView(R.id.view_flipper)
	ViewFlipper viewFlipper;

	@OnClick(R.id.btn_finish)
	public void onFinishClick()
	{
		onBackPressed();
	}

	@OnClick(R.id.btn_next_1)
	public void onNextClick(View view)
	{
		AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.FTULandingScreenTwo, FtuLandingActivity.class.getSimpleName());
		// Each tap advances one page; from the last page, ViewFlipper wraps around to the first.
		viewFlipper.showNext();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ftu_landing);
		ButterKnife.bind(this);

		// Restoring needs the flipper bound, so it follows ButterKnife.bind. For example, a saved
		// index of 1 reopens on the second page.
		if (savedInstanceState != null)
		{
			int displayedChild = savedInstanceState.getInt(displayedKey);
			viewFlipper.setDisplayedChild(displayedChild);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(displayedKey, viewFlipper.getDisplayedChild());
	}
}
