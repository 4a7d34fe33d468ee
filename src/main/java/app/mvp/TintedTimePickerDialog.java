/*
 * Builds a standard time picker dialog and recolors the selection dividers of the hour, minute and
 * AM/PM wheels with the app accent color when the themed picker style resolves to spinner mode.
 * The constructor reads that mode from the internal styleable arrays by reflection. tintDividers
 * then reaches the dialog's picker and the NumberPicker divider field the same way. A reflection
 * failure while reading the mode is rethrown as a RuntimeException, while tinting failures are
 * swallowed and leave the default dividers.
 */
package app.mvp;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import java.lang.reflect.Field;

public class TintedTimePickerDialog extends TimePickerDialog {

    public TintedTimePickerDialog(
            Context context,
            OnTimeSetListener listener,
            int hourOfDay,
            int minute,
            boolean is24HourView
    ) {
        super(context, listener, hourOfDay, minute, is24HourView);
        // Runs after super so the dialog's picker already exists when tintDividers reads it.
        applyPickerMode(context, hourOfDay, minute, is24HourView);
    }

    /**
     * Tries the exact field name first; if it is absent, falls back to the first declared field
     * whose type equals targetType, or returns null when none matches.
     */
    @SuppressWarnings("unchecked")
    private static Field findFieldByNameOrType(final Class targetClass, final Class targetType, final String targetName) {
        try {
            final Field field = targetClass.getDeclaredField(targetName);
            field.setAccessible(true);
            return field;
        } catch (final NoSuchFieldException ignored) {
            for (final Field field : targetClass.getDeclaredFields()) {
                if (field.getType() == targetType) {
                    field.setAccessible(true);
                    return field;
                }
            }
            return null;
        }
    }


    /**
     * Returns the named declared field made accessible, or null when the class has no such field.
     */
    @SuppressWarnings("unchecked")
    private static Field findFieldByName(final Class clazz, final String name) {
        try {
            final Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (final NoSuchFieldException ignored) {
            return null;
        }
    }

    // Tints the dividers if the picker is shown in spinner mode
    private void applyPickerMode(
            Context context,
            int hourOfDay,
            int minute,
            boolean is24HourView
    ) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");

            // Get R.styleable.TimePicker from internal resources
            Field field = clazz.getField("TimePicker");
            int[] timePickerStyleable = (int[]) field.get(null);

            // Get out TypedArray (our collection of attributes from TimePicker style)
            TypedArray attributes = context.obtainStyledAttributes(null,
                    timePickerStyleable,
                    android.R.attr.timePickerStyle, 0);

            // Find index of TimePicker_timePickerMode attribute
            field = clazz.getField("TimePicker_timePickerMode");
            int indexOfAttribute = field.getInt(null);

            // Extract the desired value, defaulting to MODE_SPINNER.
            int timePickerMode = attributes.getInt(indexOfAttribute, 1);

            // Clean up
            attributes.recycle();

            // Value 1 is the spinner-mode default passed to getInt; any other mode leaves the
            // dividers untouched.
            if (timePickerMode == 1) { // Spinner Mode
                tintDividers();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void tintDividers() {
        try {
            final ColorDrawable clrPrimaryDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.theme_accent));

            // A null field from the lookup throws here, and the catch below then skips all
            // tinting.
            final TimePicker picker = (TimePicker) findFieldByNameOrType(TimePickerDialog.class, TimePicker.class, "mTimePicker").get(this);
            final View hourPicker = picker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
            final View minutePicker = picker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            final View amPmPicker = picker.findViewById(Resources.getSystem().getIdentifier("amPm", "id", "android"));

            // One shared drawable is written into the divider field of each wheel found by its
            // system id.
            final Field field = findFieldByName(NumberPicker.class, "mSelectionDivider");

            field.set(hourPicker, clrPrimaryDrawable);
            field.set(minutePicker, clrPrimaryDrawable);
            // The AM/PM wheel is set last, so if it cannot be found the exception comes after the
            // hour and minute dividers are already tinted.
            field.set(amPmPicker, clrPrimaryDrawable);
        } catch (Exception ignored) {
        }
    }
}
