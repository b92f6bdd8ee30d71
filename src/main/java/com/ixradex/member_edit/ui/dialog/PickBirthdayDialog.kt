/*
 * Shows a bottom-sheet birthday picker with three linked wheels for year, month and day, and
 * returns the picked date only if it is at least 18 years before today. The year list is built
 * once in initView. Picking a year rebuilds the month wheel, which then rebuilds the day wheel,
 * keeping the earlier month and day numbers where the new lists have them. The OK button reads the
 * three wheels, runs the age check, and either hands a (year, month, day) Triple to mOnOkClick and
 * closes, or shows a toast and stays open.
 */
package com.ixradex.member_edit.ui.dialog

import androidx.core.content.res.ResourcesCompat
import app.calendar.CalendarBuilder
import app.calendar.Day
import app.calendar.Month
import app.calendar.Year
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.contrarywind.view.WheelView
import com.obrovan.core.uikit.component.UiKitBaseDialog
import com.sensorsdata.analytics.android.autotrack.aop.DialogTrackHelper
import density.dp
import java.util.Calendar
import app.live.recommend.AppDrawables
import res.GiftTabConfig
import databinding.DialogPickBirthdayBinding
import com.contrarywind.adapter.ArrayWheelAdapter as ListWheelAdapter
import toast.ToastHelper
import common.setOnSafeClickListener as setOnSafeClick

/**
 * 选择生日
 */
