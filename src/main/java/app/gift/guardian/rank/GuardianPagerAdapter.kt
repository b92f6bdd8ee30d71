/*
 * Supplies one MemberGuardianListFragment per entry in rankTypes for a ViewPager2, so the page
 * count equals the list size. Each fragment gets its rank type and the member id through its
 * arguments bundle, which the fragment manager keeps when it recreates the fragment. A null
 * memberId is stored as null.
 */
package guardian.rank

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cynovo.ixradex.feature.member.guardian.ui.MemberGuardianListFragment

class GuardianPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val memberId: String?,
    private val rankTypes: List<Int>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = rankTypes.size

    override fun createFragment(position: Int): Fragment {
        val fragment= MemberGuardianListFragment()
        val bundle= Bundle()
        bundle.putInt("rank_type",rankTypes[position])
        bundle.putString("member_id",memberId)
        fragment.arguments= bundle
        return  fragment
    }
}
