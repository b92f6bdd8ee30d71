/*
 * Wraps a fragment as a no-argument function that returns that same instance.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
