package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

/**
 * Returns the fragment it was built with on every call, never a new one (always the same one).
 */
class FragmentProducer(val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