@UiKitBaseDialog.PopupType("编辑生日弹窗")
class PickBirthdayDialog(
    private val activityContext: Context,
    private val minAge: Int = 0,
    private val maxAge: Int = 100,
    private val showCancelButton: Boolean = true,
    private val selectedYear: String = "",
    private val selectedMonth: String = "",
    private val selectedDay: String = ""
) :
    AlertDialog(activityContext) {

    /**
     * Age threshold for the OK check only; the year list itself is built from minAge and maxAge.
     */
    private val MIN_AGE = 18

    private val mBinding by lazy {
        DialogPickBirthdayBinding.inflate(layoutInflater)
    }

    /**
     * Receives the year, month and day numbers of the selected items; called only after the age
     * check passes, just before dismiss.
     */
    var mOnOkClick: ((Triple<Int, Int, Int>) -> Unit)? = null

    /**
     * Read once in initView during onCreate, so it must be set before the dialog is first shown to
     * reach the OK button.
     */
    var injectOkContentDescription: (() -> String)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setDialogStyle()
        initView()
    }

    override fun show() {
        super.show()
        DialogTrackHelper.trackDialogShow(this)
    }

    /**
     * 初始化控件属性
     */
    private fun initView() {
        initWheel(mBinding.wheelYear, mBinding.wheelMonth, mBinding.wheelDay)

        val years = CalendarBuilder.buildYearsFromNow(minAge, maxAge, "UTC")
        // A selectedYear that is not a number is passed on as 0.
        val pickedYear = CalendarBuilder.findYear(years, selectedYear.toIntOrNull() ?: 0)
        mBinding.wheelYear.adapter = ListWheelAdapter(years)
        mBinding.wheelYear.currentItem = years.indexOf(pickedYear)
        val months = pickedYear.months
        // The preset month and day are matched as strings; with no match, or empty presets, the
        // first entry of each list is used, which needs non-empty lists.
        val pickedMonth = months.firstOrNull { it.month.toString() == selectedMonth } ?: months[0]
        val days = pickedMonth.days
        val pickedDay = days.firstOrNull { it.day.toString() == selectedDay } ?: days[0]
        setMonthByYear(mBinding, pickedYear, pickedMonth, pickedDay)

        // The month and day shown now are read before rebuilding so their numbers carry over; for
        // example day 31 stays 31 if the new year's matching month has it, otherwise the day wheel
        // falls back to its first entry.
        mBinding.wheelYear.setOnItemSelectedListener { index ->
            val itemYear = years[index]
            val itemMonth = mBinding.wheelMonth.adapter.getItem(mBinding.wheelMonth.currentItem) as Month
            val itemDay = mBinding.wheelDay.adapter.getItem(mBinding.wheelDay.currentItem) as Day
            setMonthByYear(mBinding, itemYear, itemMonth, itemDay)
        }

        // The callback's index is not used; currentItem is read instead, and only the day wheel is
        // rebuilt.
        mBinding.wheelMonth.setOnItemSelectedListener {
            val itemMonth = mBinding.wheelMonth.adapter.getItem(mBinding.wheelMonth.currentItem) as Month
            val itemDay = mBinding.wheelDay.adapter.getItem(mBinding.wheelDay.currentItem) as Day
            setDayByMonth(mBinding, itemMonth, itemDay)
        }

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        mBinding.tvCancel.visibility = if (showCancelButton) View.VISIBLE else View.INVISIBLE
        mBinding.tvCancel.setOnClickListener {
            dismiss()
        }

        mBinding.tvOk.contentDescription = injectOkContentDescription?.invoke()
        mBinding.tvOk.setOnSafeClick {
            val yearIndex = mBinding.wheelYear.currentItem
            val monthIndex = mBinding.wheelMonth.currentItem
            val dayIndex = mBinding.wheelDay.currentItem
            val selectedYearItem = mBinding.wheelYear.adapter.getItem(yearIndex) as Year
            val selectedMonthItem = mBinding.wheelMonth.adapter.getItem(monthIndex) as Month
            val selectedDayItem = mBinding.wheelDay.adapter.getItem(dayIndex) as Day
            //年龄小于18岁，不能保存
            //当前时间
            val currentCalendar = Calendar.getInstance()
            val currentYear = currentCalendar.get(Calendar.YEAR)
            // Calendar months are zero-based, so adding 1 gives 1 to 12.
            val currentMonth = currentCalendar.get(Calendar.MONTH) + 1
            val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
            //选择的时间
            val age = currentYear - selectedYearItem.year
            // The check goes down to the day. A year difference above 18 passes. At exactly 18,
            // the current month must not be before the picked month, and within the same month
            // today's day must be at least the picked day. For example, at a difference of 18 in
            // the same month, a picked day 10 passes when today is day 10, but day 11 does not.
            if (age >= MIN_AGE) {
                if (age != MIN_AGE || (currentMonth >= selectedMonthItem.month)) {
                    if (age != MIN_AGE || (currentMonth != selectedMonthItem.month) || (currentDay >= selectedDayItem.day)) {
                        mOnOkClick?.invoke(Triple(selectedYearItem.year, selectedMonthItem.month, selectedDayItem.day))
                        dismiss()
                        return@setOnSafeClick
                    }
                }
            }
            // Reached for every date that fails the age check, and the dialog stays open.
            ToastHelper.show(GiftTabConfig.sensorTag)
        }
    }

    /**
     * Gives each wheel the default typeface, no wrap-around scrolling and seven visible rows.
     */
    private fun initWheel(vararg wheels: WheelView) {
        for (wheel in wheels) {
            val typeface = Typeface.DEFAULT
            wheel.setTypeface(typeface)
            wheel.setTypeface(typeface)
            wheel.setCyclic(false)
            wheel.setItemsVisibleCount(7)
        }
    }

    /**
     * Keeps the given day number if this month has it, else selects the first day.
     */
    private fun setDayByMonth(binding: DialogPickBirthdayBinding, month: Month, day: Day) {
        val days = month.days
        val selected = days.firstOrNull { it.day == day.day } ?: days[0]
        binding.wheelDay.adapter = ListWheelAdapter(days)
        binding.wheelDay.currentItem = days.indexOf(selected)
    }

    /**
     * Bottom-aligned, full screen width and 360dp high. It draws behind a transparent navigation
     * bar, and touches outside it do not dismiss it.
     */
    private fun setDialogStyle() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            val lp = attributes
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View
                .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = Color.TRANSPARENT
            lp.run {
                height = dp(360)
                width = activityContext.resources.displayMetrics.widthPixels
            }
            attributes = lp
            setBackgroundDrawable(
                ResourcesCompat.getDrawable(activityContext.resources, AppDrawables.dialogBackground, null)
            )
        }
        setCanceledOnTouchOutside(false)
    }

    /**
     * Matches the month by number in the new year's list, falling back to the first one, then
     * rebuilds the day wheel from that month so both wheels stay consistent.
     */
    private fun setMonthByYear(binding: DialogPickBirthdayBinding, year: Year, month: Month, day: Day) {
        val months = year.months
        val selected = months.firstOrNull { it.month == month.month } ?: months[0]
        binding.wheelMonth.adapter = ListWheelAdapter(months)
        binding.wheelMonth.currentItem = months.indexOf(selected)
        setDayByMonth(binding, selected, day)
    }

}
