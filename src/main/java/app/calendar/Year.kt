/*
 * Pairs a year number with its months and prints as the number.
 */
package app.calendar

/**
 * 年
 *
 */
class Year(
    val year: Int,
    val months: List<Month>
) {
    override fun toString(): String = year.toString()
}
