/*
 * Butter Knife binding for the shops fragment. The constructor finds the required map wrapper view
 * and assigns it to the fragment. unbind clears that field before releasing the base binding, and
 * throws if called a second time.
 */
package plus.spar.si.ui.location;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class BaseShopsFragment_ViewBinding extends BaseFragment_ViewBinding {

	private BaseShopsFragment target;

	@UiThread
	public BaseShopsFragment_ViewBinding(BaseShopsFragment target, View source) {
		super(target, source);

		this.target = target;

		target.mapFragmentWrapper = Utils.findRequiredViewAsType(source,
				R.id.map_fragment_wrapper, "field 'mapFragmentWrapper'",
				MapWrapperLayout.class);
	}

	@Override
	public void unbind() {
		if (this.target == null) throw new IllegalStateException(
				"Bindings already cleared.");

		BaseShopsFragment target = this.target;
		this.target = null;

		target.mapFragmentWrapper = null;

		super.unbind();
	}

}
