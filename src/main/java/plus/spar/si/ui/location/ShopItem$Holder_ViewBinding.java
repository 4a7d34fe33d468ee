/*
 * Looks up the seven views of one shop list row by ID and stores them in a ShopItem.Holder, whose
 * constructor triggers this through ButterKnife.bind; unbind clears them again and may run only
 * once.
 */
package plus.spar.si.ui.location;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class ShopItem$Holder_ViewBinding implements Unbinder
{
	/**
	 * Non-null until unbind; null means the bindings are already cleared.
	 */
	private ShopItem.Holder target;

	@UiThread
	public ShopItem$Holder_ViewBinding(ShopItem.Holder target, View source)
	{
		this.target = target;

	  	// Each lookup throws if the row layout lacks the ID or the view has another type.
	  	target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SparTextView.class);
	  	target.tvOpenUntilLabel = Utils.findRequiredViewAsType(source, R.id.tv_open_until_label, "field 'tvOpenUntilLabel'", SparTextView.class);
	  	target.tvOpenUntilValue = Utils.findRequiredViewAsType(source, R.id.tv_open_until_value, "field 'tvOpenUntilValue'", SparTextView.class);
	  	target.tvOpensToday = Utils.findRequiredViewAsType(source, R.id.tv_opens_today, "field 'tvOpensToday'", SparTextView.class);
	  	target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", SparTextView.class);
	  	target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", SparTextView.class);
	  	target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
	}

	/**
	 * Subclasses that override this must call it, so the holder's fields are still released.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
		ShopItem.Holder target = this.target;
		// Throws on a second call rather than clearing twice.
		if(target == null)
				throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.tvTitle = null;
		target.tvOpenUntilLabel = null;
		target.tvOpenUntilValue = null;
		target.tvOpensToday = null;
		target.tvClosed = null;
		target.tvDistance = null;
		target.ivDistance = null;
	}
}
