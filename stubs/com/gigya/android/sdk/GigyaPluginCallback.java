// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: the events of a shown screen-set.
package com.gigya.android.sdk;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent;

public abstract class GigyaPluginCallback<T extends GigyaAccount> {
    public void onError(GigyaPluginEvent event) {
    }

    public void onCanceled() {
    }

    public void onAfterSubmit(GigyaPluginEvent event) {
    }

    public void onHide(GigyaPluginEvent event, String reason) {
    }

    public void onLogin(T accountObj) {
    }

    public void onLogout() {
    }
}
