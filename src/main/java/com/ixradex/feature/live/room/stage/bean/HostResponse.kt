/*
 * Wraps a list of HostBean entries; host_list defaults to null.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostResponse(var host_list:List<HostBean> ? = null)
