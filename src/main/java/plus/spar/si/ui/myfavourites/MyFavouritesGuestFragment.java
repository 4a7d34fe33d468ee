/*
 * Shows a screen with a description and a login button for the favourites promotion. The promo
 * setting from the arguments supplies the toolbar title and the promotion name placed in the
 * description. Tapping the button opens the guest cards screen.
 */
package plus.spar.si.ui.myfavourites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import hu.spar.mobile.R;

import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.BaseFragment;

public class MyFavouritesGuestFragment extends BaseFragment {

    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * Read in onCreate and needed by getTitle and onViewCreated, so the fragment must always
     * receive it in its arguments.
     */
    private PromoSetting promoSetting;

    @Override
    public String getTitle(Context context) {
        return promoSetting.getTopTitleName();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_my_favourites_guest, container, false);
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so getTitle can use the promo setting as soon as the title
        // is requested.
        promoSetting = getArguments().getParcelable("MyFavouritesGuestFragment.promoSetting");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The promotion's top title name fills the placeholder in the guest description string.
        tvDescription.setText(getString(R.string.my_favourites_guest_description, promoSetting.getTopTitleName()));
    }

    @OnClick(R.id.btn_login)
    void onLoginClicked() {
        // Opens the guest cards screen from the hosting activity, with the given string argument.
        ScreenOpener.openCardsGuest(getActivity(), "CardsBaseFragment.openLoyaltyCard");
    }
}
