/*
 * Reports whether device registration succeeded or failed, with no result data in either case.
 */
package com.dravitro.digitization.loyalty.callbacks;

public interface RegisterDeviceCallback {
    void success();
    void failure();
}
