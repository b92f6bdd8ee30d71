/*
 * Supplies a ViewPager2 with a fixed number of card pages. Each page is a SvipCardFragment built
 * for its position and handed the adapter's Int click listener.
 */
package com.pelvinix.ixradex.products.purchase.vip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SvipCardPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val itemCount: Int,
    private val clickListener: (Int) -> Unit
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun createFragment(position: Int): Fragment {
        return SvipCardFragment.newInstance(position).apply {
            // The listener is assigned after newInstance rather than passed through it. A fragment
            // that FragmentStateAdapter restores on its own after recreation is not built here, so
            // it does not get the listener from this line.
            this.clickListener = this@SvipCardPagerAdapter.clickListener
        }
    }
}
