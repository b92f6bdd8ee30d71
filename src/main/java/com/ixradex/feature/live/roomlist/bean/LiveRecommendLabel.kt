/*
 * Holds one optional type and value pair for a member label.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//labels
data class LiveRecommendLabel(val type: String? = null, val value: String? = null)
