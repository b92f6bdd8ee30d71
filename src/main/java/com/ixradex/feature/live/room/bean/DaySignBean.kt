/*
 * Carries a single read-only nullable message that defaults to null.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class DaySignBean {
    val message: String? = null
}
