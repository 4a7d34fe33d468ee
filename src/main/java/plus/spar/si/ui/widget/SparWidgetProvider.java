/*
 * Small barcode home-screen widget that uses the small content layout and overrides the base
 * provider's aspect ratio with a fixed 2.14.
 */
package plus.spar.si.ui.widget;

import app.widget.BaseBarcodeWidgetProvider;

import hu.spar.mobile.R;

public class SparWidgetProvider extends BaseBarcodeWidgetProvider {

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_content_small;
    }

    @Override
    protected float getAspectRatio() {
        return 2.14f;
    }

}
