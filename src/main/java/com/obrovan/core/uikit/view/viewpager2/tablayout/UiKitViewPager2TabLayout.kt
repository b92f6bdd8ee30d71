package com.obrovan.core.uikit.view.viewpager2.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The kit's tab row for a ViewPager2: one titled tab a page, kept in step with the pager, the
 * selected title larger and bold.
 */
open class UiKitViewPager2TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    private var normalTextSize = 14f
    private var selectedTextSize = 16f
    private var normalTextColor: Int? = null
    private var selectedTextColor: Int? = null

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = styleTab(tab, true)
            override fun onTabUnselected(tab: Tab) = styleTab(tab, false)
            override fun onTabReselected(tab: Tab) {}
        })
    }

    /** Title sizes in sp of the unselected and the selected tab. */
    fun setTextSizes(normal: Float, selected: Float) {
        normalTextSize = normal
        selectedTextSize = selected
        for (i in 0 until tabCount) getTabAt(i)?.let { styleTab(it, it.isSelected) }
    }

    /** Makes one tab a page with these titles; a tab click turns the pager, smoothly or not. */
    @JvmOverloads
    fun bindViewPager(viewPager: ViewPager2, titles: List<String>, smoothScroll: Boolean = true) {
        TabLayoutMediator(this, viewPager, true, smoothScroll) { tab, position ->
            tab.customView = TextView(context).apply {
                text = titles.getOrNull(position)
                gravity = Gravity.CENTER
            }
            styleTab(tab, position == viewPager.currentItem)
        }.attach()
    }

    fun setupWithPager(viewPager: ViewPager2, titles: List<String>, smoothScroll: Boolean = true) = bindViewPager(viewPager, titles, smoothScroll)

    fun setupWithViewPager2(viewPager: ViewPager2, titles: List<String>) = bindViewPager(viewPager, titles)

    fun setupWithViewPager(viewPager: ViewPager2, titles: List<String>) = bindViewPager(viewPager, titles)

    fun setTabTextSize(normal: Float, selected: Float) = setTextSizes(normal, selected)

    /** Title colours of the unselected and the selected tab. */
    fun setTabColors(normal: Int, selected: Int) {
        normalTextColor = normal
        selectedTextColor = selected
        for (i in 0 until tabCount) getTabAt(i)?.let { styleTab(it, it.isSelected) }
    }

    private fun styleTab(tab: Tab, selected: Boolean) {
        (tab.customView as? TextView)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else normalTextSize)
            typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            (if (selected) selectedTextColor else normalTextColor)?.let { setTextColor(it) }
        }
    }
}
