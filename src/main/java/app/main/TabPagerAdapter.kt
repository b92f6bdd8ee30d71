/*
 * ViewPager2 adapter over two parallel lists, fragments and titles, that addFragment keeps the
 * same length by appending to both. The page count comes from titles, and each page is the stored
 * fragment at its position.
 */
package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    androidx.viewpager2.adapter.FragmentStateAdapter(fragmentManager, lifecycle) {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException, as with any list index.
     */
    fun getTitle(position: Int): String {
        return titles[position]
    }

    override fun getItemCount(): Int = titles.size

    override fun createFragment(position: Int): Fragment = fragments[position]  //通过position获取fragment
}
