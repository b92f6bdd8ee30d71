/*
 * Mutable holder of ban details whose fields all start as null, 0 or false. Four properties also
 * carry a snake_case alternate name through @AlternateName.
 */
package com.ixradex.feature.foundation.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class BannedInfo {
    var reason: String? = null
    var time: String? = null

    @AlternateName("illegal_time")
    var illegalTime: String? = null

    @AlternateName("report_id")
    var reportId: Long = 0
    var title: String? = null
    var text: String? = null
    var image: List<String>? = null

    @AlternateName("rule_btn")
    var ruleBtn: Boolean = false
}
