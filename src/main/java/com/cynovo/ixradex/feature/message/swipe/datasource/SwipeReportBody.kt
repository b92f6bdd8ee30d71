/*
 * Describes one swipe from a member to a target; direction defaults to 0 and the greeting text is
 * optional.
 */
package com.cynovo.ixradex.feature.message.swipe.datasource

import androidx.annotation.Keep

@Keep
class SwipeReportBody(
    val member_id: String? = null,
    val target_id: String? = null,
    val direction: Int = 0,
    val say_hi_text: String? = null,
)
