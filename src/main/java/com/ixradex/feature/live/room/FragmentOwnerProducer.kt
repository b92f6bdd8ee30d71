/*
 * Wraps a fragment as a producer that returns that same fragment on every call.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
