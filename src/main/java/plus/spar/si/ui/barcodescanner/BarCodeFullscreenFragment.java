/*
 * Shows one barcode or QR code full screen from fragment arguments and keeps the display awake
 * while it is visible. onCreate must read the barcode type before createContentView runs, because
 * the layout choice depends on it. onViewCreated then renders the code into BarCodeImageView,
 * passing this fragment as the loading listener, and can show the code as formatted text. The
 * keep-screen-on flag is set in onViewCreated, cleared in onDestroyView and switched by
 * setHiddenChild.
 */
package plus.spar.si.ui.barcodescanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.utils.FormatUtils;

public class BarCodeFullscreenFragment extends BaseFragment {

    @BindView(R.id.img_bar_code)
    BarCodeImageView imgBarCode;
    @BindView(R.id.tv_bar_code)
    TextView tvBarCode;

    private BarcodeType barcodeType;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // QR codes use their own layout

        int layout = barcodeType == BarcodeType.QR_CODE ? R.layout.fragment_bar_code_fullscreen_qr_code : R.layout.fragment_bar_code_fullscreen;

        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type arrives as an enum ordinal. A missing key gives 0, which is the first
        // BarcodeType constant, and an ordinal past the end throws.
        barcodeType = BarcodeType.values()[getArguments().getInt("BarCodeFullscreenFragment.barCodeType")];
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // allow screen to go dark on this device again
        ViewUtils.clearKeepScreenOn(getActivity().getWindow());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        String barCode = args.getString("BarCodeFullscreenFragment.barCodeContent");
        // regular bar code are rotated for landscape, QR codes never
        boolean isPortrait = barcodeType != BarcodeType.QR_CODE && getResources().getBoolean(R.bool.is_potrait);
        imgBarCode.setBarCode(barCode, barcodeType, this, isPortrait);

        boolean showText = args.getBoolean("BarCodeFullscreenFragment.showText", false);
        // When showText is false the text is set to null and the view is hidden, so no formatting
        // work is done.
        CharSequence formattedBarCode = showText ? FormatUtils.formatBarcode(barCode, barcodeType, true) : null;
        tvBarCode.setText(formattedBarCode);
        tvBarCode.setVisibility(showText ? View.VISIBLE : View.GONE);

        // prevent display from going dark on this device
        ViewUtils.keepScreenOn(getActivity().getWindow());
    }

    @Override
    public void setHiddenChild(boolean isHidden) {
        super.setHiddenChild(isHidden);
        // Hiding the fragment drops the keep-on flag and showing it again sets the flag back, so
        // the screen stays awake only while this fragment is shown.
        if(isHidden) {
            ViewUtils.clearKeepScreenOn(getActivity().getWindow());
        } else {
            ViewUtils.keepScreenOn(getActivity().getWindow());
        }
    }

}
