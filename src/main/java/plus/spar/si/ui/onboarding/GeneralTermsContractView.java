/*
 * View contract for showing a loaded GeneralTermsContractResponse; it adds nothing to DataView.
 */
package plus.spar.si.ui.onboarding;

import app.mvp.DataView;

import plus.spar.si.api.contract.GeneralTermsContractResponse;

interface GeneralTermsContractView extends DataView<GeneralTermsContractResponse> {
}
