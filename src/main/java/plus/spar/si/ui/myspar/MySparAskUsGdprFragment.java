/*
 * Shows the Ask Us GDPR notice text, built by LegalLinks, with an accept button. Accepting turns
 * off the notice flag in SettingsManager and posts an AskUsGdprAcceptedEvent. Subscribers of that
 * event decide what happens next, and this fragment does not close itself.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.LegalLinks;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.AskUsGdprAcceptedEvent;
import plus.spar.si.ui.BaseFragment;

public class MySparAskUsGdprFragment extends BaseFragment {
    @BindView(R.id.tv_gdpr) TextView tvGdpr;

    @Override public String getTitle(Context context) {
        return context.getString(R.string.my_spar_profile_ask_us);
    }

    @Override protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_my_spar_ask_us_gdpr, viewGroup, false);
        return v;
    }

    @OnClick(R.id.btn_accept) void onAcceptClicked() {
        // Saved before posting, so a subscriber that reads SettingsManager.getShowAskUsGdpr while
        // handling the event already sees false.
        SettingsManager.setShowAskUsGdpr(false);
        EventBus.getDefault().post(new AskUsGdprAcceptedEvent());
    }

    @Override public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvGdpr.setText(LegalLinks.INSTANCE.gdprMessageText(getContext()));
    }
}
