/*
 * Picks a default route name from the hour at the end of a time string, matched against hour
 * windows in the route config JSON; the result stays "rts" unless an "lbhq" or "cdn" window holds
 * that hour.
 */
package routing

import app.text.StringUtils
import appconfig.AppConfigHolder as AppConfig
import org.json.JSONObject

object RouteSelector {
    /**
     * 根据时间决定默认用哪个线路
     */
    @JvmStatic
    fun selectRoute(time:String?): String {
        val json: String? = AppConfig.getConfig().getRouteConfig()
        var route = "rts"
        if (!StringUtils.isBlankOrNull(json) && !StringUtils.isBlankOrNull(time)) {
            // A missing key or non-numeric hour throws here, leaving route as set so far.
            try {
                // 取末两位作为小时
                val hours = if (time?.length?:0 > 2) Integer.parseInt(time?.substring(time.length - 2)?:"") else 0
                val obj = if (json != null) JSONObject(json) else null
                var rts = obj?.getString("rts") ?: ""
                var lbhq = obj?.getString("lbhq") ?: ""
                var cdn = obj?.getString("cdn") ?: ""

                if (rts.length == 5) {
                    val start = rts.substring(0, 2).toInt()
                    val end = rts.substring(3, 5).toInt()
                }

                // A window is five chars, e.g. "09-17", matching hours 9 through 17 inclusive.
                if (lbhq.length == 5) {
                    val start = lbhq.substring(0, 2).toInt()
                    val end = lbhq.substring(3, 5).toInt()
                    if (start <= hours && hours <= end) route = "lbhq"
                }
                // Checked after lbhq, so cdn wins where both windows hold the hour.
                if (cdn.length == 5) {
                    val start = cdn.substring(0, 2).toInt()
                    val end = cdn.substring(3, 5).toInt()
                    if (start <= hours && hours <= end) route = "cdn"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return route
    }
}
