/*
 * Deprecated set of HCE process failures, each carrying a fixed string code read through getCode.
 */
package com.dravitro.digitization.loyalty.errors;

@Deprecated
public enum  HCEProcessError {
    GENERIC_ERROR("TR-00"),
    UNABLE_TO_ACTIVATE_NFC("TR-001"),
    REQUESTED_TOKEN_NOT_PRESENT("TR-002"),
    POS_COMMUNICATION_ERROR("TR-003"),
    HCE_PROCESS_EXPIRED("TR-004"),
    HCE_PROCESS_ABORTED("TR-005");

    /**
     * Assigned only in the constructor, so each constant's code stays fixed.
     */
    private String code;

    HCEProcessError(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
