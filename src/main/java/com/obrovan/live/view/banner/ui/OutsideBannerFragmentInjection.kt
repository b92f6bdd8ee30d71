package com.obrovan.live.view.banner.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

/**
 * Keeps this class and its name through code shrinking.
 */
@Keep
class OutsideBannerFragmentInjection : BaseInjection<OutsideBannerFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    /**
     * Each subclass keeps its generic argument at runtime, so .type yields the full type.
     */
    class CategoryTypeToken : TypeToken<String>()
    class BannerTypeToken : TypeToken<String>()
    class HasIndicatorTypeToken : TypeToken<Boolean>()
    class LoopTimeTypeToken : TypeToken<Long>()

    override fun inject(target: Any, injector: VariableResolver) {

        /**
         * A target of another type yields null, and every assignment below is then skipped.
         */
        val obj = target as? OutsideBannerFragment

        /**
         * A null result leaves the field at its current value.
         */
        injector.getVariable(
            injection = this,
            parent = obj,
            name = "category",
            type = CategoryTypeToken().type,
            rawType = String::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.category = it
        }
        injector.getVariable(
            injection = this,
            parent = obj,
            name = "banner_type",
            type = BannerTypeToken().type,
            rawType = String::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.bannerType = it
        }
        /**
         * The key "hasIndicator" fills the field hasDirector.
         */
        injector.getVariable(
            injection = this,
            parent = obj,
            name = "hasIndicator",
            type = HasIndicatorTypeToken().type,
            rawType = Boolean::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.hasDirector = it
        }

        injector.getVariable(
            injection = this,
            parent = obj,
            name = "loopTime",
            type = LoopTimeTypeToken().type,
            rawType = Long::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.loopTime = it
        }

    }

}
