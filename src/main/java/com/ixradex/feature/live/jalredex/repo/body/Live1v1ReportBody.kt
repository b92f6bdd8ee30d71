/*
 * Request body pairing a report topic, which has a default, with a JSON value string.
 */
package com.ixradex.feature.live.jalredex.repo.body

import androidx.annotation.Keep

@Keep
class Live1v1ReportBody {
    var report_topic: String? = "ixradex_1v1"
    var report_value_json: String? = null
}
