/*
 * Form for connecting a SuperShop card by card number and date of birth, which passes the values
 * to ConnectSuperShopCardPresenter. The date is held in dateOfBirth, set only through the date
 * picker, saved across recreation and required before connect. Skip closes through the presenter,
 * and a sign-out event finishes the activity.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.KeyboardUtils;
import app.core.LegalLinks;
import app.core.ViewUtils;
import app.mvp.LoadingView;
import app.validation.EmailFieldValidator;

import butterknife.BindView;
import butterknife.OnClick;

import hu.spar.mobile.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.ui.DatePickerFragment;
import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.Enableable;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

public class OnboardingConnectSuperShopCardFragment extends
    ValidateAndEnableButtonFragment<ConnectSuperShopCardPresenter> implements
    LoadingView, DatePickerFragment.DatePickerListener {

  @BindView(R.id.et_card_number) SparEditText etCardNumber;
  @BindView(R.id.et_dob) SparEditText etDob;
  @BindView(R.id.btn_connect) SparButton btnConnect;
  @BindView(R.id.btn_skip) SparTextView btnSkip;
  @BindView(R.id.tv_terms) SparTextView tvTerms;
  @BindView(R.id.focus_fix) View focusFix;

  /**
   * Midnight UTC of the picked day; null until a date is picked or restored, and while it is null
   * connect opens the picker instead.
   */
  private Date dateOfBirth;

  private static void placeCursorAtDateEnd(SparEditText dateEditText) {
    // 8 is the length of the placeholder written by onDobFocusChanged, so the cursor lands after
    // its last character.
    dateEditText.setSelection(8);
  }

  private static void onDobFocusChanged(View v, boolean hasFocus) {
    if (hasFocus && v != null) {
      SparEditText sparEditText = (SparEditText) v;
      Editable editable = sparEditText.getText();
      // A focused, blank field gets a placeholder date; the cursor move is posted so it runs after
      // the text change has been handled.
      if (editable != null && editable.toString().trim().isEmpty()) {
        ViewUtils.setEditTextValue(sparEditText, "20000101");
        sparEditText.post(() -> placeCursorAtDateEnd(sparEditText));
      }
    }
  }

  @NonNull
  @Override
  protected List<SparEditText> getValidatedFields() {
    return ViewUtils.listOf(etCardNumber, etDob);
  }

  @Override
  protected Enableable getPrimaryButton() {
    return btnConnect;
  }

  @Override
  protected void registerValidators(CompositeValidator validators) {
    validators.add(new EmailFieldValidator(etCardNumber));
    // Adds this screen's validator, then lets the base class register its own.
    super.registerValidators(validators);
  }

  @Override
  protected ConnectSuperShopCardPresenter createLoader() {
    return new ConnectSuperShopCardPresenter(this, this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_onboarding_connect_super_shop_card, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (savedInstanceState != null) {
      // -1 marks an absent key; onSaveInstanceState writes the key only when a date exists.
      long millis = savedInstanceState.getLong("OnboardingConnectSuperShopCardFragment.dateOfBirth", -1L);

      if (millis != -1L) {
        dateOfBirth = new Date(millis);
      }
    }

    // Skip is shown only when back is disabled, matching the activity, where back then acts as
    // skip.
    ViewUtils.setVisibleOrGone(!getArguments().getBoolean("Register.argEnableBack"), btnSkip);
    // Prefills the card number from the fragment arguments, or leaves it empty.
    etCardNumber.setText(getArguments().getString("OnboardingConnectSuperShopCardActivity.cardValue", ""));
    etDob.setOnFocusChangeListener((View v, boolean hasFocus) -> onDobFocusChanged(v, hasFocus));
    tvTerms.setText(LegalLinks.instance.termsText(getContext()));
  }

  @OnClick(R.id.btn_connect) void onConnectClicked() {
    // Requires a picked date; without one the date picker is opened instead. The presenter
    // receives a copy of the Date.
    if (dateOfBirth == null) {
      onDateClicked();
      return;
    }
    getLoader().connectCard(etCardNumber.getText().toString().trim(), new Date(dateOfBirth.getTime()));
  }

  @OnClick(R.id.btn_skip) void onSkipClicked() {
    getLoader().closeWithCancel();
  }

  @OnClick(R.id.et_dob) void onDateClicked() {
    // Hides the keyboard and moves focus to a placeholder view so the card field does not keep
    // focus under the picker.
    KeyboardUtils.hideKeyboardForView(focusFix);

    etCardNumber.clearFocus();
    focusFix.requestFocus();
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // The picker opens on the saved date or on the day two weeks back, and the same two-weeks
    // value is passed as the picker's last argument.
    long twoWeeks = FormatUtils.twoWeeksAgoMillis();

    calendar.setTimeInMillis(dateOfBirth != null ? dateOfBirth.getTime() : twoWeeks);

    DatePickerFragment
        .newInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            null,
            twoWeeks)
        .show(getChildFragmentManager(), null);
  }

  @OnClick(R.id.btn_apply_for_card) void onApplyForCardClicked() {
    getLoader().openRegisterUrl();
  }

  @Subscribe
  public void onMessageEvent(SignOutEvent event) {
    Activity activity = getActivity();

    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void onDateSelected(int year, int month, int day) {
    // Example: year 1990, month 4, day 15 gives 15 May 1990 00:00:00.000 UTC, since Calendar
    // months start at 0 and the time fields are zeroed.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.set(year, month, day);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    dateOfBirth = calendar.getTime();
    // Resets the field's state to NONE, then shows the date in long format.
    etDob.setState(SparEditText.State.NONE);
    etDob.setText(FormatUtils.formatLongDate(getContext(), dateOfBirth));
  }

  @Override
  public void onCustomButtonClick2() {

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Only a picked date is saved; onViewCreated restores it.
    if (dateOfBirth != null) {
      outState.putLong("OnboardingConnectSuperShopCardFragment.dateOfBirth", dateOfBirth.getTime());
    }
  }
}
