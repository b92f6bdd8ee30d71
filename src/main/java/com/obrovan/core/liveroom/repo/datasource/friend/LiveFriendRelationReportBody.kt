/*
 * Wraps a LiveFriendRelationReportBean with an integer type and an optional topic string.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import androidx.annotation.Keep

@Keep
class LiveFriendRelationReportBody {
    var report_type: Int = 0

    var report_topic: String? = null

    var report_value: LiveFriendRelationReportBean? = null
}
