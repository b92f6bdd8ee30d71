/*
 * Serves pages from a fragment list that callers fill through getFragments; the page count is the
 * list size.
 */
package app.memberedit.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.L_2

class MemberEditPagerAdapter(fgManager: FragmentManager) : L_2(fgManager, 1) {
    private val fragments: ArrayList<Fragment> = arrayListOf()

    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Hands out the live list itself, not a copy.
     */
    fun getFragments(): ArrayList<Fragment> {
        return fragments
    }
}
