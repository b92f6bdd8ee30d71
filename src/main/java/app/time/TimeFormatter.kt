/*
 * Turns a Unix timestamp in seconds into a short relative label by comparing it with the current
 * clock. Recent times use localized "just now", minutes, hours or days strings from
 * ResourceHelper. Older times use a UTC date. A timestamp of zero or less gives "".
 */
package app.time

import android.content.Context
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import util.GiftFileUtils
import app.resources.ReportItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    @JvmStatic
    fun formatRelativeTime(timeSeconds: Long ): String {
        val context = AppContextHolder.getContext()
        // Converts the clock to whole seconds to match the unit of the timeSeconds argument.
        val last_timeSeconds = System.currentTimeMillis()/1000
        if (timeSeconds>0){
            val diff = last_timeSeconds - timeSeconds
            // A timestamp in the future gives a negative diff, which also lands here as "just
            // now".
            if (diff < 300) {
                val time_just_now = ResourceHelper.getStringForContext(context, ReportItem.timeJustNow)
                GiftFileUtils.getLogger().d("timeSeconds", "time_just_now = $time_just_now")
                return "$time_just_now"
            } else if (diff in 300..3600) {
                val minuteAgo = ResourceHelper.getFormattedStringForContext(
                    context, ReportItem.minuteAgo, (diff / 60).toString()
                )
                GiftFileUtils.getLogger().d("timeSeconds", "minuteAgo = $minuteAgo")
                return "$minuteAgo"
            } else if (diff > 3600 && diff <= 86400) {
                val hourAgo =
                    ResourceHelper.getFormattedStringForContext(
                        context,
                        ReportItem.hourAgo,
                        (diff / 60 / 60).toString())
                GiftFileUtils.getLogger().d("timeSeconds", "hourAgo = $hourAgo")
                return "$hourAgo"
            } else if (diff > 86400 && diff <= 86400 * 3) {
                val dayAgo =
                    ResourceHelper.getFormattedStringForContext(
                        context,
                        ReportItem.dayAgo, (diff / 60 / 60 / 24).toString())
                GiftFileUtils.getLogger().d("timeSeconds", "dayAgo = $dayAgo")
                return "$dayAgo"
            } else if (diff > 86400 * 3 && diff <= 86400 * 365) {
                // The date uses UTC, not the device zone, so it can differ by one day from local
                // time near midnight.
                val dateFormat = SimpleDateFormat("MM/dd", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val utcTime = dateFormat.format(Date(timeSeconds * 1000))
                return "$utcTime"
            } else {
                // Anything more than 365 days old also shows the year.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val utcTime = dateFormat.format(Date(timeSeconds * 1000))//获取国际标准时 （UTC ）时间
                return "$utcTime"
            }
        }else return ""
    }
}
