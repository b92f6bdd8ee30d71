/*
 * Copies the values keyed "is_compress", "is_crop" and "crop_config" from a VariableResolver onto
 * a CameraActivity through its setters, in that order. Each setter runs only when the resolver
 * hands back a non-null value, so a missing key leaves the activity's own default in place.
 */
package com.obrovan.core.uikit.selector.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver
import pick.PickRequests
import com.google.gson.reflect.TypeToken

@Keep
class CameraActivityInjection: BaseInjection<CameraActivity>() {

    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // A target that is not a CameraActivity leaves activity null, so every setter call is
        // skipped while the three lookups still run.
        val activity = target as? CameraActivity
        
        
        val varofisCompress =injector.getVariable<Boolean>(this, activity, "is_compress", object : TypeToken<Boolean>() {}.type, Boolean::class, ExtraType.AUTO)
        varofisCompress?.let{
            activity?.setCompress(it)
        }
        
        
        val varofisCrop =injector.getVariable<Boolean>(this, activity, "is_crop", object : TypeToken<Boolean>() {}.type, Boolean::class, ExtraType.AUTO)
        varofisCrop?.let{
            activity?.setCrop(it)
        }
        
        
        val varofcropConfig =injector.getVariable<PickRequests.CropConfig>(this, activity, "crop_config", object : TypeToken<PickRequests.CropConfig?>() {}.type, PickRequests.CropConfig::class, ExtraType.AUTO)
        varofcropConfig?.let{
            activity?.setCropConfig(it)
        }
        
    }
}
