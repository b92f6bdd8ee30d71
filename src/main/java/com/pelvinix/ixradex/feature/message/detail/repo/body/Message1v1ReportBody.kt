/*
 * Request body for a report, with a fixed default topic and a JSON value.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.body

import androidx.annotation.Keep

@Keep
class Message1v1ReportBody {
    var report_topic: String? = "ixradex_1v1"
    var report_value_json: String? = null
}
