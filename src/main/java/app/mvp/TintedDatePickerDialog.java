/*
 * Builds a standard date picker dialog and recolors the selection dividers of the day, month and
 * year wheels with the app accent color when the themed picker style resolves to spinner mode. The
 * constructor reads that mode from the internal styleable arrays by reflection. tintDividers then
 * reaches the dialog's picker and the NumberPicker divider field the same way. A reflection
 * failure while reading the mode is rethrown as a RuntimeException, but failures while tinting are
 * swallowed and leave the default dividers.
 */
package app.mvp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import java.lang.reflect.Field;

public class TintedDatePickerDialog extends DatePickerDialog {

    // Constructor
    public TintedDatePickerDialog(
            @NonNull Context context,
            @Nullable OnDateSetListener listener,
            int year,
            int month,
            int dayOfMonth
    ) {
        super(context, listener, year, month, dayOfMonth);
        // Runs after super so the dialog's picker already exists when tintDividers reads it.
        applyPickerMode(context, year, month, dayOfMonth);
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
            @NonNull Context context,
            int year,
            int month,
            int dayOfMonth
    ) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");

            // Get R.styleable.DatePicker from internal resources
            Field field = clazz.getField("DatePicker");
            int[] datePickerStyleable = (int[]) field.get(null);

            // Get out TypedArray (our collection of attributes from DatePicker style)
            TypedArray attributes = context.obtainStyledAttributes(null,
                    datePickerStyleable,
                    android.R.attr.datePickerStyle, 0);

            // Find index of DatePicker_datePickerMode attribute
            field = clazz.getField("DatePicker_datePickerMode");
            int indexOfAttribute = field.getInt(null);

            // Extract the desired value, defaulting to MODE_SPINNER.
            int datePickerMode = attributes.getInt(indexOfAttribute, 1);

            // Clean up
            attributes.recycle();

            // Value 1 is the spinner-mode default passed to getInt; any other mode leaves the
            // dividers untouched.
            if (datePickerMode == 1) { // Spinner Mode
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
            final DatePicker picker = (DatePicker) findFieldByNameOrType(DatePickerDialog.class, DatePicker.class, "mDatePicker").get(this);
            // The wheels are looked up by framework ids from the system resources, not by app
            // resource ids.
            final View dayPicker = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            final View monthPicker = picker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
            final View yearPicker = picker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));

            // One shared drawable is written into the divider field of all three wheels.
            final Field field = findFieldByName(NumberPicker.class, "mSelectionDivider");

            field.set(monthPicker, clrPrimaryDrawable);
            field.set(dayPicker, clrPrimaryDrawable);
            field.set(yearPicker, clrPrimaryDrawable);
        } catch (Exception ignored) {
        }
    }
}
