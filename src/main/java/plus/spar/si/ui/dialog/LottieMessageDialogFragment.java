/*
 * Shows the message dialog with a Lottie animation, taking the animation's file path from the
 * fragment arguments. The path is read in onCreate, loaded into the bound animation view in
 * onViewCreated, and played 200 ms after that.
 */
package plus.spar.si.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

public class LottieMessageDialogFragment extends MessageDialogFragment
{
	@BindView(R.id.animation_view)
	LottieAnimationView animationView;

	private String animationFilePath;

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_lottie_message_dialog, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Missing arguments leave the path null, which skips the animation entirely.
		animationFilePath = arguments != null ? arguments.getString("LottieMessageDialog.animationFilePath") : null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (!TextUtils.isEmpty(animationFilePath))
		{
			animationView.setAnimation(animationFilePath);
			// Playback waits 200 ms after the view is created. By then the view may already be
			// unbound, which sets animationView to null, so the task checks for that before
			// playing.
			view.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (animationView != null)
					{
						animationView.playAnimation();
					}
				}
			}, 200);
		}
	}
}
