/*
 * Shows a time picker dialog built from fragment arguments and passes the chosen time, or a press
 * of the neutral button, to a listener. newInstance stores hour, minute and optional button labels
 * in a Bundle, onCreate reads them back into fields, and onCreateDialog builds the dialog from
 * them. onAttach resolves the listener, trying a parent fragment first and the activity second,
 * before any callback can fire.
 */
package plus.spar.si.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.mvp.TintedTimePickerDialog;

/**
 * Time picker
 */
public class TimePickerFragment extends DialogFragment implements
    TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener {

    private static final String ARG_HOUR = "TimePickerFragment.arg.hour";
    private static final String ARG_MINUTE = "TimePickerFragment.arg.minute";
    private static final String ARG_OK_BTN_TEXT = "DatePickerFragment.arg.btn.ok";
    private static final String ARG_CANCEL_BTN_TEXT =
        "DatePickerFragment.arg.btn.cancel";
    private static final String ARG_CUSTOM_BTN_TEXT =
        "DatePickerFragment.arg.btn.custom";
    private int hour;
    private int minute;

    /**
     * Custom buttons
     */
    private String okText, cancelText, customText;
    private TimePickerListener listener;


    /**
     * Create new instance
     */
    public static TimePickerFragment newInstance(int hour, int minute,
                                                 String okText, String cancelText, String customText) {
        final Bundle b = new Bundle();
        b.putInt(ARG_HOUR, hour);
        b.putInt(ARG_MINUTE, minute);
        b.putString(ARG_OK_BTN_TEXT, okText);
        b.putString(ARG_CANCEL_BTN_TEXT, cancelText);
        b.putString(ARG_CUSTOM_BTN_TEXT, customText);
        final TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Fragment parent = getParentFragment();
        // A parent fragment that implements the listener takes priority, so a picker opened from a
        // child fragment manager reports to that fragment. With neither, attaching fails at once
        // rather than at the first callback.
        if (null != parent && parent instanceof TimePickerListener) {
            this.listener = (TimePickerListener) parent;
        } else if (getActivity() instanceof TimePickerListener) {
            this.listener = (TimePickerListener) getActivity();
        } else {
            throw new IllegalStateException(
                "Activity or fragment must implements TimePickerFragmentListener");
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the neutral button reaches this handler; the other buttons are handled by the
        // dialog itself.
        if (which == TimePickerDialog.BUTTON_NEUTRAL) {
            listener.onCustomButtonClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments from newInstance; an absent hour or minute reads as 0.
        final Bundle args = getArguments();
        hour = args.getInt(ARG_HOUR);
        minute = args.getInt(ARG_MINUTE);
        okText = args.getString(ARG_OK_BTN_TEXT);
        cancelText = args.getString(ARG_CANCEL_BTN_TEXT);
        customText = args.getString(ARG_CUSTOM_BTN_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerDialog dlg;
        try {
            // The 12- or 24-hour display follows the device setting read through the context. If
            // the tinted dialog throws, a stock TimePickerDialog is built with the same values, so
            // the picker still appears.
            dlg = new TintedTimePickerDialog(getActivity(), this,
                hour, minute, DateFormat.is24HourFormat(getContext()));
        } catch (Exception e) {
            dlg = new TimePickerDialog(getActivity(), this,
                hour, minute, DateFormat.is24HourFormat(getContext()));
        }
        dlg.setTitle("");

        if (okText != null) {
            // Giving the dialog itself as the handler keeps its default behaviour, so a positive
            // click still reports the time to onTimeSet.
            dlg.setButton(TimePickerDialog.BUTTON_POSITIVE, okText, dlg);
        }
        if (cancelText != null) {
            dlg.setButton(TimePickerDialog.BUTTON_NEGATIVE, cancelText, dlg);
        }
        if (customText != null) {
            dlg.setButton(TimePickerDialog.BUTTON_NEUTRAL, customText, this);
        }
        return dlg;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Reports the time only while the picker view is shown, the same check DatePickerFragment
        // uses for dates.
        if (view.isShown()) {
            listener.onTimeSelected(hourOfDay, minute);
        }
    }

    public interface TimePickerListener {

        void onTimeSelected(int hourOfDay, int minute);

        void onCustomButtonClick();
    }

}
