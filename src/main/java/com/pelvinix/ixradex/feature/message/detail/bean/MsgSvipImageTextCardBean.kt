/*
 * Immutable holder for an image, a title and a schema string, all nullable.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgSvipImageTextCardBean(
    val image: String? = null,
    val title:String? = null,
    val schema:String? = null)
