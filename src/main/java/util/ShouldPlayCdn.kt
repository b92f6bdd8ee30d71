package util

import com.obrovan.data.live.datasource.server.response.OpenLiveResponse

/**
 * Whether the member watches the room through its CDN pull stream: only when the room has one, and
 * the member is neither its presenter (mic 1) nor on any of its seats.
 */
fun OpenLiveResponse.shouldPlayCdn(selfId: String?, presenterId: String?): Boolean =
    !rtc_server?.pull_url.isNullOrBlank() && selfId != presenterId && live_members?.none { it.id == selfId } != false
