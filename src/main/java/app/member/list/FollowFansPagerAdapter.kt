/*
 * Supplies a fixed two-page ViewPager2 adapter hosted by an activity. Page 0 gets a
 * FollowListFragment whose key_type argument is "follow_list". Any other position falls to the
 * "fans_list" branch.
 */
package app.member.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cynovo.ixradex.feature.member.follow.FollowListFragment

class FollowFansPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            FollowListFragment().apply {
                arguments = Bundle().apply {
                    putString("key_type", "follow_list")
                }
            }
        } else {
            FollowListFragment().apply {
                arguments = Bundle().apply {
                    putString("key_type", "fans_list")
                }
            }
        }
    }
}
