/*
 * Builds one FollowListFragment page for each string in fragments, for use in a ViewPager2. Each
 * page passes its string to newInstance, and the list size sets the page count.
 */
package app.member.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cynovo.ixradex.feature.member.follow.FollowListFragment

class FollowFansFragmentAdapter(
    host: Fragment,
    private val fragments: List<String>
) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        return FollowListFragment.newInstance(fragments[position])
    }
}
