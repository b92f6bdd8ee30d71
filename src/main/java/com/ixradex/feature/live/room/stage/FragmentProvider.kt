/*
 * Supplies the wrapped fragment unchanged each time it is invoked.
 */
package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) :Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
