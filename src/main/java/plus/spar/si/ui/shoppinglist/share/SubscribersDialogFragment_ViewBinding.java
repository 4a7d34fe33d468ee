/*
 * Binds the subscribers dialog's owner text, list and add-friend button onto the fragment. A
 * debounced click on the button calls onAddFriendClicked. unbind clears the fields and the
 * listener and may be called only once.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.dialog.BaseDialogFragment_ViewBinding;

public class SubscribersDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
    private SubscribersDialogFragment target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View viewAddFriend;

    @UiThread
    public SubscribersDialogFragment_ViewBinding(final SubscribersDialogFragment target,
            View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup fails with its description if the view is missing or has the wrong type.
        target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'",
                TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_friend,
                "field 'btnAddFriend' and method 'onAddFriendClicked'");
        target.btnAddFriend = view;
        viewAddFriend = view;
        // The debouncing listener drops rapid repeat taps on the add-friend button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddFriendClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SubscribersDialogFragment target = this.target;
        // A second unbind throws, because target is nulled by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvOwner = null;
        target.recyclerView = null;
        target.btnAddFriend = null;

        // Detaching the listener stops the button from calling into the fragment after unbind.
        viewAddFriend.setOnClickListener(null);
        viewAddFriend = null;

        super.unbind();
    }
}
