/*
 * Lets the user pick a birth date with three dependent wheels for year, month and day, and stores
 * it as a timestamp divided by 1000 when next is tapped. The lazily built year list uses fromEmail
 * to choose the minimum age. buildModel places the year wheel at the default age and fills the
 * lower wheels through setMonthByYear, which always chains into setDayByMonth. Picking a year or a
 * month rebuilds the wheels below it, keeping the current month or day number if the new list has
 * it. Wheel indices are saved and replayed on restore, and onPageDestroy clears the stored
 * birthday.
 */
package com.ixradex.feature.register.fragment

import res.StringRes
import databinding.PickBirthdayBinding
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calendar.CalendarBuilder
import app.calendar.Day
import app.calendar.Month
import app.calendar.Year
import registerkit.BirthdayTimestamp
import registerkit.DayWheelAdapter
import registerkit.MonthWheelAdapter
import registerkit.YearWheelAdapter
import com.contrarywind.view.WheelView
import com.obrovan.base.analysis.event.AlsScreen
import app.register.RegisterModule
import toast.ToastHelper
import viewext.click
import java.util.Calendar

class PickBirthdayFragment : BaseInfoFragment(), AlsScreen {

    private val TAG: String = PickBirthdayFragment::class.java.simpleName

    private var mBinding: PickBirthdayBinding? = null

    /**
     * When fromEmail is true the minimum age is 0, so recent years appear on the wheel. In that
     * case the 18-year check in the next handler decides instead.
     */
    private val years: List<Year> by lazy {
        CalendarBuilder.buildYearsFromNow(
            if (fromEmail) EMAIL_MIN_AGE else MIN_AGE,
            MAX_AGE
        )
    }

    // 默认年龄: 男 28岁、女 25岁、未选 25岁 作为默认值
    private val defaultAge: Int by lazy {
        if (selectMale()) 28 else 25
    }

    private fun buildModel(binding: PickBirthdayBinding) {
        binding.btnNext.isEnabled = true
        initWheel(binding.wheelYear, binding.wheelMonth, binding.wheelDay)

        // findYearByOffset picks the year defaultAge years back in the list, for example 25 years
        // for a non-male selection. The month and day wheels then start on that year's first month
        // and that month's first day.
        val thirtyAge = CalendarBuilder.findYearByOffset(years, defaultAge)

        // 设置年份数据
        binding.wheelYear.adapter = YearWheelAdapter(years)
        binding.wheelYear.currentItem = years.indexOf(thirtyAge)

        // 根据年份设置月份数据
        setMonthByYear(binding, thirtyAge, thirtyAge.months[0], thirtyAge.months[0].days[0])

        binding.wheelYear.setOnItemSelectedListener {
            val year = years[it]
            // The current month and day are read before the lower wheels are rebuilt. This way a
            // chosen month 5 and day 15 carry over to the new year whenever that year has them.
            val selectMonth = binding.wheelMonth.adapter.getItem(binding.wheelMonth.currentItem) as Month
            val selectDay = binding.wheelDay.adapter.getItem(binding.wheelDay.currentItem) as Day
            setMonthByYear(binding, year, selectMonth, selectDay)
        }

        // 根据月份设置天数数据
        binding.wheelMonth.setOnItemSelectedListener {
            // The index given to the listener is not used; the month comes from the wheel's
            // currentItem instead.
            val selectMonth = binding.wheelMonth.adapter.getItem(binding.wheelMonth.currentItem) as Month
            val selectDay = binding.wheelDay.adapter.getItem(binding.wheelDay.currentItem) as Day
            setDayByMonth(binding, selectMonth, selectDay)
        }

        // 下一步
        binding.btnNext.click {
            // 选择的年月日
            val year = binding.wheelYear.adapter.getItem(binding.wheelYear.currentItem) as Year
            val month = binding.wheelMonth.adapter.getItem(binding.wheelMonth.currentItem) as Month
            val day = binding.wheelDay.adapter.getItem(binding.wheelDay.currentItem) as Day

            RegisterModule.logger.logDebug(TAG, "PickBirthdayFragment wheel ---> $year - $month - $day")


            if (fromEmail) {
                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                // Calendar.MONTH counts from zero, so 1 is added before comparing with
                // month.month.
                val currentMonth = calendar.get(Calendar.MONTH) + 1
                val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

                // Age is first taken as a plain year difference, and the month and day only break
                // the tie at exactly 18. Example: with the current month at 3, a picked month of 5
                // and a year difference of 18, the age is still under 18, so the toast shows and
                // the page stays.
                val calculatedAge = currentYear - year.year

                if (calculatedAge < 18 ||
                    (calculatedAge == 18 && currentMonth < month.month) ||
                    (calculatedAge == 18 && currentMonth == month.month && currentDay < day.day)
                ) {
                    ToastHelper.showRes(StringRes.ageUnderLimit)
                    return@click
                }
            }

            // The value from toMillis is divided by 1000 before it is passed to newBirthday.
            val timeMill = BirthdayTimestamp.toMillis(year.year, month.month, day.day)
            registerOrderInfo?.apply { newBirthday(timeMill / 1000) }
            startNextPage()
        }
    }

