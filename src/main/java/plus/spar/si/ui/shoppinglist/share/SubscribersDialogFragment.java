/*
 * Dialog listing a shopping list's subscribers, with the creator first, an optional owner line and
 * an add-friend button. The presenter, built in createLoader, drives it through the view
 * interface. showProgress sets up the list and must run before showSubscribers, removeItem or
 * showError, which all use the adapter it creates. Each row receives the presenter so it can act
 * on its subscriber. Tapping add-friend asks the presenter to finish with a result.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.shoppinglist.ShoppingListPermissions;
import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;
import plus.spar.si.ui.DataLoaderDialogFragment;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class SubscribersDialogFragment
        extends DataLoaderDialogFragment<ShoppingListSubscribersDialogPresenter>
        implements ShoppingListSubscribersDialogView {
    @BindView(R.id.btn_add_friend) View btnAddFriend;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tv_owner) TextView tvOwner;

    private RecyclerViewAdapter subscribersAdapter;

    @Override
    public void showProgress() {
        // The adapter is created here, not when the view is made; each call also adds one more
        // divider decoration to the same RecyclerView.
        subscribersAdapter = ViewUtils.setupVerticalList(getContext(), recyclerView);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void showSubscribers(ShoppingListPermissions permissions,
            ShoppingListSubscriber creator, ArrayList<ShoppingListSubscriber> items) {
        subscribersAdapter.clear();
        if (creator != null) {
            // The creator row always gets true as its flag, whatever the permissions say.
            subscribersAdapter.add(new SubscribersDialogItem(getLoader(), creator, true));
        }
        if (items != null) {
            // Permissions must be non-null here, and also below for the add check.
            boolean canDelete = permissions.canDeleteSubscribers();
            for (ShoppingListSubscriber item : items) {
                // Every other subscriber row gets the same flag, taken from canDeleteSubscribers.
                subscribersAdapter.add(new SubscribersDialogItem(getLoader(), item, canDelete));
            }
        }
        if (!permissions.canAddSubscribers()) {
            // The button is only ever hidden here, never shown again by this method.
            btnAddFriend.setVisibility(View.GONE);
        }
        // A single full refresh after the list is rebuilt.
        subscribersAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_shopping_list_subscribers_dialog, parent, false);
    }

    @Override
    protected ShoppingListSubscribersDialogPresenter createLoader() {
        return new ShoppingListSubscribersDialogPresenter(this, this);
    }

    @Override
    public void showOwner(ShoppingListSubscriber owner) {
        // A null owner hides the line; otherwise the owner's full name is placed in the formatted
        // string.
        if (owner != null) {
            tvOwner.setVisibility(View.VISIBLE);
            tvOwner.setText(getString(R.string.shopping_list_subscribers_dialog_owner,
                    owner.getFullName()));
        } else {
            tvOwner.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        // Closing goes through the dialog's close animation.
        startCloseAnimation();
    }

    @Override
    public void removeItem(RecyclerViewItem item) {
        int position = subscribersAdapter.getItemPosition(item);
        // A position of -1 means the item is not in the adapter, so nothing is refreshed;
        // otherwise only that row is redrawn.
        if (position > -1) {
            subscribersAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showError() {
        // Redraws every row from the adapter's current contents.
        subscribersAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_add_friend)
    void onAddFriendClicked() {
        // Leaves the choice of what happens next to the presenter.
        getLoader().finishWithResult();
    }
}
