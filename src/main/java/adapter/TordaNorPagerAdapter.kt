package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The AI hello dialog's pages, in the order of its tab titles. */
class TordaNorPagerAdapter(fragment: Fragment, private val pages: List<Fragment>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