    private fun initWheel(vararg wheel: WheelView) {
        wheel.forEach {
            it.setDividerType(WheelView.DividerType.FILL)
            it.setTypeface(Typeface.DEFAULT)
            //循环滚动
            it.setCyclic(false)
            //可见数目
            it.setItemsVisibleCount(9)
        }
    }

    private fun setDayByMonth(
        binding: PickBirthdayBinding,
        month: Month,
        selectDay: Day
    ) {
        val days = month.days
        // The day is matched by its number, not by its position. A selected 31 in a month whose
        // days lack 31 falls back to days[0], the first day, not the last.
        var day: Day? = days.find { it.day == selectDay.day }
        if (day == null) {
            day = days[0]
        }
        binding.wheelDay.adapter = DayWheelAdapter(days)
        binding.wheelDay.currentItem = days.indexOf(day)
    }

    private fun setMonthByYear(
        binding: PickBirthdayBinding,
        year: Year,
        selectMonth: Month,
        selectDay: Day
    ) {
        val months = year.months
        // The month is matched by its number, and it falls back to the first month in the same way
        // as the day.
        var month: Month? = months.find { it.month == selectMonth.month }
        if (month == null) {
            month = months[0]
        }
        binding.wheelMonth.adapter = MonthWheelAdapter(months)
        binding.wheelMonth.currentItem = months.indexOf(month)
        setDayByMonth(binding, month, selectDay)
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.btnNext?.text = nextStepText
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once and is reused when the view is created again. Because
        // buildModel reruns from onViewCreated, the adapters and listeners are set anew each time.
        if (mBinding == null) {
            mBinding = PickBirthdayBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        registerOrderInfo?.clearBirthday()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val outputYear = mBinding?.wheelYear?.currentItem
        val outputMonth = mBinding?.wheelMonth?.currentItem
        val outputDay = mBinding?.wheelDay?.currentItem
        // Indices are saved only when all three wheels report a non-negative position.
        if (outputYear != null && outputYear >= 0 &&
            outputMonth != null && outputMonth >= 0 &&
            outputDay != null && outputDay >= 0
        ) {
            outState.putInt(KEY_YEAR, outputYear)
            outState.putInt(KEY_MONTH, outputMonth)
            outState.putInt(KEY_DAY, outputDay)
        }
        saveSettingsData(outState)
    }

    private fun initListener() {
        mBinding?.let {
            buildModel(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key. A non-null bundle without these keys
        // therefore moves all three wheels to their first items.
        val year = savedInstanceState?.getInt(KEY_YEAR)
        val month = savedInstanceState?.getInt(KEY_MONTH)
        val day = savedInstanceState?.getInt(KEY_DAY)
        if (year != null && year >= 0 && month != null && month >= 0 && day != null && day >= 0) {
            mBinding?.wheelYear?.adapter = YearWheelAdapter(years)
            // Each saved index is checked against the rebuilt list before it is applied. Because
            // the year list depends on the current date, a saved index past its end stops the
            // restore at that wheel.
            if (year >= years.size) return
            mBinding?.wheelYear?.currentItem = year
            val months = years[year].months
            mBinding?.wheelMonth?.adapter = MonthWheelAdapter(months)
            if (month >= months.size) return
            mBinding?.wheelMonth?.currentItem = month
            val days = months[month].days
            mBinding?.wheelDay?.adapter = DayWheelAdapter(days)
            if (day >= days.size) return
            mBinding?.wheelDay?.currentItem = day
        }
        restoreSettingsData(savedInstanceState)
    }

    override fun getScreenName(): String = "选择生日页"

    companion object {

        private const val EMAIL_MIN_AGE = 0
        private const val MIN_AGE = 18
        private const val MAX_AGE = 100

        private const val KEY_YEAR = "key_year"
        private const val KEY_MONTH = "key_month"
        private const val KEY_DAY = "key_day"
    }
}
