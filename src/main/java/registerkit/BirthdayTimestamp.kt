package registerkit

import java.util.Calendar

/** A birthday's time: midnight (device time zone) of [year]-[month]-[day], month 1..12, in milliseconds. */
object BirthdayTimestamp {
    fun toMillis(year: Int, month: Int, day: Int): Long = Calendar.getInstance().run {
        clear()
        set(year, month - 1, day)
        timeInMillis
    }
}
