/*
 * Abstract CdcCallback adapter with empty bodies for four callbacks, so subclasses override only
 * the ones they need.
 */
package app.core;

import androidx.annotation.NonNull;

import cdc.CdcCallback;

public abstract class GigyaLoginListener implements CdcCallback {
    @Override
    public void onJwtSuccess(@NonNull String jwt) {
    }

    @Override
    public void onGigyaCanceled() {

    }

    @Override
    public void onGigyaHidden() {

    }

    @Override
    public void onWaitForEmailVerification() {

    }
}
