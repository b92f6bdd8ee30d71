/*
 * Converts an end time in epoch seconds into the largest whole unit of time left, paired with a
 * unit string for display.
 */
package app.ui.format

import res.StringRes

object RemainingTimeFormatter {
    fun format(endTimeSeconds: Long): CollectRemainTime? {
        // Zero or negative end times yield null, so no remaining time is reported.
        if (endTimeSeconds <= 0) return null

        val now = System.currentTimeMillis() / 1000
        // Deadlines already passed report 0 with the NOW unit.
        if (endTimeSeconds <= now) {
            return CollectRemainTime(0, StringRes.NOW)
        }

        val diff = endTimeSeconds - now

        // Thresholds are checked from largest down and division truncates: a diff of 90000 seconds
        // gives 1 DAY, 3700 gives 1 HOUR, and 59 gives 59 SECOND.
        return when {
            // >= 1天
            diff >= 24 * 60 * 60 -> {
                val days = (diff / (24 * 60 * 60)).toInt()
                CollectRemainTime(days, StringRes.DAY)
            }

            diff >= 60 * 60 -> {
                val hours = (diff / (60 * 60)).toInt()
                CollectRemainTime(hours, StringRes.HOUR)
            }
            diff >= 60 -> {
                val minutes = (diff / 60).toInt()
                CollectRemainTime(minutes, StringRes.MINUTE)
            }

            else -> {
                CollectRemainTime(diff.toInt(), StringRes.SECOND)
            }
        }
    }
}
