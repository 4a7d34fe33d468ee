/*
 * Reads a list of CatalogItemReminder objects from the fragment arguments and builds a vertical
 * list of plain text rows, one per reminder, showing the item's promo title above its formatted
 * reminder date. The dialog title is set only after the view has been created.
 */
package plus.spar.si.ui.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Date;

import plus.spar.si.api.reminders.CatalogItemReminder;
import plus.spar.si.ui.dialog.BaseDialogFragment;
import plus.spar.si.ui.utils.FormatUtils;

/**
 * Lists the catalog items whose reminders are due, each with its reminder date.
 */
public class CatalogReminderDialogFragment extends BaseDialogFragment {

    /**
     * Null when the fragment has no arguments or the key is absent; the list is then built with no
     * rows.
     */
    private ArrayList<CatalogItemReminder> reminders;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The key must match the one used when the arguments are built; a mismatch returns null
        // and leaves the dialog empty.
        reminders = args != null ? args.getParcelableArrayList("CatalogReminderDialogFragment.reminders") : null;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        LinearLayout list = new LinearLayout(layoutInflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (reminders != null) {
            for (CatalogItemReminder reminder : reminders) {
                TextView row = new TextView(layoutInflater.getContext());
                row.setText(reminder.getCatalogItem().getPromoTitle() + "\n"
                        + FormatUtils.formatDate(new Date(reminder.getReminderDate())));
                list.addView(row);
            }
        }
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.catalog_reminder_notification_title));
    }
}
