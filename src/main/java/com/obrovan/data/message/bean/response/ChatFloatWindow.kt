/*
 * Progress of one task shown in the chat float window: currentCount measured against a list of
 * levels, with unit labels; snake_case keys are tied to the camelCase fields through
 * AlternateName.
 */
package com.obrovan.data.message.bean.response

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
data class ChatFloatWindow(
    var title: String? = null,
    var type: String? = null,
    @field:AlternateName("level_unit")
    var levelUnit: String? = null,
    @field:AlternateName("award_unit")
    var awardUnit: String? = null,
    @field:AlternateName("current_count")
    var currentCount: Int = 0,
    var levels: List<ChatFloatWindowLevel>? = null
)
