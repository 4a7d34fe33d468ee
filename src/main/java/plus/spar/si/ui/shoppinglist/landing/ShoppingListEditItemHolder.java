/*
 * View holder for an editable shopping-list row with a name field and edit icon, a description,
 * and a delete or unsubscribe action. The edit icon shows only while the field is enabled and
 * unfocused, so it disappears while typing and when the row is made read-only; an empty name shows
 * a hint instead. At any time one of the delete and unsubscribe containers is visible and the
 * other is invisible.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import hu.spar.mobile.R;

import app.info.items.BaseEditTextHolder;

import plus.spar.si.ui.controls.SparEditText;

public class ShoppingListEditItemHolder extends BaseEditTextHolder implements
        View.OnFocusChangeListener {
    @BindView(R.id.et_name)
    SparEditText etName;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.container_delete)
    View containerDelete;
    @BindView(R.id.container_unsubscribe)
    View containerUnsubscribe;

    /**
     * Loaded lazily on first use and reused on later updates.
     */
    private Drawable editIcon;

    public ShoppingListEditItemHolder(View itemView) {
        super(itemView);

        // Initial state: the icon appears if the field is enabled.
        updateNameDrawables(true);

        etName.setOnFocusChangeListener(this);
    }

    private Drawable getEditIcon() {
        if (editIcon == null) {
            editIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_edit);
        }

        return editIcon;
    }

    private void updateNameDrawables(boolean showIcon) {
        // Both conditions must hold, so a disabled field never gets the icon even when unfocused.
        if (showIcon && etName.isEnabled()) {
            etName.setCompoundDrawablePadding(itemView.getResources().getDimensionPixelSize(
                    R.dimen.shopping_list_item_name_drawable_padding));
            etName.setCompoundDrawablesWithIntrinsicBounds(null, null, getEditIcon(), null);
        } else {
            etName.setCompoundDrawablePadding(0);
            etName.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public SparEditText getEditText() {
        return etName;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the icon and losing it shows the icon again, still subject to the
        // enabled check.
        updateNameDrawables(!hasFocus);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Super runs first so the base edit-text handling still happens.
        super.onTextChanged(s, start, before, count);

        if (TextUtils.isEmpty(s)) {
            etName.setHint(R.string.shopping_list_edit_item_empty_name);
        } else {
            etName.setHint("");
        }
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        containerDelete.setOnClickListener(listener);
    }

    public void setDeleteVisible(boolean visible) {
        if (visible) {
            containerDelete.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden container's space, so switching does not
            // shift the layout.
            containerUnsubscribe.setVisibility(View.INVISIBLE);
        } else {
            containerDelete.setVisibility(View.INVISIBLE);
            containerUnsubscribe.setVisibility(View.VISIBLE);
        };
    }

    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    public void setEditable(boolean editable) {
        etName.setEnabled(editable);

        // Keeps the icon in step with enablement.
        updateNameDrawables(editable);
    }

    public void setUnsubscribeClickListener(View.OnClickListener listener) {
        containerUnsubscribe.setOnClickListener(listener);
    }
}
