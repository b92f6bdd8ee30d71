/*
 * ViewPager2 adapter for the room stage tabs. With hasInviteTab the pages are invite host, all
 * users and mic users; without it they are all users and mic users. FragmentStateAdapter creates
 * each page's fragment when it is needed and restores saved state. Data therefore goes in through
 * arguments, as createAllUsersFragment does, not through constructor fields.
 */
package app.room.member

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixradex.feature.live.room.stage.RoomAllUsersFragment
import com.ixradex.feature.live.room.stage.RoomMicUsersFragment
import com.ixradex.feature.live.room.stage.invite.RoomInviteHostFragment

/**
 * ViewPager2 适配器，用于房间页面的标签切换（邀请主播/全部用户/麦上用户）。
 */
class RoomStagePagerAdapter(
    fragment: Fragment,
    private val micId: String?,
    private val hasInviteTab: Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // The count must match the when branches in createFragment: 3 with the invite tab, 2
        // without.
        return if (hasInviteTab) 3 else 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (hasInviteTab) {
            // The last page falls to else, which is index 2 with the invite tab and index 1
            // without; both give the mic users page.
            when (position) {
                0 -> {
                    RoomInviteHostFragment()
                }
                1 -> {
                    createAllUsersFragment()
                }
                else -> {
                    RoomMicUsersFragment()
                }
            }
        } else {
            when (position) {
                0 -> {
                    createAllUsersFragment()
                }
                else -> {
                    RoomMicUsersFragment()
                }
            }
        }
    }

    /**
     * "mic_id" is put into the arguments only when micId is non-null; with null the fragment gets
     * no arguments bundle at all. Arguments survive fragment recreation, unlike constructor
     * parameters.
     */
    private fun createAllUsersFragment(): RoomAllUsersFragment {
        val fragment = RoomAllUsersFragment()
        if (micId != null) {
            fragment.arguments = Bundle().apply {
                putString("mic_id", micId)
            }
        }
        return fragment
    }
}
