/*
 * Serves a fixed list of fragment instances as pages; the page count is the list size and each
 * position returns its own fragment.
 */
package app.gift

import androidx.fragment.app.Fragment
import app.pager.BaseFragmentAdapter

class GiftPagerAdapter(
    fragmentHost: Fragment,
    val fragments: MutableList<Fragment>
) : BaseFragmentAdapter(fragmentHost) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
