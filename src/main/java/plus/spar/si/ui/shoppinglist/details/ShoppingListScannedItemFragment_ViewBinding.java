/*
 * Connects the scanned item fragment's image, text, container and button fields to its layout
 * views. Clicks on the image, add and scan views are routed to the fragment's handlers. The base
 * binding runs first in the constructor, and unbind calls the base last. The three clickable views
 * are kept in their own fields so unbind can remove the listeners it set.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public class ShoppingListScannedItemFragment_ViewBinding extends BaseFragment_ViewBinding {
	private ShoppingListScannedItemFragment target;

	private View imgPictureView;
	private View btnAddView;
	private View btnScanView;

	@UiThread
	public ShoppingListScannedItemFragment_ViewBinding(final ShoppingListScannedItemFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// The view is fetched once untyped and then cast for the field, so the same instance gets
		// the click listener; a missing id or a wrong class throws here.
		view = Utils.findRequiredView(source, R.id.img_picture, "field 'imgPicture' and method 'onImageClicked'");
		target.imgPicture = Utils.castView(view, R.id.img_picture, "field 'imgPicture'", NetworkImageView.class);
		imgPictureView = view;
		// The debouncing listener ignores a second click that follows the first too quickly, so a
		// double tap does not run a handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onImageClicked();
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SparTextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", SparTextView.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAddClicked'");
		target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", LinearLayout.class);
		btnAddView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAddClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onRescanClicked'");
		target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", LinearLayout.class);
		btnScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRescanClicked();
			}
		});
	}

	@Override
	public void unbind() {
		ShoppingListScannedItemFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling the target first makes any repeated unbind fail at the check above.
		this.target = null;

		target.imgPicture = null;
		target.tvTitle = null;
		target.tvDescription = null;
		target.container = null;
		target.btnAdd = null;
		target.btnScan = null;

		// Listeners are removed through the kept view fields, because the fragment's own fields
		// were already cleared.
		imgPictureView.setOnClickListener(null);
		imgPictureView = null;
		btnAddView.setOnClickListener(null);
		btnAddView = null;
		btnScanView.setOnClickListener(null);
		btnScanView = null;

		// The base unbind runs last, after this class has released its own views and listeners.
		super.unbind();
	}
}
