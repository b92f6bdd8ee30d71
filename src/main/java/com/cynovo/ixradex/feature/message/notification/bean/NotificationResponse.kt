/*
 * Wraps a batch of notification entries as one list.
 */
package com.cynovo.ixradex.feature.message.notification.bean

import androidx.annotation.Keep

/**
 * The list can be null as well as empty.
 */
@Keep
data class NotificationResponse(
    val list: List<NotificationInfo>?
)
