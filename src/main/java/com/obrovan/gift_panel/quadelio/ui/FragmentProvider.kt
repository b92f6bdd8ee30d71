/*
 * Returns the fragment it was constructed with, the same instance on every call.
 */
package com.obrovan.gift_panel.quadelio.ui

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
