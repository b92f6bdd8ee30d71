/*
 * Holds one day-of-month number and prints as that number.
 */
package app.calendar

/**
 * 日
 */
class Day(
    val day: Int
) {
    override fun toString(): String = day.toString()
}
