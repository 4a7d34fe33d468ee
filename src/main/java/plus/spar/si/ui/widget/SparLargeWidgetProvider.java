/*
 * Barcode home-screen widget that uses the large content layout and keeps all other behaviour of
 * its base provider.
 */
package plus.spar.si.ui.widget;

import app.widget.BaseBarcodeWidgetProvider;

import hu.spar.mobile.R;

public class SparLargeWidgetProvider extends BaseBarcodeWidgetProvider {

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_content_large;
    }

}
