package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A ViewPager2 adapter whose pages are fragments of the hosting activity. */
abstract class BaseFragmentStateAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
