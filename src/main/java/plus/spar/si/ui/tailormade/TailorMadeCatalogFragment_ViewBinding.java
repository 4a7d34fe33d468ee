/*
 * Connects the fragment to its layout. It assigns the required expired-content container to
 * noContentFilterView and routes debounced clicks on the filter button to onEnableFilterClicked.
 * The button is kept so unbind can detach its listener. Unbind clears the fragment field and the
 * listener, then calls the base unbind. A second unbind throws IllegalStateException because
 * target is already null.
 */
package plus.spar.si.ui.tailormade;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class TailorMadeCatalogFragment_ViewBinding extends BaseFragment_ViewBinding {
    private TailorMadeCatalogFragment target;

    private View filterButton;

    @UiThread
    public TailorMadeCatalogFragment_ViewBinding(final TailorMadeCatalogFragment target, final View source) {
        super(target, source);

        this.target = target;

        target.noContentFilterView = Utils.findRequiredView(source, R.id._container_expired, "field 'noContentFilterView'");
        View view;
        // The description string names the bound method, which keeps a missing view easy to
        // identify.
        view = Utils.findRequiredView(source, R.id._btn_filter, "method 'onEnableFilterClicked'");
        filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onEnableFilterClicked();
            }
        });
    }

    @Override
    public void unbind() {
        final TailorMadeCatalogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noContentFilterView = null;

        filterButton.setOnClickListener(null);
        filterButton = null;

        super.unbind();
    }
}
