/*
 * Backs a ViewPager2 with one page per tab string. Each page creates a new
 * LiveDecorationCenterItemFragment. The fragment receives its tab string in its arguments under
 * "wear_type".
 */
package effect.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixradex.feature.live.decoration.center.ui.LiveDecorationCenterItemFragment

/**
 * 装扮界面Tab ViewPager适配器
 */
class WearTabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val wearTabs: List<String>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return wearTabs.size
    }

    override fun createFragment(position: Int): Fragment {
        return LiveDecorationCenterItemFragment().apply {
            // Passing the tab through arguments lets it survive when the framework recreates the
            // fragment.
            arguments = Bundle().apply { putString("wear_type", wearTabs[position]) }
        }
    }
}
