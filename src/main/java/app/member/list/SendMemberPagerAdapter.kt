/*
 * Supplies four pages to a fragment pager. The first page lists recent members. The next three are
 * SendMemberListFragment pages, which their key_type argument tells to show the friend, follow or
 * fans list.
 */
package app.member.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import com.cynovo.ixradex.feature.member.follow.SendMemberListFragment
import com.cynovo.ixradex.feature.member.follow.SendRecentMemberListFragment
import pager.BaseFragmentStateAdapter

class SendMemberPagerAdapter(activity: FragmentActivity) : BaseFragmentStateAdapter(activity) {

    /**
     * This count must match the branches of createFragment, where every position from 3 up falls
     * to the fans page.
     */
    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SendRecentMemberListFragment()
        1 -> SendMemberListFragment().apply {
            arguments = Bundle().apply { putString("key_type", "friend_list") }
        }

        2 -> SendMemberListFragment().apply {
            arguments = Bundle().apply { putString("key_type", "follow_list") }
        }

        else -> SendMemberListFragment().apply {
            arguments = Bundle().apply { putString("key_type", "fans_list") }
        }
    }
}
