/*
 * Shows exposed content through the promo popup screen. When created with a stack argument, it
 * sets that stack at once as the host activity's OK result, so the caller receives it even if no
 * further intent arrives.
 */
package plus.spar.si.ui.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ExposedContentFragment extends PromoPopupFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Parcelable parcelable = getArguments().getParcelable("ExposedContentFragment.argExposedContentStack");

        if (parcelable != null) {
            Intent i = new Intent();
            i.putExtra("ExposedContentFragment.resultExposedContentStack", parcelable);
            getActivity().setResult(Activity.RESULT_OK, i);
        }
    }
}
