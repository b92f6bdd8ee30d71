/*
 * Reads the "tab_index" and "is_register" values from the VariableResolver for a MainActivity and
 * passes each non-null one to its setter. When a lookup returns null, the activity keeps its
 * current value.
 */
package com.pelvinix.ixradex

import Uj.a_2
import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver

@Keep
class MainActivityInjection : BaseInjection<MainActivity>() {

  override fun getType(): ComponentType = ComponentType.ACTIVITY

  override fun inject(target: Any, injector: VariableResolver) {
        
    // Any other target gives null here; the lookups still run, but no setter is called.
    val activity = target as? MainActivity
    // 注入字段 tabIndex
    val variable0 = injector.getVariable(this, activity, "tab_index", object: a_2<Int>() {}.type, Int::class, ExtraType.AUTO) as Int?
    if (variable0 != null) {
        activity?.setSelectedTabIndex(variable0)
    }

    // 注入字段 isRegister
    val variable1 = injector.getVariable(this, activity, "is_register", object: a_2<Boolean>() {}.type, Boolean::class, ExtraType.AUTO) as Boolean?
    if (variable1 != null) {
        activity?.setRegistered(variable1)
    }
    
  }
}
