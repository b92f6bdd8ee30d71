/*
 * Formats timestamps and durations for the chat UI. formatRelativeTime picks a localized "just
 * now", minutes, hours or days text from the age of a millisecond timestamp, and falls back to
 * formatDate from three days on. toSeconds, format, formatTime and formatCountdown turn server
 * seconds or millisecond durations into clock strings. Localized texts come from ResourceHelper
 * with the app context from AppContextHolder.
 */
package app.chat

import app.text.StringUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.i18n.ResourceHelper
import res.TimeStrings
import app.storage.AppContextHolder
import container.AppContainer

object TimeFormatter {

    /**
     * Null, unparsable or 0 input gives "". The age is in milliseconds despite the name
     * timeSeconds, and a timestamp in the future gives a negative age and so "just now". For
     * example, an age of 90 minutes passes the one-hour bound and shows 1 hour.
     */
    fun formatRelativeTime(timeStr: String?): String {
        var timeStr = timeStr
        if (timeStr == null) {
            timeStr = "0"
        }
        val time = StringUtils.parseLongOrNull(timeStr) ?: 0L
        if (time == 0L) {
            return ""
        }
        val timeSeconds = System.currentTimeMillis() - time
        return if (timeSeconds < 5 * 60 * 1000) {
            ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), TimeStrings.JUST_NOW)
        } else if (timeSeconds < 60 * 60 * 1000) {
            formatMinutes(timeSeconds)
        } else if (timeSeconds < 24 * 60 * 60 * 1000) {
            formatHours(timeSeconds)
        } else if (timeSeconds < 3 * 24 * 60 * 60 * 1000) {
            formatDays(timeSeconds)
        } else {
            formatDate(time)
        }
    }

    /**
     * Rounds down to whole days; from formatRelativeTime the age lies between one and three days,
     * so the count is 1 or 2.
     */
    fun formatDays(timeSeconds: Long): String {
        val timeStr = ResourceHelper.getFormattedStringForContext(AppContextHolder.getAppContext(), TimeStrings.DAY, (timeSeconds / (24 * 60 * 60 * 1000)).toInt())
        AppContainer.getLogger().logDebug("timeSeconds", "timeStr day = $timeStr")
        return timeStr
    }

    /**
     * Rounds down to whole hours, so 150 minutes gives 2.
     */
    fun formatHours(timeSeconds: Long): String {
        val timeStr = ResourceHelper.getFormattedStringForContext(AppContextHolder.getAppContext(), TimeStrings.HOUR, (timeSeconds / (60 * 60 * 1000)).toInt())
        AppContainer.getLogger().logDebug("timeSeconds", "timeStr hour = $timeStr")
        return timeStr
    }

    /**
     * Rounds down to whole minutes; from formatRelativeTime the result lies between 5 and 59.
     */
    fun formatMinutes(timeSeconds: Long): String {
        val timeStr = ResourceHelper.getFormattedStringForContext(AppContextHolder.getAppContext(), TimeStrings.MINUTE, (timeSeconds / (60 * 1000)).toInt())
        AppContainer.getLogger().logDebug("timeSeconds", "timeStr minute = $timeStr")
        return timeStr
    }

    /**
     * Dates in the current calendar year show as "MM/dd", other years as "yyyy/M/d". Calendar and
     * the formatter both use the device's default time zone, so the year test matches the shown
     * date.
     */
    fun formatDate(timeStamp: Long): String {
        val yearNowStr = Calendar.getInstance()[Calendar.YEAR].toString()
        val date = Date(timeStamp)
        val sdf = SimpleDateFormat("yyyy", Locale.US)
        return if (sdf.format(date) == yearNowStr) {
            sdf.applyPattern("MM/dd")
            sdf.format(date)
        } else {
            sdf.applyPattern("yyyy/M/d")
            sdf.format(date)
        }
    }
    /**
     * Seconds left until [timestampSeconds] (a server timestamp in seconds), never below 0.
     */
    fun toSeconds(timestampSeconds: Long): Long =
        (timestampSeconds - System.currentTimeMillis() / 1000).coerceAtLeast(0L)

    /**
     * [seconds] as a clock: "mm:ss" under an hour, "HH:mm:ss" from an hour on; below 0 counts
     * as 0. For example 75 gives "01:15" and 3725 gives "01:02:05".
     */
    fun format(seconds: Long): String {
        val total = seconds.coerceAtLeast(0L)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.US, "%02d:%02d", minutes, secs)
    }

    /**
     * A duration in milliseconds as a clock, the same way as [format].
     */
    fun formatTime(timeMillis: Long): String = format(timeMillis / 1000)

    /**
     * Time left in milliseconds as "HH:mm:ss" (hours may pass 24); nothing left gives "00:00:00".
     */
    fun formatCountdown(remainMillis: Long): String {
        // Partial seconds are dropped, so 999 ms shows "00:00:00" and 90061000 ms shows
        // "25:01:01".
        val total = (remainMillis / 1000).coerceAtLeast(0L)
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }
}
