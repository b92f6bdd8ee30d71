package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
