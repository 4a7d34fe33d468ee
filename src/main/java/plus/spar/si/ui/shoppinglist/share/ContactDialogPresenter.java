/*
 * Backs a picker screen: it passes the string list stored under "ContactDialog.entries" in the
 * launch bundle to the view. When one entry is chosen, it returns that string to the caller as the
 * activity result.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.mvp.DataView;

import java.util.List;

/**
 * Contact list screen logic.
 */
class ContactDialogPresenter
{
    private final Bundle bundle;
    private final DataView<List<String>> listener;
    private final Activity activity;

    public ContactDialogPresenter(final Activity activity, final DataView<List<String>> listener, final Bundle bundle)
    {
        this.activity = activity;
        this.listener = listener;
        this.bundle = bundle;
    }

    public void showEntries()
    {
        listener.showData(bundle.getStringArrayList("ContactDialog.entries"));
    }

    public void finishWithSelection(final String value)
    {
        Intent data = new Intent();
        data.putExtra("ContactDialog.selectedEntry", value);
        // The result is set before finish() so the caller receives RESULT_OK with the chosen entry
        // under "ContactDialog.selectedEntry".
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
