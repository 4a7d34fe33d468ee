/*
 * Connects BaseDialogFragment's view fields and click handlers to the inflated dialog layout, and
 * releases them again. The constructor requires dialog_container and dialog_root_layout, and looks
 * up the title, header and close icon only if they are present. It keeps each view that received a
 * listener so that unbind can detach it. unbind clears the fragment's fields, removes the
 * listeners, then lets the parent binding release its own; it may be called only once.
 */
package plus.spar.si.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class BaseDialogFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Null after unbind, which doubles as the flag that rejects a second unbind.
     */
    private BaseDialogFragment target;

    private View viewDialogContainer;

    private View viewDialogRootLayout;

    private View viewImgClose;

    @UiThread
    public BaseDialogFragment_ViewBinding(final BaseDialogFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if dialog_container is missing. A tap on it closes the dialog, as the close icon
        // does.
        view = Utils.findRequiredView(source, R.id.dialog_container, "field 'dialogContainer'");
        target.dialogContainer = view;
        viewDialogContainer = view;
        // The debouncing listener ignores clicks that follow in quick succession, so a double tap
        // does not start the close animation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        // The root layout gets a no-op handler so that taps on the dialog body stop there.
        view = Utils.findRequiredView(source, R.id.dialog_root_layout, "field 'dialogRootLayout' and method 'onDialogRootLayoutClicked'");
        target.dialogRootLayout = view;
        viewDialogRootLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogRootLayoutClicked();
            }
        });
        // Optional views stay null when absent, which is why the fragment's setters check for
        // null.
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.dialog_title, "field 'tvTitle'", TextView.class);
        target.dialogHeader = source.findViewById(R.id.dialog_header);
        // Without an img_close view no listener is set and viewImgClose stays null, which unbind
        // checks for.
        view = source.findViewById(R.id.img_close);
        if (view != null) {
            viewImgClose = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCloseClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        BaseDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.dialogContainer = null;
        target.dialogRootLayout = null;
        target.tvTitle = null;
        target.dialogHeader = null;

        // Listeners are detached so the views no longer hold references back to the fragment.
        viewDialogContainer.setOnClickListener(null);
        viewDialogContainer = null;
        viewDialogRootLayout.setOnClickListener(null);
        viewDialogRootLayout = null;

        if (viewImgClose != null) {
            viewImgClose.setOnClickListener(null);
            viewImgClose = null;
        }

        super.unbind();
    }
}
