/*
 * Holds display texts, live and mic record ids, and comment data kept as a raw JSON string; every
 * field is nullable and none has a default.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class IMLiveComment(
    val topTitle: String?,
    val title: String?,
    val bottomText: String?,
    val buttonText: String?,
    val liveId: String?,
    val micRecordId: String?,
    val commentJson: String?,
) : AbsIMMsg()
