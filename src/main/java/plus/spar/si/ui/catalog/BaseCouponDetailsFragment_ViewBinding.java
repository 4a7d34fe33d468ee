/*
 * Binds the coupon fragment's views by id on top of the base binding. The activate stub lookup is
 * optional and the other lookups are required. tv_bar_code gets a debouncing click listener that
 * forwards to onBarCodeClicked. unbind nulls these fields, removes that listener and then unbinds
 * the base; a second call throws.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class BaseCouponDetailsFragment_ViewBinding extends CatalogItemDetailsFragment_ViewBinding {
    /**
     * Holds the target until unbind. Null here means the bindings are already cleared.
     */
    private BaseCouponDetailsFragment target6;

    private View barCodeView;

    @UiThread
    public BaseCouponDetailsFragment_ViewBinding(BaseCouponDetailsFragment target, View source) {
        super(target, source);

        target6 = target;

        // The optional lookup can leave this field null, which is why the fragment marks it
        // @Nullable.
        target.stubActivateLayout = Utils.findOptionalViewAsType(source, R.id.stub_activate_layout, "field 'stubActivateLayout'", ViewStub.class);
        target.stubBarCode = Utils.findRequiredViewAsType(source, R.id.stub_bar_code, "field 'stubBarCode'", ViewStub.class);
        target.stubQrCode = Utils.findRequiredViewAsType(source, R.id.stub_qr_code, "field 'stubQrCode'", ViewStub.class);
        View view = Utils.findRequiredView(source, R.id.tv_bar_code, "field 'tvBarCode' and method 'onBarCodeClicked'");
        target.tvBarCode = Utils.castView(view, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
        // Kept so unbind can remove the click listener.
        barCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBarCodeClicked();
            }
        });
        target.tvFullscreenBarCode = Utils.findRequiredViewAsType(source, R.id.tv_fullscreen_barcode, "field 'tvFullscreenBarCode'", TextView.class);
        target.tvLastUsed = Utils.findRequiredViewAsType(source, R.id.tv_last_used, "field 'tvLastUsed'", TextView.class);
        target.headerContainer = Utils.findRequiredView(source, R.id.container_header, "field 'headerContainer'");
        target.colorBg = Utils.findRequiredView(source, R.id.color_bg, "field 'colorBg'");
        target.headerPlaceholder = Utils.findRequiredView(source, R.id.header_placeholder, "field 'headerPlaceholder'");
    }

    @Override
    public void unbind() {
        BaseCouponDetailsFragment target = target6;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target6 = null;
        target.stubActivateLayout = null;
        target.stubBarCode = null;
        target.stubQrCode = null;
        target.tvBarCode = null;
        target.tvFullscreenBarCode = null;
        target.tvLastUsed = null;
        target.headerContainer = null;
        target.colorBg = null;
        target.headerPlaceholder = null;

        barCodeView.setOnClickListener(null);
        barCodeView = null;

        // The base bindings are released after this class's own fields.
        super.unbind();
    }
}
