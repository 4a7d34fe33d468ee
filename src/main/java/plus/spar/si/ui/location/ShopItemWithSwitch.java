/*
 * Supplies one recycler row whose switch shows and changes the only-open shop filter, keeping the
 * last state in the item so that a recycled holder is rebound to it.
 */
package plus.spar.si.ui.location;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import app.shop.select.ShopClusterListener;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * List row holding the only-open switch; toggling it passes the new checked state to
 * setShowOnlyOpen on the presenter.
 */
@HolderCreator(holder = ShopItemWithSwitch.Holder.class, layout = R.layout.item_shop_with_switch)
public class ShopItemWithSwitch extends AnnotationRecyclerItem implements CompoundButton.OnCheckedChangeListener {
    private final ShopClusterListener presenter;
    /**
     * Current state; it is updated when the switch is toggled.
     */
    private boolean showOnlyOpen;

    public ShopItemWithSwitch(ShopsPresenter presenter, boolean showOnlyOpen) {
        this.presenter = presenter;
        this.showOnlyOpen = showOnlyOpen;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        // The listener is detached before setChecked so that restoring the stored state on bind
        // does not fire onCheckedChanged and send an unchanged value to the presenter. It is
        // reattached afterwards so that real toggles still arrive.
        itemHolder.bindCheckListener(null);
        itemHolder.setSwShowOnlyOpen(showOnlyOpen);
        itemHolder.bindCheckListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The local copy is updated first so that a later rebind, after the row scrolls away and
        // back, shows what the user chose.
        showOnlyOpen = isChecked;
        presenter.setShowOnlyOpen(isChecked);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.sw_show_only_open)
        SwitchCompat swShowOnlyOpen;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setSwShowOnlyOpen(boolean isChecked) {
            swShowOnlyOpen.setChecked(isChecked);
        }

        public void bindCheckListener(CompoundButton.OnCheckedChangeListener listener) {
            swShowOnlyOpen.setOnCheckedChangeListener(listener);
        }
    }
}
