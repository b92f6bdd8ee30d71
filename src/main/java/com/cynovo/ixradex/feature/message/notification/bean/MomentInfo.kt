/*
 * Moment details carried by a notification's moment_detail field.
 */
package com.cynovo.ixradex.feature.message.notification.bean

import androidx.annotation.Keep

/**
 * moment_content_type defaults to 0; every other field is nullable and has to be passed.
 */
@Keep
data class MomentInfo(
    val id: String?,
    val moment_image_url: String?,
    val reply_id: String?,
    val moment_content: String?,
    val moment_content_type: Int = 0
)
