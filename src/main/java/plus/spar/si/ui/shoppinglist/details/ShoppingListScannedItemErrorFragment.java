/*
 * Shows one of two error layouts after a scanned article could not be used, chosen by a flag in
 * the arguments. A tap on either layout's button finishes the host activity with result code 103.
 * With the article-not-found flag, a dedicated layout with a rescan button is shown. Otherwise a
 * generic error layout is filled with the title and description from the arguments.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public class ShoppingListScannedItemErrorFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root;
        // Arguments must be set, as the bundle is read without a null check; a missing flag
        // defaults to false and selects the generic layout.
        Bundle bundle = getArguments();
        if (bundle.getBoolean("ShoppingListScannedItemError.articleNotFound", false)) {
            root = inflater.inflate(R.layout.fragment_shopping_list_scanned_item_error_not_found, container, false);
            root.findViewById(R.id.btn_rescan).setOnClickListener(this);
        } else {
            root = inflater.inflate(R.layout.partial_error, container, false);

            TextView tvErrorTitle = root.findViewById(R.id.error_title);
            tvErrorTitle.setText(bundle.getString("ShoppingListScannedItemError.title"));

            TextView tvErrorDescription = root.findViewById(R.id.error_description);
            tvErrorDescription.setText(bundle.getString("ShoppingListScannedItemError.description"));

            // The generic layout's refresh container is disabled, so pulling it does nothing on
            // this screen.
            root.findViewById(R.id.error_swipe_refresh_layout).setEnabled(false);

            // Because attachToRoot is true, inflate adds the button to the bottom placeholder and
            // returns that placeholder. The click listener therefore lands on the placeholder view
            // rather than on the inflated button.
            View button = inflater.inflate(R.layout.partial_shopping_list_scanned_item_error_button, (ViewGroup) root.findViewById(R.id.placeholder_error_bottom_content), true);
            button.setOnClickListener(this);

        }

        return root;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Both layouts share this handler, so either button ends the screen with 103, the value
        // the scanned item fragment treats as a rescan request for code 1011.
        activity.setResult(103);
        activity.finish();
    }
}
