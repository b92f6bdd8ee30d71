package recommend

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixradex.feature.live.roomlist.LiveRoomPersonListFragment

/** The live tab's pages: the one title the tab shows, the recommended rooms. */
class TabLiveAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment = LiveRoomPersonListFragment()
}
