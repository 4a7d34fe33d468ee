/*
 * Connects LottieMessageDialogFragment to its inflated view. The base binding wires the
 * message-dialog fields and clicks first, then this class adds the required animation view. Unbind
 * clears that field before delegating to the base.
 */
package plus.spar.si.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

public class LottieMessageDialogFragment_ViewBinding extends MessageDialogFragment_ViewBinding
{
	private LottieMessageDialogFragment target;

	@UiThread
	public LottieMessageDialogFragment_ViewBinding(LottieMessageDialogFragment target, View source)
	{
		super(target, source);
		this.target = target;
		target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'",
				LottieAnimationView.class);
	}

	@Override
	public void unbind()
	{
		LottieMessageDialogFragment target = this.target;
		// A second unbind call throws, because target was cleared on the first.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.animationView = null;
		super.unbind();
	}
}
