// Stand-in for the Emarsys SDK: the setup settings, made with its Builder.
package com.emarsys.config

import android.app.Application

class EmarsysConfig private constructor(
    val application: Application,
    val applicationCode: String?,
    val merchantId: String?,
    val verboseConsoleLoggingEnabled: Boolean
) {
    class Builder {
        private var application: Application? = null
        private var applicationCode: String? = null
        private var merchantId: String? = null
        private var verbose = false

        fun application(application: Application) = apply { this.application = application }

        fun applicationCode(applicationCode: String?) = apply { this.applicationCode = applicationCode }

        fun merchantId(merchantId: String?) = apply { this.merchantId = merchantId }

        fun enableVerboseConsoleLogging() = apply { verbose = true }

        fun build(): EmarsysConfig = EmarsysConfig(
            application ?: throw IllegalArgumentException("Application must not be null"),
            applicationCode, merchantId, verbose
        )
    }
}
