/*
 * Confirmation dialog for activating a favourites selection on a catalog. The catalog and the
 * selected and maximum counts come from the fragment arguments and choose the description text. A
 * positive click passes the request to ActivatePresenter, and the ActivateView methods move a
 * three-step state (START, LOADING, SUCCESS) that updateViews turns into visibility, icon and
 * text. The state is saved and restored across recreation. In SUCCESS a close is scheduled four
 * seconds later; that close also starts MainActivity with a callback that opens the activated
 * favourites screen for this catalog.
 */
package plus.spar.si.ui.myfavourites;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import hu.spar.mobile.R;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.DataLoaderDialogFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparButtonsLayout;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

public class MyFavouritesActivateDialogFragment extends DataLoaderDialogFragment<ActivatePresenter> implements ActivateView {
    @BindView(R.id.btn_positive)
    SparButton btnPositive;
    @BindView(R.id.btn_negative)
    SparButton btnNegative;
    @BindView(R.id.btn_divider)
    View btnDivider;
    @BindView(R.id.buttons_layout)
    SparButtonsLayout buttonsLayout;
    @BindView(R.id.container_loading)
    FrameLayout containerLoading;
    @BindView(R.id.dialog_icon)
    ImageView dialogIcon;
    @BindView(R.id.dialog_title)
    SparTextView dialogTitle;
    @BindView(R.id.dialog_description)
    TextView dialogDescription;
    /**
     * Pending delayed closes are posted here and all of them are removed in onDestroyView.
     */
    private Handler handler = new Handler();
    private Catalog catalog;
    /**
     * Restored in onCreate and saved in onSaveInstanceState, so a recreated dialog returns to the
     * same step.
     */
    private DialogState state;
    private int selectedCount;
    private int maxCount;
    /**
     * Built once in onViewCreated and written back by updateViews in START, because SUCCESS
     * replaces the description text.
     */
    private String description;

    private void openCatalog(MainActivity activity) {
        ScreenNavigator.openActivatedFavourites(activity, catalog, false);
    }

    /**
     * Maps the state to the views. In LOADING the buttons, title and description are hidden and
     * the loading container is shown. In SUCCESS the buttons and title are hidden, the description
     * shows the success text beside the check-mark icon, and a close is scheduled. Each call made
     * while in SUCCESS posts one more delayed close.
     */
    private void updateViews() {
        if (state == DialogState.START) {
            dialogDescription.setText(description);
            buttonsLayout.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.INVISIBLE);
        }

        dialogTitle.setVisibility(state == DialogState.START ? View.VISIBLE : View.INVISIBLE);

        dialogDescription.setVisibility(state != DialogState.LOADING ? View.VISIBLE : View.INVISIBLE);
        // The loading container uses GONE rather than INVISIBLE, so it takes no space when hidden,
        // while the other views keep their space.
        containerLoading.setVisibility(state == DialogState.LOADING ? View.VISIBLE : View.GONE);

        dialogIcon.setImageResource(state == DialogState.SUCCESS ? R.drawable.ic_dialog_check_mark : R.drawable.ic_dialog_spar);

        if (state == DialogState.SUCCESS) {
            dialogDescription.setText(getString(R.string.my_favourites_activate_dialog_success));

            // After 4000 ms the overridden close runs, and in SUCCESS that also opens
            // MainActivity.
            handler.postDelayed(this::startCloseAnimation, 4000);
        }
    }

    @Override
    protected void startCloseAnimation() {
        if (state != DialogState.LOADING) {
            super.startCloseAnimation();
        }

        if (state == DialogState.SUCCESS) {
            Activity activity = getActivity();
            activity.startActivity(MainActivity.createIntentWithStartCallback(activity, "MainActivity.openMySpar", (activity1) -> openCatalog(activity1)));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_dialog, container, false);
    }

    @Override
    protected ActivatePresenter createLoader() {
        return new ActivatePresenter(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold all three keys. A missing count reads as 0 from the Bundle, and
        // two zeros count as equal, which selects the all-items description.
        catalog = getArguments().getParcelable("MyFavouritesActivateDialogFragment.catalog");
        selectedCount = getArguments().getInt("MyFavouritesActivateDialogFragment.selectedCount");
        maxCount = getArguments().getInt("MyFavouritesActivateDialogFragment.maxCount");
        // A first creation starts in START; a recreation resumes the saved step.
        state = savedInstanceState != null ? (DialogState) savedInstanceState.getSerializable("MyFavouritesActivateDialogFragment.state") : DialogState.START;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, including a scheduled close, so none runs
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("MyFavouritesActivateDialogFragment.state", this.state);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only one button is shown, so the negative button and its divider are removed from the
        // layout.
        btnNegative.setVisibility(View.GONE);
        btnDivider.setVisibility(View.GONE);

        dialogTitle.setText(getString(R.string.my_favourites_activate_dialog_title));
        String date = FormatUtils.formatLongDate(getContext(), catalog.getEndDate());
        // in case 'up to' (otherwise it's all items)
        if (selectedCount != maxCount) {
            description = getString(R.string.my_favourites_activate_dialog_upto_description, date, selectedCount, maxCount);
        } else {
            description = getString(R.string.my_favourites_activate_dialog_description, date);
        }
        dialogDescription.setText(description);

        // The promo flag is a nullable Boolean; null counts as false before it picks the button
        // label.
        boolean upTo = catalog.getPromoSetting().isUpToSelection() != null ? catalog.getPromoSetting().isUpToSelection() : false;
        btnPositive.setText(getString(upTo ? R.string.my_favourites_activate_dialog_upto_button_confirm : R.string.my_favourites_activate_dialog_button_confirm));

        // Runs last so that a restored LOADING or SUCCESS state replaces the START values set
        // above.
        updateViews();
    }

    @Override
    public void showSuccess() {
        state = DialogState.SUCCESS;
        updateViews();
    }

    @Override
    public void close() {
        // Calls the base close directly, skipping the override's LOADING check and the
        // MainActivity launch.
        super.startCloseAnimation();
    }

    @Override
    public void showLoading() {
        state = DialogState.LOADING;
        updateViews();
    }

    @OnClick(R.id.btn_positive)
    void onConfirmClicked() {
        // Hands confirmation to the presenter. After that, the state changes only through the
        // ActivateView methods this class implements.
        getLoader().confirmSelection();
    }

    /**
     * START shows the question and button, LOADING the progress container, SUCCESS the check mark
     * and success text.
     */
    private enum DialogState {
        START, LOADING, SUCCESS
    }
}
