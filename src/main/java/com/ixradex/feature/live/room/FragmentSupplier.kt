/*
 * Wraps a fragment as a no-argument function that returns that same instance on each call.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
