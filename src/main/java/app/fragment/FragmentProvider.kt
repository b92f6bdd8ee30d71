/*
 * Function object returning the same Fragment instance it was constructed with on each call.
 */
package app.fragment

import androidx.fragment.app.Fragment

/**
 * 通过 fragment 来实现创建
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
