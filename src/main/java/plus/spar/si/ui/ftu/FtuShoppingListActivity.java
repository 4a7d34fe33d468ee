/*
 * Runs a shopping-list introduction in a ViewFlipper. The first next button logs the second screen
 * to analytics and advances one page; the second next button closes the activity with a fade. The
 * displayed page index is saved with the instance state and restored after binding in onCreate.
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

public class FtuShoppingListActivity extends ToolbarActivity
{
	private static String displayedPageKey = "FtuShoppingListActivity.displayedPage";

	@BindView(R.id.view_flipper)
	ViewFlipper viewFlipper;

	/**
	 * Despite its id, btn_next_2 closes the screen rather than advancing.
	 */
	@OnClick({R.id.btn_next_2})
	public void onFinishClick()
	{
		onBackPressed();
	}

	@OnClick({R.id.btn_next_1})
	public void onNextClick(View view)
	{
		// As bound, only btn_next_1 reaches this method, so the log call runs on every tap. The
		// page advances whatever the id.
		switch (view.getId())
		{
			case R.id.btn_next_1:
				AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.FTUShoppingListScreenTwo, FtuShoppingListActivity.class.getSimpleName());
				break;
		}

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

		setContentView(R.layout.activity_ftu_shopping_list);
		ButterKnife.bind(this);

		if (savedInstanceState != null)
		{
			// For example, a saved index of 1 reopens on the second page instead of the first.
			int displayedPage = savedInstanceState.getInt(displayedPageKey);
			viewFlipper.setDisplayedChild(displayedPage);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(displayedPageKey, viewFlipper.getDisplayedChild());
	}
}
