// Stand-in for the Emarsys SDK: the actions of an inbox message (an app event with its payload, or a URL to open).
package com.emarsys.mobileengage.api.action

import java.net.URL

interface ActionModel {
    val id: String
    val title: String
    val type: String
}

data class AppEventActionModel(
    override val id: String,
    override val title: String,
    override val type: String,
    val name: String,
    val payload: Map<String, Any>?
) : ActionModel

data class OpenExternalUrlActionModel(
    override val id: String,
    override val title: String,
    override val type: String,
    val url: URL
) : ActionModel
