package registerkit

import app.calendar.Day
import app.calendar.Month
import app.calendar.Year
import com.contrarywind.adapter.ArrayWheelAdapter

/** The birthday wheels' adapters: each item is the calendar's Year, Month or Day, shown by its text. */
class YearWheelAdapter(years: List<Year>) : ArrayWheelAdapter<Year>(years)

class MonthWheelAdapter(months: List<Month>) : ArrayWheelAdapter<Month>(months)

class DayWheelAdapter(days: List<Day>) : ArrayWheelAdapter<Day>(days)
