/*
 * One notification entry, linking optional moment details and a related member profile.
 */
package com.cynovo.ixradex.feature.message.notification.bean

import androidx.annotation.Keep

/**
 * Numeric fields default to 0; both nested objects may be null.
 */
@Keep
data class NotificationInfo(
    val id: String?,
    val notification_type: Int = 0,
    val notify_at: String?,
    val notify_create_timestamp: Long = 0,
    val preview: String?,
    val chat_id: String?,
    val moment_detail: MomentInfo?,
    val member:MemberInfo?
)
