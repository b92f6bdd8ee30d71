/*
 * Supplies the fragment given at construction; each invocation returns that same instance.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.fragment.app.Fragment

class FragmentProviderLambda(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
