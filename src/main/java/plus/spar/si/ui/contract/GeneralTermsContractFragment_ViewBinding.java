/*
 * Binds the contract fragment's views from its inflated layout and sends accept and skip clicks to
 * the fragment's handlers; unbind undoes all of it. The constructor looks up each required view by
 * id and fails with the quoted field name if a view is missing or of the wrong type. It keeps the
 * two clickable views so their listeners can be removed later. The constructor must run before
 * unbind, and unbind may run only once.
 */
package plus.spar.si.ui.contract;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;

public class GeneralTermsContractFragment_ViewBinding extends BaseFragment_ViewBinding
{
	/**
	 * Stays set until unbind, and null afterwards marks the binding as cleared.
	 */
	private GeneralTermsContractFragment target;

	/**
	 * Kept apart from the target's fields so the listener can still be removed after those fields
	 * are nulled.
	 */
	private View btnAcceptView;
	private View btnSkipView;

	@UiThread
	public GeneralTermsContractFragment_ViewBinding(final GeneralTermsContractFragment target,
			View source)
	{
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onNextClicked'");
		target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", SparButton.class);
		btnAcceptView = view;
		// The debouncing listener drops rapid repeat taps, so one tap sends one acceptance request
		// instead of several.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onNextClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClicked'");
		target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", TextView.class);
		btnSkipView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onSkipClicked();
			}
		});
		target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view,
				"field 'animationView'", LottieAnimationView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
				TextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description,
				"field 'tvDescription'", TextView.class);
		target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tvContract'",
				SparLinkTextView.class);
		target.btnContainer = Utils.findRequiredView(source, R.id.btn_container, "field 'btnContainer'");
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
	}

	@Override
	public void unbind()
	{
		final GeneralTermsContractFragment target = this.target;
		if(target == null)
		{
			// A second unbind fails here instead of touching views that were already released.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.btnAccept = null;
		target.btnSkip = null;
		target.animationView = null;
		target.tvTitle = null;
		target.tvDescription = null;
		target.tvContract = null;
		target.btnContainer = null;
		target.divider = null;

		// Removing the listeners drops the anonymous classes' references to the fragment.
		btnAcceptView.setOnClickListener(null);
		btnAcceptView = null;
		btnSkipView.setOnClickListener(null);
		btnSkipView = null;

		super.unbind();
	}
}
