package com.cynovo.ixradex.feaure.member.report.bean

import androidx.annotation.Keep

/** One of the community rules shown to a reported member (relation/v1/reports/get_rule). */
@Keep
data class ReportRuleResponse(
    val title: String? = null,
    val image: String? = null,
    val text: String? = null,
)
