/*
 * Builds nested Year, Month and Day lists that cover a span of years back from today.
 * buildYearsFromNow reads today's date from Calendar and passes it to buildYearList. buildYearList
 * appends the years oldest first: the far year from today's month and day to December, then the
 * whole years between, then the near year from January up to today. Month lengths come from the
 * same repeated 31/30/February switch, with isLeapYear setting February's length. findYear and
 * findYearByOffset pick one built year and fall back to the first.
 */
package app.calendar

import java.util.Calendar
import java.util.TimeZone

/**
 * 日历构建工具类
 */
object CalendarBuilder {

    fun buildYearsFromNow(beginYear: Int, endYear: Int, zone: String? = null): List<Year> {
        // A null zone uses the default time zone; Calendar.MONTH counts from 0, hence the +1
        // below.
        val calendar = zone?.let { Calendar.getInstance(TimeZone.getTimeZone(it)) } ?: Calendar.getInstance()
        return buildYearList(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            beginYear,
            endYear
        )
    }

    fun buildYearList(nowYear: Int, nowMonth: Int, nowDayOfMonth: Int, beginYear: Int, endYear: Int): List<Year> {
        val years = arrayListOf<Year>()
        // Both bounds are offsets back from nowYear. For example, with nowYear 2000, nowMonth 5,
        // nowDayOfMonth 10, beginYear 0 and endYear 2, the list is 1998 from May 10 to December,
        // all of 1999, then 2000 from January to May 10.
        val beginYearInYears = nowYear - beginYear
        val endYearInYears = nowYear - endYear

        addYearFromMonth(years, endYearInYears, nowMonth, nowDayOfMonth)
        // This range is inclusive and empty for adjacent years. When beginYear equals endYear,
        // both partial builders add the same year.
        addYearRange(years, endYearInYears + 1, beginYearInYears - 1)
        addPartialYear(years, beginYearInYears, nowMonth, nowDayOfMonth)

        return years
    }

    fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: 1996 and 2000 are leap years, 1900 is not.
        return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)
    }

    fun addPartialYear(years: ArrayList<Year>, year: Int, nowMonth: Int, nowDayOfMonth: Int) {
        val months = arrayListOf<Month>()

        for (m in 1 until nowMonth) {
            months.add(Month(m, when (m) {
                1, 3, 5, 7, 8, 10, 12 -> getDays31()
                4, 6, 9, 11 -> getDays30()
                else -> if (isLeapYear(year)) getDays29() else getDays28()
            }))
        }

        months.add(Month(nowMonth, createDayRange(1, nowDayOfMonth)))

        years.add(Year(year, months))
    }

    fun addYearFromMonth(
        years: ArrayList<Year>,
        year: Int,
        fromMonth: Int,
        fromDay: Int
    ) {
        val months = arrayListOf<Month>()

        months.add(Month(fromMonth, when (fromMonth) {
            1, 3, 5, 7, 8, 10, 12 -> createDayRange(fromDay, 31)
            4, 6, 9, 11 -> createDayRange(fromDay, 30)
            else -> if (isLeapYear(year)) createDayRange(fromDay, 29) else createDayRange(fromDay, 28)
        }))

        for (m in (fromMonth + 1) until 13) {
            months.add(Month(m, when (m) {
                1, 3, 5, 7, 8, 10, 12 -> getDays31()
                4, 6, 9, 11 -> getDays30()
                else -> if (isLeapYear(year)) getDays29() else getDays28()
            }))
        }

        years.add(Year(year, months))
    }

    fun addYearRange(
        years: ArrayList<Year>,
        beginYear: Int,
        endYear: Int
    ) {
        for (y in beginYear..endYear) {
            years.add(createYear(y))
        }
    }

    fun createYear(year: Int): Year {
        val months = arrayListOf<Month>()

        for (m in 1 until 13) {
            months.add(Month(m, when (m) {
                1, 3, 5, 7, 8, 10, 12 -> getDays31()
                4, 6, 9, 11 -> getDays30()
                else -> if (isLeapYear(year)) getDays29() else getDays28()
            }))
        }

        return Year(year, months)
    }

    fun getDays28() = createDayRange(1, 28)

    fun getDays29() = createDayRange(1, 29)

    fun getDays30() = createDayRange(1, 30)

    fun getDays31() = createDayRange(1, 31)

    /**
     * Both ends are inclusive; from greater than to gives an empty list.
     */
    fun createDayRange(from: Int, to: Int): List<Day> {
        return (from..to).map {
            Day(it)
        }
    }

    fun findYear(years: List<Year>, yearValue: Int): Year {
        // An unmatched year returns the first entry; an empty list makes years[0] throw
        // IndexOutOfBoundsException.
        return years.firstOrNull { it.year == yearValue } ?: years[0]
    }

    fun findYearByOffset(years: List<Year>, yearOffset: Int, zone: String? = null): Year {
        val calendar = zone?.let { Calendar.getInstance(TimeZone.getTimeZone(it)) } ?: Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR) - yearOffset
        return years.firstOrNull { it.year == year } ?: years[0]
    }
}
