/*
 * Holds one banner group: an index defaulting to -1, plus optional items.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
data class ActivityBannersInfo(val index: Int = -1, val items: List<ActivityBannersItem>? = null)
