/*
 * View contract for GTC data that adds nothing to DataView.
 */
package app.error;

import app.mvp.DataView;

import plus.spar.si.api.myspar.GTCResponse;

public interface GtcView extends DataView<GTCResponse> {

}
