/*
 * Collects page titles and fragment classes in parallel lists, and arguments keyed by position;
 * attach then builds a ViewPager adapter from them and links it to a TabLayout with a TextView for
 * each tab. Fragments are made by reflection only when the pager first asks for a position, and
 * they read that position's arguments at that moment, so setArgument still works until that page
 * exists. The tab mode and the lists must be filled before attach, while the text sizes and the
 * listener are read each time an event fires.
 */
package app.tablayout

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Pages of fragments under a tab row: each title added with the fragment class shown under it and
 * that page's arguments; [attach] puts them on a ViewPager and its TabLayout. The selected tab's title
 * is drawn at the larger text size.
 */
class TabLayoutManager(private val context: Context?) {

    interface PageListener {
        fun onFragmentCreated(fragment: Fragment, position: Int)
        fun onPageSelected(position: Int)
    }

    private val titles = mutableListOf<String>()
    private val fragmentClasses = mutableListOf<Class<*>>()
    private val arguments = mutableMapOf<Int, Bundle>()
    private var tabMode = TabLayout.MODE_FIXED
    private var normalTextSize = 14f
    private var selectedTextSize = 14f
    private var pageListener: PageListener? = null

    /** The tab row's mode: TabLayout.MODE_SCROLLABLE (0), MODE_FIXED (1) or MODE_AUTO (2). */
    fun setTabType(type: Int) {
        tabMode = type
    }

    fun addTitle(title: String) {
        titles += title
    }

    fun addFragment(fragmentClass: Class<*>) {
        fragmentClasses += fragmentClass
    }

    fun indexOfTitle(title: String): Int = titles.indexOf(title)

    fun setArgument(position: Int, key: String, value: Any?) {
        // Merges the value into the position's bundle, which is made on first use; bundleOf throws
        // IllegalArgumentException for a value type a Bundle cannot hold.
        arguments.getOrPut(position) { Bundle() }.putAll(bundleOf(key to value))
    }

    fun setTextSize(normal: Float, selected: Float) {
        normalTextSize = normal
        selectedTextSize = selected
    }

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    fun attach(fragmentManager: FragmentManager, tabLayout: TabLayout, viewPager: ViewPager, offscreenPageLimit: Int) {
        viewPager.offscreenPageLimit = offscreenPageLimit
        viewPager.adapter = object : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // The count follows the fragment classes; titles beyond it are never shown, and a
            // missing title gives a null page title.
            override fun getCount(): Int = fragmentClasses.size

            // The class must be a Fragment with a no-argument constructor, or this throws.
            override fun getItem(position: Int): Fragment =
                (fragmentClasses[position].getDeclaredConstructor().newInstance() as Fragment).also {
                    it.arguments = arguments[position]
                    pageListener?.onFragmentCreated(it, position)
                }

            override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
        }
        tabLayout.tabMode = tabMode
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it.
        tabLayout.setupWithViewPager(viewPager)
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.customView = TextView(context ?: tabLayout.context).apply { text = titles.getOrNull(i) }
        }
        val sizes = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = size(tab, selectedTextSize)
            override fun onTabUnselected(tab: TabLayout.Tab) = size(tab, normalTextSize)
            override fun onTabReselected(tab: TabLayout.Tab) {}
            fun size(tab: TabLayout.Tab, sp: Float) {
                (tab.customView as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            }
        }
        tabLayout.addOnTabSelectedListener(sizes)
        // The listener is not told about the tab that is already selected, so this pass sizes
        // every tab: with currentItem 0, tab 0 gets selectedTextSize and the others get
        // normalTextSize.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.let { sizes.size(it, if (i == viewPager.currentItem) selectedTextSize else normalTextSize) }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageListener?.onPageSelected(position)
            }
        })
    }
}
