/*
 * Ends the dialog fragment's host activity with RESULT_OK and an intent carrying the given
 * Serializable under a fixed extra key.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import plus.spar.si.ui.dialog.BaseDialogFragment;

public class ResultSender {

    private final BaseDialogFragment fragment;

    public ResultSender(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void sendResult(Serializable result) {
        Intent intent = new Intent();
        // The receiving side must read the result with this same key.
        intent.putExtra("CountryListChooserDialogFragment.result", result);
        Activity fragmentActivity = fragment.getActivity();
        fragmentActivity.setResult(Activity.RESULT_OK, intent);
        fragmentActivity.finish();
    }
}
