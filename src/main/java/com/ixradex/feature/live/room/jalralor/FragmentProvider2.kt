/*
 * Returns the fragment it was built with on every call, giving a fixed () -> Fragment producer.
 */
package com.ixradex.feature.live.room.jalralor

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
