/*
 * Shows one prize game's details, adding a participate button and a terms link under the shared
 * news content. Logic lives in PrizeGamePresenter, which calls back through setTermsVisible,
 * setParticipateButtonState, showParticipated and the loading methods. Each lifecycle step is
 * forwarded to the presenter: create, view created, resume, pause, hidden state, destroy view,
 * destroy and save. The participated flag survives recreation through the saved state and is
 * handed to the presenter when it is built. A SignOutEvent handler pops the landing fragment.
 */
package plus.spar.si.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import app.home.items.ScreenCallback;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.ui.main.MainActivity;

public class PrizeGameDetailsFragment extends NewsDetailsFragment<PrizeGame> implements ScreenCallback {
    @BindView(R.id.btn_participate)
    View btnParticipate;
    @BindView(R.id.container_content)
    ViewGroup containerContent;
    @BindView(R.id.tv_terms)
    View tvTerms;

    /**
     * Created in onCreate, so every later lifecycle callback can use it.
     */
    private PrizeGamePresenter presenter;
    /**
     * canParticipate and participateVisible hold the last values passed to
     * setParticipateButtonState, and hideLoading restores from them.
     */
    private boolean canParticipate;
    private boolean participateVisible;
    /**
     * Set by showParticipated, saved in onSaveInstanceState and restored in onCreate.
     */
    private boolean participated = false;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The button layout is attached inside the base view's container_content, so the
        // participate button and the other views bound by id are found in the returned hierarchy.
        View contentView = super.createContentView(inflater, container, savedInstanceState);
        LinearLayout containerContent = contentView.findViewById(R.id.container_content);
        inflater.inflate(R.layout.partial_prize_game_button, containerContent, true);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved flag is read before the presenter is built, because the constructor takes it.
        if (savedInstanceState != null) {
            participated = savedInstanceState.getBoolean("PrizeGameDetailsFragment.state.participated", false);
        }
        presenter = new PrizeGamePresenter(this, this, getItem(), participated);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(SignOutEvent event) {
        // Leaves the detail screen through the main activity when the user signs out.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.popLandingFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onFragmentPause();
    }

    @OnClick(R.id.btn_participate)
    void onParticipateClicked() {
        presenter.joinPrizeGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFragmentResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
        // The key matches the one read in onCreate.
        outState.putBoolean("PrizeGameDetailsFragment.state.participated", participated);
    }

    @OnClick(R.id.tv_terms)
    void onTermsClicked() {
        presenter.openTerms();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void setTermsVisible(boolean visible) {
        tvTerms.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHiddenChild(boolean hiddenChild) {
        super.setHiddenChild(hiddenChild);
        presenter.onFragmentHidden(hiddenChild);
    }

    @Override
    public void showParticipated(String message) {
        // Marks the game as participated, hides the content and the terms link, and shows the
        // given message as the title.
        participated = true;
        showTitle(message);

        setContentVisible(false);

        tvTerms.setVisibility(View.GONE);
    }

    @Override
    public void setParticipateButtonState(boolean enabled, boolean visible) {
        // Both values are kept so that hideLoading can restore them after showLoading disables the
        // button.
        canParticipate = enabled;
        participateVisible = visible;

        btnParticipate.setEnabled(enabled);
        ViewUtils.setVisibleOrGone(participateVisible, btnParticipate);
    }

    @Override
    public void showLoading() {
        super.showLoading();

        // The null check covers calls made while the views are unbound, since unbinding sets
        // btnParticipate to null.
        if (btnParticipate != null) {
            btnParticipate.setEnabled(false);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        if (btnParticipate != null) {
            // Restores the last state from setParticipateButtonState instead of enabling the
            // button unconditionally.
            btnParticipate.setEnabled(canParticipate);
            ViewUtils.setVisibleOrGone(participateVisible, btnParticipate);
        }
    }
}
