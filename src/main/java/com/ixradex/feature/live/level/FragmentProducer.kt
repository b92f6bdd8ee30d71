/*
 * Always returns the fragment it was built with, as an owner supplier.
 */
package com.ixradex.feature.live.level

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
