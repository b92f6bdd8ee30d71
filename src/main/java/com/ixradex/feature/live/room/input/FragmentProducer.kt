/*
 * Wraps an already-created fragment as a no-argument function that always returns that same
 * instance.
 */
package com.ixradex.feature.live.room.input

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
