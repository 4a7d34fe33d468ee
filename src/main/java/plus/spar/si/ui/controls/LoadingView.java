package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.spar.mobile.R;

/**
 * View that shows a loading spinner while it is visible.
 */
public class LoadingView extends SwipeRefreshLayout
{
	//region Constructors
	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView();
	}
	//endregion


	//region Methods
	private void initView()
	{
		// Disabled so pulling cannot trigger a refresh. The spinner follows visibility only.
		setEnabled(false);
		setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.theme_accent));
	}
	//endregion

	//region Overrides
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);

		// Visibility changes of ancestors are ignored. Only this view's own visibility starts or
		// stops the spinner.
		if(changedView == this)
		{
			setRefreshing(visibility == View.VISIBLE);
		}
	}
	//endregion
}
