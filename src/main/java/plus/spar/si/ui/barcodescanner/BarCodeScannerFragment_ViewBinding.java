/*
 * Binds the scanner fragment's camera texture view and progress bar from its layout, and clears
 * them again on unbind before the base binding clears its own views.
 */
package plus.spar.si.ui.barcodescanner;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.CenterCropTextureView;

public class BarCodeScannerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment; it is null after unbind, so a second unbind throws.
   */
  private BarCodeScannerFragment target3;

  @UiThread
  public BarCodeScannerFragment_ViewBinding(BarCodeScannerFragment target, View source) {
    super(target, source);
    target3 = target;

    // Required lookups: a missing view or a view of the wrong type fails here rather than leaving
    // the field null.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view_camera, "field 'textureView'", CenterCropTextureView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    BarCodeScannerFragment target = target3;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target3 = null;

    target.textureView = null;
    target.progressBar = null;

    super.unbind();
  }
}
