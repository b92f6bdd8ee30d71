/*
 * Feeds a ViewPager2 with a fixed count of detail pages. Every page is a
 * SvipPrivilegeDetailFragment made from the same privilegeId plus its own position. Each is given
 * the shared closeListener after creation, so all pages report closing through one callback.
 */
package com.pelvinix.ixradex.products.purchase.vip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SvipPrivilegeDetailPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val itemCount: Int,
    private val privilegeId: Int,
    private val closeListener: ((Boolean?) -> Unit)
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun createFragment(position: Int): Fragment {
        return SvipPrivilegeDetailFragment.newInstance(privilegeId, position).apply {
            this.closeListener = this@SvipPrivilegeDetailPagerAdapter.closeListener
        }
    }
}
