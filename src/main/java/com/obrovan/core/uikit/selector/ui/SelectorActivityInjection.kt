/*
 * Copies seven resolved values into a SelectorActivity's fields. For each key, inject asks the
 * VariableResolver for a value, passing the key, a type taken from an anonymous a_2 subclass and
 * the matching Kotlin class, and assigns it only when it is non-null, so absent keys keep the
 * activity's defaults. A target that is not a SelectorActivity makes obj null; the lookups still
 * run but every assignment is skipped.
 */
package com.obrovan.core.uikit.selector.ui

import Uj.a_2
import androidx.annotation.Keep
import app.state.ComponentType
import injection.BaseInjection
import pick.PickRequests
import app.variables.VariableResolver
import extra.ExtraType

@Keep
class SelectorActivityInjection : BaseInjection<SelectorActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableResolver) {
        val extraType = ExtraType.AUTO
        val obj = target as? SelectorActivity
        val type = object : a_2<Int>() {}.type
        // A non-null result of another type makes this as-cast throw; the same holds for each
        // later lookup.
        val result = injector.getVariable(this, obj, "media_type", type, Int::class, extraType)
        as Int?
        if (result != null) {
            obj?.mediaType =result
        }
        val type2 = object : a_2<Boolean>() {}.type
        val result2 = injector.getVariable(this, obj, "is_compress", type2, Boolean::class, extraType)
        as Boolean?
        if (result2 != null) {
            obj?.compress =result2
        }
        val type3 = object : a_2<Boolean>() {}.type
        val result3 = injector.getVariable(this, obj, "has_camera", type3, Boolean::class, extraType)
        as Boolean?
        if (result3 != null) {
            obj?.cameraEnabled =result3
        }
        val type4 = object : a_2<Boolean>() {}.type
        val result4 = injector.getVariable(this, obj, "is_crop", type4, Boolean::class, extraType)
        as Boolean?
        if (result4 != null) {
            obj?.isCrop =result4
        }
        val type5 = object : a_2<PickRequests.CropConfig>() {}.type
        val result5 = injector.getVariable(this, obj, "crop_config", type5, PickRequests.CropConfig::class, extraType)
        as PickRequests.CropConfig?
        if (result5 != null) {
            obj?.cropConfig =result5
        }
        val type6 = object : a_2<Int>() {}.type
        val result6 = injector.getVariable(this, obj, "count", type6, Int::class, extraType)
        as Int?
        if (result6 != null) {
            // Keys need not match property names: count feeds maxCount.
            obj?.maxCount =result6
        }
        val type7 = object : a_2<String>() {}.type
        val result7 = injector.getVariable(this, obj, "pick_type", type7, String::class, extraType)
        as String?
        if (result7 != null) {
            obj?.pickType =result7
        }
    }
}
