package com.pelvinix.ixradex.feature.message.detail.bean

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * 吐槽结果提醒
 *
 */
@Keep
data class MsgReportResultCard(
    @AlternateName("report_id")
    var reportId: Long = 0,
    var title: String? = null,
    var time: String? = null,//解封时间
    @AlternateName("illegal_time")
    var illegalTime: String? = null,//吐槽时间
    var text: String? = null,
    var reason: String? = null,
    @AlternateName("rule_btn")
    var ruleBtn: Boolean = false,
    var image: List<String>? = null
)
