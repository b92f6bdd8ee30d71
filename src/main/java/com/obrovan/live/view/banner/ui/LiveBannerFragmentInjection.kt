/*
 * Copies four values that the resolver finds under fixed keys into a LiveBannerFragment: category,
 * banner_type, hasIndicator and loopTime. Each lookup passes a type token, the matching Kotlin
 * class and ExtraType.AUTO. A null result leaves that fragment property unchanged, and a target
 * that is not a LiveBannerFragment receives nothing.
 */
package com.obrovan.live.view.banner.ui

import injection.BaseInjection
import extra.ExtraType
import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep

@Keep
class LiveBannerFragmentInjection : BaseInjection<LiveBannerFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    /**
     * Each result is cast to the expected nullable type, so a resolver value of another type
     * throws ClassCastException. The hasIndicator value is written to hasDirector.
     */
    override fun inject(target: Any, injector: VariableResolver) {
        val obj = this
        val activity = target as? LiveBannerFragment

        (injector.getVariable(obj, 
            activity,
            "category", CategoryToken().type, String::class, ExtraType.AUTO) as String?)
            ?.let { obj ->
                activity?.category = obj
            }


        (injector.getVariable(obj, 
            activity,
            "banner_type", BannerTypeToken().type, String::class, ExtraType.AUTO) as String?)
            ?.let { obj ->
                activity?.bannerType = obj
            }


        (injector.getVariable(obj, 
            activity,
            "hasIndicator", HasIndicatorToken().type, Boolean::class, ExtraType.AUTO) as Boolean?)
            ?.let { obj ->
                activity?.hasDirector = obj
            }


        (injector.getVariable(obj, 
            activity,
            "loopTime", LoopTimeToken().type, Long::class, ExtraType.AUTO) as Long?)
            ?.let { obj ->
                activity?.loopTime = obj
            }

    }
}
