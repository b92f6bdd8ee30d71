/*
 * Returns the same captured fragment each time it is invoked as a supplier.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment

internal class OwnerFragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
