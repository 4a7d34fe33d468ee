/*
 * Shows a date picker dialog configured from fragment arguments and reports the chosen date, or a
 * press of the neutral button, to a listener. The factory methods pack year, month, day, optional
 * date bounds and optional button labels into a Bundle. onCreate unpacks them into fields, and
 * onCreateDialog builds the dialog from those fields. onAttach must find the listener before any
 * callback fires, and it prefers a parent fragment over the host activity.
 */
package plus.spar.si.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.mvp.TintedDatePickerDialog;

import hu.spar.mobile.R;

/**
 * Date picker
 */
public class DatePickerFragment extends DialogFragment implements
    DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {

    private static final String ARG_YEAR = "DatePickerFragment.arg.year";
    private static final String ARG_MONTH = "DatePickerFragment.arg.month";
    private static final String ARG_DAY = "DatePickerFragment.arg.day";
    private static final String ARG_MIN_DATE = "DatePickerFragment.arg.min.date";
    private static final String ARG_MAX_DATE = "DatePickerFragment.arg.max.date";
    private static final String ARG_OK_BTN_TEXT = "DatePickerFragment.arg.btn.ok";
    private static final String ARG_CANCEL_BTN_TEXT = "DatePickerFragment.arg.btn.cancel";
    private static final String ARG_CUSTOM_BTN_TEXT = "DatePickerFragment.arg.btn.custom";
    private int year;
    private int month;
    private int day;
    private Long minDate, maxDate;

    /**
     * Custom buttons
     */
    private String okText, cancelText, customText;
    private DatePickerListener listener;

    /**
     * Create new instance
     */
    public static DatePickerFragment newInstance(int year, int month, int day,
        Long minDate, Long maxDate) {
        // Passes null for all three labels, so onCreateDialog keeps the dialog's default buttons.
        return newInstanceWithButtons(year, month, day, minDate, maxDate, null,
            null, null);
    }

    /**
     * Month goes straight to DatePickerDialog, so it follows that class's zero-based months, for
     * example 0 for January and 11 for December.
     */
    public static DatePickerFragment newInstanceWithButtons(int year,
        int month, int day,
        Long minDate, Long maxDate,
        String okText, String cancelText, String customText) {
        final Bundle b = new Bundle();
        b.putInt(ARG_YEAR, year);
        b.putInt(ARG_MONTH, month);
        b.putInt(ARG_DAY, day);
        // A bound is stored only when given, so onCreate can use containsKey to tell an absent
        // bound from any real millisecond value.
        if (minDate != null) {
            b.putLong(ARG_MIN_DATE, minDate);
        }
        if (maxDate != null) {
            b.putLong(ARG_MAX_DATE, maxDate);
        }
        // A null label is stored as null and read back as null, which onCreateDialog takes to mean
        // the default button.
        b.putString(ARG_OK_BTN_TEXT, okText);
        b.putString(ARG_CANCEL_BTN_TEXT, cancelText);
        b.putString(ARG_CUSTOM_BTN_TEXT, customText);
        final DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Fragment parent = getParentFragment();
        // A parent fragment that implements the listener wins over the activity, so a picker shown
        // from a child fragment manager reports to that fragment and not to the host.
        if (null != parent && parent instanceof DatePickerListener) {
            this.listener = (DatePickerListener) parent;
        } else if (getActivity() instanceof DatePickerListener) {
            this.listener = (DatePickerListener) getActivity();
        } else {
            // Failing at attach time means onClick and onDateSet never run without a listener.
            throw new IllegalStateException(
                "Activity or fragment must implements DatePickerFragmentListener");
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the neutral button is routed here, because the positive and negative buttons were
        // given the dialog itself as their click handler.
        if (which == DatePickerDialog.BUTTON_NEUTRAL) {
            listener.onCustomButtonClick2();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by one of the factory methods; a missing int key reads as 0.
        final Bundle args = getArguments();
        year = args.getInt(ARG_YEAR);
        month = args.getInt(ARG_MONTH);
        day = args.getInt(ARG_DAY);
        minDate = args.containsKey(ARG_MIN_DATE) ? args.getLong(ARG_MIN_DATE)
            : null;
        maxDate = args.containsKey(ARG_MAX_DATE) ? args.getLong(ARG_MAX_DATE)
            : null;

        okText = args.getString(ARG_OK_BTN_TEXT);
        cancelText = args.getString(ARG_CANCEL_BTN_TEXT);
        customText = args.getString(ARG_CUSTOM_BTN_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dlg;
        try {
            // If the tinted subclass throws any exception, the code falls back to the stock dialog
            // with the same listener and date, so the picker still opens.
            dlg = new TintedDatePickerDialog(getActivity(), this,
                year, month, day);
        } catch (Exception e) {
            dlg = new DatePickerDialog(getActivity(), this, year, month, day);
        }
        dlg.setTitle("");
        dlg.setMessage(getString(R.string.my_spar_date_picker_hint));
        if (minDate != null) {
            dlg.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dlg.getDatePicker().setMaxDate(maxDate);
        }

        // The positive and negative buttons keep the dialog as their handler, so a positive click
        // still goes through the dialog's own handling, which reports the picked date to onDateSet
        // on this fragment.
        if (okText != null) {
            dlg.setButton(DatePickerDialog.BUTTON_POSITIVE, okText, dlg);
        }
        if (cancelText != null) {
            dlg.setButton(DatePickerDialog.BUTTON_NEGATIVE, cancelText, dlg);
        }
        if (customText != null) {
            dlg.setButton(DatePickerDialog.BUTTON_NEUTRAL, customText, this);
        }
        return dlg;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only report the date while the picker is visible.
        if (view.isShown()) {
            listener.onDateSelected(year, month, day);
        }
    }

    public interface DatePickerListener {

        void onDateSelected(int year, int month, int day);

        void onCustomButtonClick2();
    }
}
