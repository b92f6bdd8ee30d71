/*
 * Holds optional start and end strings for a label's color pair.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//label_color
data class LabelColor(val start: String? = null, val end: String? = null)
