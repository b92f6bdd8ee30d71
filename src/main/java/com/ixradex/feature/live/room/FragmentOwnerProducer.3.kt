package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

/**
 * Always returns the fragment it was built with.
 */
class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
