/*
 * Holds a month number with its days and prints as the month's localized name.
 */
package app.calendar

import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import resource.MonthRes

/**
 * 月
 */
class Month(val month: Int, val days: List<Day>) {
    companion object {
        fun getMonthName(month: Int): String {
            // The name comes from ResourceHelper with the context from AppContextHolder. Any
            // number outside 1 to 11, such as 0 or 13, falls to the else branch and gives
            // December.
            val context = AppContextHolder.getContext()
            return when (month) {
                1 -> ResourceHelper.getStringForContext(context, MonthRes.JANUARY)
                2 -> ResourceHelper.getStringForContext(context, MonthRes.FEBRUARY)
                3 -> ResourceHelper.getStringForContext(context, MonthRes.MARCH)
                4 -> ResourceHelper.getStringForContext(context, MonthRes.APRIL)
                5 -> ResourceHelper.getStringForContext(context, MonthRes.MAY)
                6 -> ResourceHelper.getStringForContext(context, MonthRes.JUNE)
                7 -> ResourceHelper.getStringForContext(context, MonthRes.JULY)
                8 -> ResourceHelper.getStringForContext(context, MonthRes.AUGUST)
                9 -> ResourceHelper.getStringForContext(context, MonthRes.SEPTEMBER)
                10 -> ResourceHelper.getStringForContext(context, MonthRes.OCTOBER)
                11 -> ResourceHelper.getStringForContext(context, MonthRes.NOVEMBER)
                else -> ResourceHelper.getStringForContext(context, MonthRes.DECEMBER)
            }
        }
    }

    /**
     * Printing a Month therefore goes through the same resource lookup.
     */
    override fun toString(): String = getMonthName(month)
}
