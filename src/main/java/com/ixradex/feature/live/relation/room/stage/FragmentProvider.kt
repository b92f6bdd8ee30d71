/*
 * Wraps one Fragment as a function value, and every invoke returns that same instance.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.fragment.app.Fragment

// 创建一个实现了Function0接口的类，它总是返回相同的Fragment实例
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
