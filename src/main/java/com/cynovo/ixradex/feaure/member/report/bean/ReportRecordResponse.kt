package com.cynovo.ixradex.feaure.member.report.bean

import androidx.annotation.Keep

/** A page of the member's reports (relation/v1/reports/record_list); time is in seconds. */
@Keep
data class ReportRecordResponse(
    val list: List<Record>? = null,
) {
    @Keep
    data class Record(
        val id: String? = null,
        val title: String? = null,
        val status: Int = 0,
        val time: Long = 0,
    )
}
