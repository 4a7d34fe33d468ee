/*
 * Hosts a newly created BarCodeScannerFragment as its only content, with the scanner title in the
 * toolbar and the up button enabled.
 */
package plus.spar.si.ui.barcodescanner;

import app.mvp.FragmentPlaceholderActivity;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public class BarCodeScannerActivity extends FragmentPlaceholderActivity {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.bar_code_scanner_actionbar_title);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected BaseFragment createFragment() {
        return new BarCodeScannerFragment();
    }
}
