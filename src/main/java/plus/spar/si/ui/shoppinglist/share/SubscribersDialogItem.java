/*
 * Describes one row in the list of people a shopping list is shared with. Each item holds a
 * subscriber, its presenter and whether the unsubscribe button should appear. Binding the row
 * shows the subscriber's full name and sets the button's visibility and enabled state. It also
 * sets a debounced click handler that asks the presenter to unshare this subscriber, passing the
 * item itself along.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;
import plus.spar.si.ui.controls.DebouncedClickListener;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * Single item in subscribers list
 */

@HolderCreator(layout = R.layout.item_shopping_list_subscriber, holder = SubscribersDialogItem.Holder.class)
class SubscribersDialogItem extends AnnotationRecyclerItem
{
    /**
     * View holder for the row layout; ButterKnife.bind fills tvFullname and btnUnusubscribe from
     * the ids in their annotations.
     */
    public static class Holder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_fullname)
        TextView tvFullname;
        @BindView(R.id.btn_unsubscribe)
        View btnUnusubscribe;

        public Holder(final View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setFullName(final String value)
        {
            tvFullname.setText(value);
        }

        public void setUnsubscribeState(final boolean visible, final boolean enabled, View.OnClickListener listener)
        {
            // GONE rather than INVISIBLE, so a hidden button takes up no space in the row.
            btnUnusubscribe.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnUnusubscribe.setEnabled(enabled);
            btnUnusubscribe.setOnClickListener(listener);
        }
    }

    private final ShoppingListSubscribersDialogPresenter presenter;
    private final ShoppingListSubscriber subscriber;
    private final boolean showUnsubscribe;

    SubscribersDialogItem(final ShoppingListSubscribersDialogPresenter presenter, final ShoppingListSubscriber subscriber,
                          final boolean showUnsubscribe)
    {
        this.presenter = presenter;
        this.subscriber = subscriber;
        this.showUnsubscribe = showUnsubscribe;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        Holder h = (Holder)holder;
        h.setFullName(subscriber.getFullName());
        // The button is enabled only when presenter.canUnshare(subscriber) returns false. E.g.
        // with showUnsubscribe true and canUnshare true, the button is shown but disabled.
        h.setUnsubscribeState(showUnsubscribe, !presenter.canUnshare(subscriber), clickListener);
    }

    /**
     * The listener is created once per item and set again on every bind, so a recycled holder
     * always points at the subscriber of the item bound last.
     */
    private final View.OnClickListener clickListener = new DebouncedClickListener()
    {
        @Override
        public void onDebouncedClick(final View v)
        {
            presenter.unshareSubscriber(SubscribersDialogItem.this, subscriber);
        }
    };

}
