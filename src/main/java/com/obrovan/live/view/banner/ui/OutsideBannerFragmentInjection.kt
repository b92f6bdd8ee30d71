/*
 * Copies named variables from a VariableResolver into an OutsideBannerFragment. For each of four
 * names, it asks for a typed value and assigns it to the matching field only when the result is
 * non-null, so missing values leave the fragment's defaults in place. The nested TypeToken
 * subclasses supply the generic Type passed with each lookup.
 */
package com.obrovan.live.view.banner.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class OutsideBannerFragmentInjection : BaseInjection<OutsideBannerFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    /**
     * Anonymous-style subclasses capture the type argument, so .type yields the generic Type for
     * each lookup.
     */
    class CategoryTypeToken : TypeToken<String>()
    class BannerTypeToken : TypeToken<String>()
    class HasIndicatorTypeToken : TypeToken<Boolean>()
    class LoopTimeTypeToken : TypeToken<Long>()

    override fun inject(target: Any, injector: VariableResolver) {

        /**
         * A target of another type gives null. The four lookups still run, but no assignment
         * happens.
         */
        val obj = target as? OutsideBannerFragment

        injector.getVariable<String>(
            injection = this,
            defaultValue = obj,
            name = "category",
            genericType = CategoryTypeToken().type,
            iteratorType = String::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.category = it
        }
        injector.getVariable<String>(
            injection = this,
            defaultValue = obj,
            name = "banner_type",
            genericType = BannerTypeToken().type,
            iteratorType = String::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.bannerType = it
        }
        /**
         * The "hasIndicator" variable is written into the hasDirector field.
         */
        injector.getVariable<Boolean>(
            injection = this,
            defaultValue = obj,
            name = "hasIndicator",
            genericType = HasIndicatorTypeToken().type,
            iteratorType = Boolean::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.hasDirector = it
        }

        /**
         * A missing value keeps the fragment's default of 500.
         */
        injector.getVariable<Long>(
            injection = this,
            defaultValue = obj,
            name = "loopTime",
            genericType = LoopTimeTypeToken().type,
            iteratorType = Long::class,
            extraType = ExtraType.AUTO
        )?.let {
            obj?.loopTime = it
        }

    }

}
