/*
 * Deprecated listener for an HCE exchange, reporting waiting for the point of sale, success, or
 * failure with an HCEProcessError.
 */
package com.dravitro.digitization.loyalty.callbacks;

import com.dravitro.digitization.loyalty.errors.HCEProcessError;

@Deprecated
public interface HCEProcessCallback {
    void waitingForPOS();

    void success();

    void failure(HCEProcessError error);
}
