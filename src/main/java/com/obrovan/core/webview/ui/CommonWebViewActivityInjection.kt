/*
 * Copies launch values into a CommonWebViewActivity. Seven keys are read through VariableResolver,
 * and each non-null result is written to the matching field. A missing value leaves the field's
 * default in place, and a target that is not this activity receives nothing.
 */
package com.obrovan.core.webview.ui

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class CommonWebViewActivityInjection : BaseInjection<CommonWebViewActivity>() {

    override fun getType() = ComponentType.ACTIVITY


    @Suppress("UNCHECKED_CAST")
    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast yields null for other targets, and each assignment then checks for that
        // null.
        var activity = target as? CommonWebViewActivity
        var result: String? = null
        // TypeToken keeps the generic type for the resolver, alongside the Kotlin class of the
        // expected value.
        result = injector.getVariable(
            this,
            activity,
            "page_url",
            object: TypeToken<String>(){}.type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (result != null && activity != null) {
            activity.pageUrl = result!!
        }
        var result1: Int? = null
        result1 = injector.getVariable(
            this,
            activity,
            "webpage_title_type",
            object: TypeToken<Int>(){}.type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (result1 != null && activity != null) {
            // The activity handles 0, 1 and -1; any other number still gets stored, but then no
            // title-bar setup happens.
            activity.titleType = result1!!
        }
        var result2: Boolean? = null
        result2 = injector.getVariable(
            this,
            activity,
            "show_loading_enable",
            object: TypeToken<Boolean>(){}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (result2 != null && activity != null) {
            activity.showLoading = result2!!
        }
        var result3: Boolean? = null
        result3 = injector.getVariable(
            this,
            activity,
            "javascript_enable",
            object: TypeToken<Boolean>(){}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (result3 != null && activity != null) {
            activity.javascriptEnable = result3!!
        }
        var result4: Boolean? = null
        result4 = injector.getVariable(
            this,
            activity,
            "zoom_enable",
            object: TypeToken<Boolean>(){}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (result4 != null && activity != null) {
            activity.zoomEnable = result4!!
        }
        var result5: Boolean? = null
        result5 = injector.getVariable(
            this,
            activity,
            "is_translucent",
            object: TypeToken<Boolean>(){}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (result5 != null && activity != null) {
            // Must arrive before onCreate checks translucent for the status bar.
            activity.translucent = result5!!
        }
        var result6: Boolean? = null
        result6 = injector.getVariable(
            this,
            activity,
            "webpage_title_hide",
            object: TypeToken<Boolean>(){}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (result6 != null && activity != null) {
            // A true value here makes initTitleBar hide the bar whatever titleType is.
            activity.titleHide = result6!!
        }
    }
}
