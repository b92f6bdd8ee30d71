/*
 * Copies the "target_id" variable from the VariableResolver into a MemberMomentListFragment; a
 * null value, or a target that is not that fragment, leaves the fragment unchanged.
 */
package com.ixradex.feature.moment.display.ui.list

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class MemberMomentListFragmentInjection : BaseInjection<MemberMomentListFragment>() {

    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(t: Any, injector: VariableResolver) {
        val variableTarget = t as? MemberMomentListFragment
        // 获取注入的目标id
        val target_id = injector.getVariable<String>(this, variableTarget,
                "target_id", object :
                TypeToken<String>() {}.type, String::class, ExtraType.AUTO)
        // Only a non-null id overwrites the field, so an earlier value is kept otherwise.
        if (target_id != null) {
            variableTarget?.target_id = target_id
        }
    }

}
