/*
 * Gives a ViewPager2 exactly two pages, positions 0 and 1, each built on demand by
 * fragmentCreator.
 */
package app.mic

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerFragmentAdapter(
    fragment: Fragment,
    private val fragmentCreator: (position: Int) -> Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return fragmentCreator.invoke(position)
    }
}
