/*
 * Wraps the list of host search entries; the list stays null unless set.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostSearchResponse(var list: List<HostSearchBean>? = null) {}
