/*
 * Wraps a single Fragment as a no-argument function that always returns it.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment:Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
