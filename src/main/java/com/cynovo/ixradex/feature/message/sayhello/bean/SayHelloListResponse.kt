/*
 * Wraps the say-hello list, which is nullable, so callers must handle null.
 */
package com.cynovo.ixradex.feature.message.sayhello.bean

import androidx.annotation.Keep

@Keep
data class SayHelloListResponse(
    val list: List<SayHelloResponse>?,
)
