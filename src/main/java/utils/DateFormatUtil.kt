package utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Dates as text in the device's time zone; "today" is the local date as yyyy-MM-dd. */
object DateFormatUtil {

    private const val DAY_PATTERN = "yyyy-MM-dd"

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** The time of pattern-formatted text in ms, 0 when it doesn't match the pattern. */
    @JvmStatic
    fun parse(text: String, pattern: String): Long = try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }

    @get:JvmName("todayText")
    val today: String get() = format(Date(), DAY_PATTERN)

    @JvmStatic
    fun today(): String = today

    @JvmStatic
    fun getToday(): String = today

    @JvmStatic
    fun getTodayDate(): String = today

    @JvmStatic
    fun getCurrentDate(): String = today

    /** Whether a yyyy-MM-dd date is today. */
    @JvmStatic
    fun isToday(day: String): Boolean = day == today

    /** The key of a flag that holds for today only, e.g. the daily sign-in. */
    @JvmStatic
    fun localeKey(): String = "daily_sign_$today"

    /**
     * The local date and time of timeMillis in the java.text.DateFormat styles given (FULL 0, LONG
     * 1, MEDIUM 2, SHORT 3); another number takes SHORT.
     */
    @JvmStatic
    fun formatTime(timeMillis: Long, dateStyle: Int, timeStyle: Int): String {
        fun style(value: Int) = if (value in DateFormat.FULL..DateFormat.SHORT) value else DateFormat.SHORT
        return DateFormat.getDateTimeInstance(style(dateStyle), style(timeStyle)).format(Date(timeMillis))
    }

    /** A duration of an hour or more as H:mm:ss. */
    @JvmStatic
    fun formatHours(durationMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationMillis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60
        return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    }

    /** A duration under an hour as mm:ss. */
    @JvmStatic
    fun formatMinutes(durationMillis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
