package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListShareStatus;

import shoppinglist.ShoppingListListener;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * Row shown in place of a list after it was swiped away, with an undo action. Swipe is disabled so
 * it cannot be swiped again.
 */
@HolderCreator(holder = ShoppingListSwipedDeleteItem.Holder.class, layout = R.layout.item_shopping_list_swiped)
class ShoppingListSwipedDeleteItem extends AnnotationRecyclerItem implements ShoppingListLandingFragment.ShoppingListRecyclerItem {

    private final ShoppingListListener itemCallbacks;
    private final ShoppingList shoppingList;
    private final boolean editMode;

    ShoppingListSwipedDeleteItem(ShoppingList shoppingList, ShoppingListListener itemCallbacks, boolean editMode) {
        this.shoppingList = shoppingList;
        this.itemCallbacks = itemCallbacks;
        this.editMode = editMode;
    }

    @Override
    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    @Override
    public SwipeMode getSwipeMode() {
        return SwipeMode.DISABLED;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bindItem(shoppingList, itemCallbacks, editMode);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_item)
        View containerItem;

        @BindView(R.id.undo_container)
        View undoContainer;

        @BindView(R.id.tv_description)
        TextView swipedStatusText;

        private View rootView;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }

        /**
         * The minimum height depends on edit mode. The layout height is then fixed to that same
         * value, so the row keeps that height whatever its content.
         */
        public void bindItem(final ShoppingList shoppingList, final ShoppingListListener listener, boolean editMode) {
            if (editMode) {
                containerItem.setMinimumHeight(
                        rootView.getContext().getResources().getDimensionPixelSize(R.dimen.shopping_list_item_edit_min_height));
            } else {
                containerItem.setMinimumHeight(
                        rootView.getContext().getResources().getDimensionPixelSize(R.dimen.shopping_list_item_min_height));
            }
            ViewGroup.LayoutParams layoutParams = containerItem.getLayoutParams();
            layoutParams.height = containerItem.getMinimumHeight();
            containerItem.setLayoutParams(layoutParams);
            containerItem.invalidate();

            // Lists that are not shared or shared by their owner show "deleted", all others show "unsubscribed"
            ShoppingListShareStatus shareStatus = shoppingList.getShareStatus();
            if (shareStatus == ShoppingListShareStatus.NOT_SHARED || shareStatus == ShoppingListShareStatus.SHARED_OWNER) {
                containerItem.setBackgroundColor(
                        ContextCompat.getColor(rootView.getContext(), R.color.shopping_list_delete_background));
                swipedStatusText.setText(R.string.shopping_list_item_deleted);
            } else {
                containerItem.setBackgroundColor(
                        ContextCompat.getColor(rootView.getContext(), R.color.shopping_list_unsubscribe_background));
                swipedStatusText.setText(R.string.shopping_list_item_unsubscribed);
            }
            // The listener is replaced on every bind so a recycled holder always points at its
            // current list. Undo just hands the list back through onListChanged.
            undoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onListChanged(shoppingList);
                }
            });
        }
    }
}
