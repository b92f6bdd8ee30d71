/*
 * Supplies one page for each DecorationTabUi. Each page is a DecorationStoreFragment built from
 * that tab's category and the shared play-effect listener.
 */
package com.pelvinix.ixradex.products.purchase.store

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.quadatix.DecorationTabUi

class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, val tabs: List<DecorationTabUi>, val playEffectListener: ((Int, Int, Int) -> Unit)?) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {

        // Called only for positions with no live or restored fragment.
        return DecorationStoreFragment.Companion.newInstance(tabs[position].category, playEffectListener)
    }
}
