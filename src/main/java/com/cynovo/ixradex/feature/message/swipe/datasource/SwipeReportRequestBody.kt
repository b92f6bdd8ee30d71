/*
 * Pairs a report topic with a value held as a string; both default to null.
 */
package com.cynovo.ixradex.feature.message.swipe.datasource

import androidx.annotation.Keep

@Keep
class SwipeReportRequestBody(
    val report_topic: String? = null,
    val report_value_json: String? = null,
)
