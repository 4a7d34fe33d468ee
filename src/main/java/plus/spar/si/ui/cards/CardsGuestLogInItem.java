/*
 * Provides the guest row with login and register buttons for the card list. Its holder is bound
 * through ButterKnife, and the item itself serves as the click listener for both buttons. A click
 * on either button asks the presenter to open the matching screen for a result.
 */
package plus.spar.si.ui.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.giftcards.GiftCardPresenter;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = CardsGuestLogInItem.Holder.class, layout = R.layout.item_my_spar_guest_login_item)
public class CardsGuestLogInItem extends AnnotationRecyclerItem implements View.OnClickListener {
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_login)
        SparButton btnLogin;
        @BindView(R.id.btn_register)
        SparTextView btnRegister;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaces any earlier listener, so setting it on each bind does not stack listeners.
         */
        public void setLoginClickListener(View.OnClickListener listener) {
            btnLogin.setOnClickListener(listener);
        }

        public void setRegisterClickListener(View.OnClickListener listener) {
            btnRegister.setOnClickListener(listener);
        }
    }

    /**
     * Receives the login and sign-up requests; it is the same presenter the fragment creates.
     */
    private final GiftCardPresenter presenter;

    public CardsGuestLogInItem(GiftCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both listeners are set again on every bind because holders are reused between items.
        Holder h = (Holder)holder;
        h.setLoginClickListener(this);
        h.setRegisterClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button is chosen by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                presenter.openLoginForResult();
                break;
            case R.id.btn_register:
                presenter.openSignupForResult();
                break;
        }
    }
}
