package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A ViewPager2 adapter whose pages are child fragments of the hosting fragment. */
abstract class BaseFragmentAdapter(fragmentHost: Fragment) : FragmentStateAdapter(fragmentHost)
