/*
 * Renders one shopping list as a RecyclerView row on the landing screen and sends its clicks to
 * the presenter. onBindViewHolder reads the list and the SyncShoppingListManager state, then
 * pushes them into the Holder's setters. The holder inflates the accept/reject bar only on the
 * first bind that shows it. For that reason setAcceptShareVisible runs before setButtonsEnabled
 * and the two listener setters, which do nothing while the buttons do not exist. Both the swipe
 * mode and the button enablement turn off while the presenter holds a pending share for this list.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListShareStatus;
import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = ShoppingListItem.Holder.class, layout = R.layout.item_shopping_list)
class ShoppingListItem extends AnnotationRecyclerItem implements View.OnClickListener, ShoppingListLandingFragment.ShoppingListRecyclerItem {

    private final ShoppingListLandingPresenter presenter;

    private final ShoppingList shoppingList;

    /**
     * Accept button: passes this item and its list to presenter.queueSubscriberShare.
     */
    private View.OnClickListener onPrimaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.queueSubscriberShare(ShoppingListItem.this, shoppingList);
        }
    };

    /**
     * Reject button: passes this item and its list to presenter.removeItem.
     */
    private View.OnClickListener onSecondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.removeItem(ShoppingListItem.this, shoppingList);
        }
    };

    /**
     * Tapping the share circles opens the share dialog through a DebouncedClickListener instead of
     * a plain listener.
     */
    private View.OnClickListener onCirclesClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            presenter.openShareDialog(shoppingList);
        }
    };

    ShoppingListItem(ShoppingListLandingPresenter presenter, ShoppingList shoppingList) {
        this.presenter = presenter;
        this.shoppingList = shoppingList;
    }

    @Override
    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    /**
     * A pending share disables swiping whatever the status. Lists the user owns (NOT_SHARED or
     * SHARED_OWNER) swipe to delete, and every other status, including an invitation not yet
     * accepted, swipes to unsubscribe.
     */
    @Override
    public SwipeMode getSwipeMode() {
        ShoppingListShareStatus status = shoppingList.getShareStatus();
        if (presenter.containsPendingShare(shoppingList)) {
            return SwipeMode.DISABLED;
        }

        if (status == ShoppingListShareStatus.NOT_SHARED || status == ShoppingListShareStatus.SHARED_OWNER) {
            return SwipeMode.DELETE;
        } else {
            return SwipeMode.UNSUBSCRIBE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShoppingListShareStatus status = shoppingList.getShareStatus();
        Holder holder = (Holder) viewHolder;

        holder.setName(shoppingList.getName());
        holder.setDescription(FormatUtils.shoppingListItemCount(holder.itemView.getContext(), shoppingList.getItems().size()));
        holder.setCheckmarkVisible(shoppingList.areAllItemsBought());
        holder.setReminderVisible(SyncShoppingListManager.getInstance().isReminderSet(shoppingList.getId()));
        holder.setItemSelected(SyncShoppingListManager.getInstance().isMarkedAsChanged(shoppingList.getId()));

        // Accept share
        holder.setAcceptShareVisible(status == ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED);

        // Called after setAcceptShareVisible because the buttons exist only once the stub has been
        // inflated. They stay disabled while this list has a pending share.
        holder.setButtonsEnabled(!presenter.containsPendingShare(shoppingList));
        holder.setAcceptClickListener(onPrimaryClickListener);
        holder.setRejectClickListener(onSecondaryClickListener);

        // Share circles
        holder.setShareCirclesClickListener(onCirclesClickListener);

        // Builds the circle order: for a list that is not the user's own, the owner comes first,
        // followed by the sharedWith entries. For example, another user's list shared with A and B
        // gives [owner, A, B], which means three circles.
        ShoppingListSubscriber owner = shoppingList.getOwner();
        List<ShoppingListSubscriber> subscribers = new ArrayList<>();
        if (!shoppingList.isMy()) {
            subscribers.add(owner);
        }

        // While the invitation is unaccepted, only the owner is shown, so that the invitee does
        // not see the other subscribers yet.
        if (status != ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED) {
            subscribers.addAll(shoppingList.getSharedWith());
        }

        int count = subscribers.size();
        holder.setShareCirclesVisible(!subscribers.isEmpty());
        holder.setShareText(status == ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED
                ? R.string.shopping_list_shared_with_me
                : R.string.shopping_list_shared_with);

        // Passing null initials hides a circle, because the setters hide any circle whose text is
        // empty.
        if (count > 0) {
            ShoppingListSubscriber first = subscribers.get(0);
            holder.setShareCircle1(FormatUtils.subscriberInitials(first), first.isShareAccepted());
        } else {
            holder.setShareCircle1(null, false);
        }

        if (count > 1) {
            ShoppingListSubscriber second = subscribers.get(1);
            holder.setShareCircle2(FormatUtils.subscriberInitials(second), second.isShareAccepted());
        } else {
            holder.setShareCircle2(null, false);
        }

        // With more than three people, the third circle shows the "more" string instead of
        // initials. It is marked accepted only if every subscriber from index 2 onward has
        // accepted. For example, with 5 subscribers where index 3 has not accepted, it is
        // unselected.
        if (count > 3) {
            boolean accepted = true;
            for (int i = 2; i < count; i++) {
                ShoppingListSubscriber subscriber = subscribers.get(i);
                if (!subscriber.isShareAccepted()) {
                    accepted = false;
                    break;
                }
            }
            holder.setShareCircle3(holder.itemView.getContext().getString(R.string.shopping_list_shared_more), accepted);
        } else if (count > 2) {
            ShoppingListSubscriber third = subscribers.get(2);
            holder.setShareCircle3(FormatUtils.subscriberInitials(third), third.isShareAccepted());
        } else {
            holder.setShareCircle3(null, false);
        }

        // Reassigned on every bind so that a recycled holder opens this item's list.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        presenter.openListInMain(shoppingList);
    }

    /**
     * Holds the row views. The accept/reject views and the reminder icon are created lazily and
     * kept for as long as the holder is reused.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_item)
        View containerItem;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_description)
        TextView tvDescription;

        @BindView(R.id.img_checkmark)
        View imgCheckmark;

        @BindView(R.id.container_share_circles)
        View containerShareCircles;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.tv_share_circle_1)
        TextView tvShareCircle1;
        @BindView(R.id.tv_share_circle_2)
        TextView tvShareCircle2;
        @BindView(R.id.tv_share_circle_3)
        TextView tvShareCircle3;

        @BindView(R.id.container_accept_share_stub)
        ViewStub containerAcceptShareStub;
        /**
         * Null until the stub is inflated, as are both buttons below.
         */
        private View acceptShareView;
        private View acceptButton;
        private View rejectButton;

        private Drawable reminderDrawable;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the icon once per holder, on the first bind that shows a reminder.
         */
        private Drawable getReminderDrawable() {
            if (reminderDrawable == null) {
                reminderDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_reminder);
            }

            return reminderDrawable;
        }

        /**
         * Does nothing before the accept/reject bar is inflated.
         */
        public void setRejectClickListener(View.OnClickListener onClickListener) {
            if (rejectButton != null) {
                rejectButton.setOnClickListener(onClickListener);
            }
        }

        public void setShareCirclesClickListener(View.OnClickListener onClickListener) {
            containerShareCircles.setOnClickListener(onClickListener);
        }

        public void setShareText(@StringRes int text) {
            tvShare.setText(text);
        }

        public void setItemSelected(boolean selected) {
            containerItem.setSelected(selected);
        }

        public void setCheckmarkVisible(boolean visible) {
            imgCheckmark.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setDescription(String description) {
            tvDescription.setText(description);
        }

        public void setName(String name) {
            tvName.setText(name);
        }

        /**
         * Showing the reminder places the icon at the end of the name with padding taken from a
         * dimension resource. Hiding it removes the icon and sets the padding to zero.
         */
        public void setReminderVisible(boolean visible) {
            if (visible) {
                tvName.setCompoundDrawablePadding(itemView.getResources()
                        .getDimensionPixelSize(R.dimen.shopping_list_item_name_drawable_padding));
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getReminderDrawable(), null);
            } else {
                tvName.setCompoundDrawablePadding(0);
                tvName.setCompoundDrawables(null, null, null, null);
            }
        }

        public void setAcceptClickListener(View.OnClickListener onClickListener) {
            if (acceptButton != null) {
                acceptButton.setOnClickListener(onClickListener);
            }
        }

        public void setButtonsEnabled(boolean enabled) {
            if (acceptButton != null && rejectButton != null) {
                acceptButton.setEnabled(enabled);
                rejectButton.setEnabled(enabled);
            }
        }

        /**
         * The selected state marks whether that person has accepted. Null or empty initials hide
         * the circle.
         */
        public void setShareCircle1(String initials, boolean selected) {
            tvShareCircle1.setSelected(selected);
            tvShareCircle1.setVisibility(TextUtils.isEmpty(initials) ? View.GONE : View.VISIBLE);
            tvShareCircle1.setText(initials);
        }

        public void setShareCircle2(String initials, boolean selected) {
            tvShareCircle2.setSelected(selected);
            tvShareCircle2.setVisibility(TextUtils.isEmpty(initials) ? View.GONE : View.VISIBLE);
            tvShareCircle2.setText(initials);
        }

        public void setShareCircle3(String initials, boolean selected) {
            tvShareCircle3.setSelected(selected);
            tvShareCircle3.setVisibility(TextUtils.isEmpty(initials) ? View.GONE : View.VISIBLE);
            tvShareCircle3.setText(initials);
        }

        public void setShareCirclesVisible(boolean visible) {
            containerShareCircles.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Showing the bar disables the row container, hides the item count and inflates the stub
         * on first use. The stub field is then nulled because a ViewStub can be inflated only
         * once. Hiding the bar re-enables the container, and it restores the description only if
         * the bar exists, since otherwise nothing was hidden.
         */
        public void setAcceptShareVisible(boolean visible) {
            if (visible) {
                containerItem.setEnabled(false);
                if (acceptShareView == null) {
                    acceptShareView = containerAcceptShareStub.inflate();
                    containerAcceptShareStub = null;

                    acceptButton = acceptShareView.findViewById(R.id.btn_accept);
                    rejectButton = acceptShareView.findViewById(R.id.btn_reject);
                }

                tvDescription.setVisibility(View.GONE);
                acceptShareView.setVisibility(View.VISIBLE);
            } else {
                containerItem.setEnabled(true);
                if (acceptShareView != null) {
                    tvDescription.setVisibility(View.VISIBLE);
                    acceptShareView.setVisibility(View.GONE);
                }
            }
            // The name is selected only when no invitation bar is shown.
            tvName.setSelected(!visible);
        }
    }
}
