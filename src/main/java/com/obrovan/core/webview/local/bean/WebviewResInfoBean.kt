/*
 * Describes a downloadable web resource zip by version, type and URL.
 */
package com.obrovan.core.webview.local.bean

import androidx.annotation.Keep

@Keep
data class WebviewResInfoBean(
    val version: String?=null,
    val zipType: String?=null,
    val downloadUrl: String ="",
)
